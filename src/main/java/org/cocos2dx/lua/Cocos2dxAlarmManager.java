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

/**
 * Schedules, and cancels, local notifications fired through Cocos2dxBroadcastReceiver; the int id
 * serves as both notification id and PendingIntent request code.
 */
public class Cocos2dxAlarmManager {
	public static void setAlarmTime(Context paramContext, String packageName, int id,
			String ticker, String title, String text, long delalt, long repeatTime) {
		// delalt is in seconds, e.g. 30 gives 30000 ms.
		long delay = delalt * 1000;
		AlarmManager localAlarmManager = (AlarmManager) paramContext
				.getSystemService("alarm");
		Intent localIntent = new Intent(paramContext,
				Cocos2dxBroadcastReceiver.class);

		Bundle localBundle = new Bundle();
		localBundle.putInt("id", id);
		localBundle.putString("packageName", packageName);
		// repeatTime only travels in the extras; no repeating alarm is set here.
		localBundle.putLong("repeatTime", repeatTime);
		localBundle.putString("ticker", ticker);
		localBundle.putString("title", title);
		localBundle.putString("text", text);
		localIntent.putExtras(localBundle);

		// Reusing an id targets the same PendingIntent, so scheduling again under that id replaces
		// the earlier alarm.
		PendingIntent localPendingIntent = PendingIntent.getBroadcast(
				paramContext, id, localIntent, 134217728);

		
		Log.i("MyService", "id=" + id + "text=" + text + "+triggerOffsetMillis=" + delay + "repeatTime=" + repeatTime);
		// Elapsed-since-boot time, unaffected by wall-clock changes; wakes the device.
		localAlarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + delay, localPendingIntent);
	}

	public static void cancelNotifyAll(Context paramContext) {

	    Log.i("MyService", " cancelNotifyAll");
		try {
		    Log.i("MyService", " localNotificationManager.cancelAll");
		    NotificationManager localNotificationManager = (NotificationManager)paramContext.getSystemService("notification");
		    localNotificationManager.cancelAll();
		}catch(Exception ex){
			
		}
	}
	
    public static void cancelNotify(Context paramContext, int paramInt)
    {
    	Log.i("MyService", " paramInt=" + paramInt);
    	NotificationManager localNotificationManager = (NotificationManager)
    			paramContext.getSystemService("notification");
    	localNotificationManager.cancel(paramInt);
    	// Extras do not count in PendingIntent matching, so a bare Intent to the same receiver and
    	// id finds the scheduled alarm.
    	PendingIntent localPendingIntent = PendingIntent.getBroadcast(
    			paramContext, paramInt, new Intent(paramContext,
                      Cocos2dxBroadcastReceiver.class), 536870912);
    	// Null means no alarm is pending for this id.
    	if (localPendingIntent != null)
    	{
          Log.i("MyService", " localAlarmManager.cancel.."+paramInt);
     	  AlarmManager localAlarmManager = (AlarmManager)paramContext
    			 .getSystemService("alarm");
           localAlarmManager.cancel(localPendingIntent);
    	 }
     }

    public static void cancelNotify(Context paramContext, String json)
    {
        AlarmManager localAlarmManager = (AlarmManager)paramContext.getSystemService("alarm");
    	try {
			// Expects {"piids":[...]} holding integer ids.
			JSONObject jsonmgr = new JSONObject(json);
			JSONArray piids = jsonmgr.getJSONArray("piids");
			for (int idx = 0; idx < piids.length(); idx++) {
				int pid = piids.getInt(idx);
				PendingIntent localPendingIntent = PendingIntent.getBroadcast(
						paramContext, pid, new Intent(paramContext,
								Cocos2dxBroadcastReceiver.class), 536870912);
				if (localPendingIntent != null)
				{
					localAlarmManager.cancel(localPendingIntent);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
     }

}
