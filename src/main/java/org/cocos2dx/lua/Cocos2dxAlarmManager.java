/*
 * Schedules and cancels local notification alarms. setAlarmTime packs the notification details
 * into a broadcast for Cocos2dxBroadcastReceiver and sets one exact alarm. The cancel methods
 * rebuild a matching PendingIntent from the same request code to find that alarm and cancel it, so
 * the id ties together the alarm, its PendingIntent and the notification.
 */
package org.cocos2dx.lua;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cocos2dxAlarmManager {
	public static void setAlarmTime(Context context, String activityName, int id,
			String ticker, String title, String text, long delaySeconds, long repeatTime) {
		// e.g. 30 seconds give 30000 ms.
		long delay = delaySeconds * 1000;
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context,
				Cocos2dxBroadcastReceiver.class);

		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		bundle.putString("packageName", activityName);
		bundle.putLong("repeatTime", repeatTime);
		bundle.putString("ticker", ticker);
		bundle.putString("title", title);
		bundle.putString("text", text);
		intent.putExtras(bundle);

		// The id is the request code, so each id gets its own PendingIntent, and
		// FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same id.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		
		Log.i("MyService", "id=" + id + "text=" + text + "+triggerOffsetMillis=" + delay + "repeatTime=" + repeatTime);
		// Elapsed real time counts from boot, so changing the wall clock does not move the
		// trigger. repeatTime only travels in the extras; this sets a single alarm.
		alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + delay, pendingIntent);
	}

	public static void cancelNotifyAll(Context context) {

	    Log.i("MyService", " cancelNotifyAll");
		try {
		    Log.i("MyService", " notificationManager.cancelAll");
		    NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		    notificationManager.cancelAll();
		}catch(Exception ex){
			
		}
	}
	
    public static void cancelNotify(Context context, int id)
    {
    	Log.i("MyService", " id=" + id);
    	NotificationManager notificationManager = (NotificationManager)
    			context.getSystemService(Context.NOTIFICATION_SERVICE);
    	notificationManager.cancel(id);
    	// FLAG_NO_CREATE returns null when nothing matches, and extras are ignored when matching,
    	// so an empty Intent finds the scheduled alarm.
    	PendingIntent pendingIntent = PendingIntent.getBroadcast(
    			context, id, new Intent(context,
                      Cocos2dxBroadcastReceiver.class), PendingIntent.FLAG_NO_CREATE);
    	if (pendingIntent != null)
    	{
          Log.i("MyService", " alarmManager.cancel.."+id);
     	  AlarmManager alarmManager = (AlarmManager)context
    			 .getSystemService(Context.ALARM_SERVICE);
           alarmManager.cancel(pendingIntent);
    	 }
     }

    public static void cancelNotify(Context context, String json)
    {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    	try {
			// Input looks like {"piids":[3,7]}. Malformed JSON or a missing key is only printed,
			// and later ids stay scheduled. Shown notifications are not removed here.
			JSONObject jsonObject = new JSONObject(json);
			JSONArray piids = jsonObject.getJSONArray("piids");
			for (int idx = 0; idx < piids.length(); idx++) {
				int pid = piids.getInt(idx);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						context, pid, new Intent(context,
								Cocos2dxBroadcastReceiver.class), PendingIntent.FLAG_NO_CREATE);
				if (pendingIntent != null)
				{
					alarmManager.cancel(pendingIntent);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
     }

}
