/*
 * Reads the notification's fields from the alarm intent's extras and posts the notification under
 * the same id. For a positive repeatTime it schedules the same alarm again through
 * Cocos2dxAlarmManager.
 */
package org.cocos2dx.lua;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

/**
 * Posts the local notification that Cocos2dxAlarmManager scheduled; a tap opens the activity named
 * in "packageName". A repeating one is scheduled again.
 */
public class Cocos2dxBroadcastReceiver extends BroadcastReceiver {

	private static final String CHANNEL_ID = "game_notice";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		int id = extras.getInt("id");
		String activityName = extras.getString("packageName");
		String ticker = extras.getString("ticker");
		String title = extras.getString("title");
		String text = extras.getString("text");
		long repeatTime = extras.getLong("repeatTime");

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From Android 8 a notification needs a channel; creating one that already exists leaves
		// it as it is, so this runs on every alarm.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		Intent open = new Intent().setClassName(context, activityName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		builder.setSmallIcon(context.getApplicationInfo().icon)
				.setTicker(ticker)
				.setContentTitle(title)
				.setContentText(text)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT));
		// Posting with an id that is already shown replaces that notification.
		notificationManager.notify(id, builder.build());

		if (repeatTime > 0) {
			Cocos2dxAlarmManager.setAlarmTime(context, activityName, id, ticker, title, text, repeatTime, repeatTime);
		}
	}
}
