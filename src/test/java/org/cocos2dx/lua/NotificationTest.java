/*
 * Checks local notifications through ObdaVexAndroidSdk as Lua calls it. Scheduling creates an
 * alarm, firing it posts the notification, a repeating one is scheduled again, and the cancel
 * calls remove alarms and posted notifications. Each test starts from a new AppActivity and reads
 * the shadows of the alarm and notification managers.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.obdavex.youli.sdk.base.activity.SDKSplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** Local notifications, scheduled and cancelled as Lua calls them. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void fireNextAlarm() {
        // Fires the earliest scheduled alarm by sending its PendingIntent, as the system would.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ObdaVexAndroidSdkTest.lua();
    }

    @Test
    public void alarmPostsTheNotificationAndRemoveCancelsIt() {
        // repeatTime 0 makes a one-shot alarm, so no alarm is left after it fires.
        ObdaVexAndroidSdk.addNoticfy("Energy", "Your energy is full", 60, 7, 0);
        assertEquals(1, alarms.getScheduledAlarms().size());
        fireNextAlarm();
        Notification notification = shadowOf(notifications).getNotification(7);
        assertEquals("Energy", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your energy is full", notification.extras.getString(Notification.EXTRA_TEXT));
        // The tap intent names SDKSplashActivity, the class the receiver read from the packageName
        // extra.
        assertEquals(SDKSplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        ObdaVexAndroidSdk.addNoticfy("Energy", "Your energy is full", 60, 7, 0);
        // Removing before the alarm fires cancels the alarm, so notification 7 is never posted.
        ObdaVexAndroidSdk.removeNoticfy(7);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertNull(shadowOf(notifications).getNotification(7));
    }

    @Test
    public void repeatingNotificationIsScheduledAgain() {
        // A positive repeatTime makes the receiver schedule the alarm again, with the same id 8 in
        // its intent.
        ObdaVexAndroidSdk.addNoticfy("Daily", "Your reward is waiting", 60, 8, 3600);
        fireNextAlarm();
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(8, shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getIntExtra("id", 0));
    }

    @Test
    public void cancelNotifyCancelsTheListedIdsAndCancelAllTheNotifications() {
        for (int id = 1; id <= 3; id++) {
            ObdaVexAndroidSdk.addNoticfy("Title " + id, "Text " + id, 60, id, 0);
        }
        // Only ids 1 and 3 are cancelled, leaving the alarm for id 2 as the next one to fire.
        ObdaVexAndroidSdk.cancelNotify("{\"piids\":[1,3]}");
        assertEquals(1, alarms.getScheduledAlarms().size());
        fireNextAlarm();
        assertEquals("Title 2", shadowOf(notifications).getNotification(2).extras.getString(Notification.EXTRA_TITLE));
        // cancelNotifyAll also clears notifications already posted.
        ObdaVexAndroidSdk.cancelNotifyAll();
        assertEquals(0, shadowOf(notifications).size());
    }
}
