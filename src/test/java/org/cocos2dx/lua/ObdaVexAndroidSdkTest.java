/*
 * Drives the static calls that Lua makes on ObdaVexAndroidSdk inside an AppActivity built by
 * Robolectric, and checks what comes back, either as return values or as strings logged for Lua
 * and for the account SDK. Work the calls queue lands on the main looper, so every check first
 * goes through logs(), which idles that looper, collects one tag's messages and then clears the
 * whole log. Because that clear covers every tag, a test calls lua() before the step it checks, so
 * earlier messages, including doInit's, are dropped. Callbacks to Lua arrive as one string whose
 * fields are joined by ">.<".
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start, the account SDK calls and the device helpers, called as Lua calls them. */
@RunWith(RobolectricTestRunner.class)
public class ObdaVexAndroidSdkTest {

    /**
     * The activity is built fresh for each test, and the static calls under test are expected to
     * find it through ObdaVexAndroidSdk.sContext.
     */
    private AppActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so the start code has run
        // before any test body does.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Fixes the ANDROID_ID that the tests expect back from getDeviceId and inside the guest
        // uid "guest_a1b2c3"; it is set after setup, so only reads made later see it.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    /** What Lua received since the last call, in order. */
    public static List<String> lua() {
        // This also drops every other tag's messages, since logs clears the whole log.
        return logs("Lua");
    }

    /** Runs what is queued, then returns and clears the messages logged under the tag. */
    static List<String> logs(String tag) {
        // Idling first runs posted runnables and pending broadcasts, so messages from queued work
        // are logged before they are read; without it a check would see an empty or partial list.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> received = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            received.add(item.msg);
        }
        // This clears all tags, not just this one, so the next read starts from nothing; a message
        // logged earlier under another tag is lost.
        ShadowLog.clear();
        return received;
    }

    @Test
    public void startKeepsLevelsAndFinishgameEndsTheGame() {
        assertSame(activity, ObdaVexAndroidSdk.sContext);
        // A level of 30 on a scale of 200 is expected to read as 30 * 100 / 200 = 15 percent.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 200));
        activity.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_RSSI, -50));
        // This call is only made for its idle: it delivers the two broadcasts before the getters
        // are read, and it clears the log.
        lua();
        assertEquals(15, ObdaVexAndroidSdk.getBatteryLevel());
        // The expected value comes from the platform's own five-level mapping of -50 dBm, so this
        // checks the conversion rather than a fixed number.
        assertEquals(WifiManager.calculateSignalLevel(-50, 5), ObdaVexAndroidSdk.getSignalStrength());
        assertTrue(ObdaVexAndroidSdk.getSignalStrength() > 0);
        AppActivity.finishgame();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void initLoginLogout() {
        ObdaVexAndroidSdk.doInit("1.0.0");
        assertEquals(List.of("javaCallBack doInit>.<true"), lua());
        ObdaVexAndroidSdk.doLogin();
        // The regex escapes the dot, so the split is on the literal ">.<"; the callback name, the
        // success flag and the uid come first, with nine fields in all.
        String[] login = lua().get(0).split(">\\.<");
        assertEquals("javaCallBack doLogin", login[0]);
        assertEquals("true", login[1]);
        assertEquals("guest_a1b2c3", login[2]);
        assertEquals(9, login.length);
        assertEquals("{customer:1questionnaire:0}", login[8]);
        // Switching is expected to give two Lua messages in this order: a logout, then a fresh
        // login of the same device account.
        ObdaVexAndroidSdk.doSwitchAccount();
        List<String> switched = lua();
        assertEquals("javaCallBack doLogout>.<true", switched.get(0));
        assertTrue(switched.get(1).startsWith("javaCallBack doLogin>.<true>.<guest_a1b2c3>.<"));
        ObdaVexAndroidSdk.doLogout();
        assertEquals(List.of("javaCallBack doLogout>.<true"), lua());
        // With nobody signed in, a second logout is expected to report false rather than repeat
        // true.
        ObdaVexAndroidSdk.doLogout();
        assertEquals(List.of("javaCallBack doLogout>.<false"), lua());
    }

    @Test
    public void payIsUnpaidAndExitFailureFinishesTheGame() {
        ObdaVexAndroidSdk.doInit("1.0.0");
        lua();
        // Fifteen string arguments are passed in the order Lua passes them; a payment that fails
        // is expected to send nothing to Lua.
        ObdaVexAndroidSdk.doPay("6", "CNY", "", "", "o1", "p1", "Gems", "r1", "1", "Hero", "s1", "S1", "u1", "user", "0");
        assertEquals(List.of(), lua());
        // A failed exit answer is expected to end the game, which isFinishing shows once the queue
        // has run.
        ObdaVexAndroidSdk.doExitGame();
        lua();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deviceIdAndChannel() {
        ObdaVexAndroidSdk.doInit("1.0.0");
        // The id set in start() comes back unchanged after doInit.
        assertEquals("a1b2c3", ObdaVexAndroidSdk.getDeviceId());
        // Channel and platform are checked only after doInit, which is expected to have filled
        // them.
        assertEquals("1001", ObdaVexAndroidSdk.getChannelId());
        assertEquals("guest", ObdaVexAndroidSdk.getPlatformName());
    }

    @Test
    public void settingAndGameEventsReachTheSdk() {
        ObdaVexAndroidSdk.doInit("1.0.0");
        // This drops doInit's messages under every tag, so the SDKAccount list below holds only
        // the five calls that follow.
        lua();
        // Setting 1 is expected to log true and setting 2 to log false.
        ObdaVexAndroidSdk.doSetting(1);
        ObdaVexAndroidSdk.doSetting(2);
        ObdaVexAndroidSdk.doEnterGame("r1", "s1");
        ObdaVexAndroidSdk.doUpdateRole("r1", "12");
        // The key and value pair is expected to arrive as a one-entry map, printed {level=12}.
        ObdaVexAndroidSdk.recordEvent("level_up", "level", "12");
        // recordEvent runs at once; the others wait in the engine's queue.
        assertEquals(List.of("recordEvent level_up {level=12}", "doSetting true", "doSetting false",
                "enterGame {pid=r1, sid=s1}", "updateRole 12"), logs("SDKAccount"));
    }

    @Test
    public void clipboardKeyboardAndMemory() throws Exception {
        ObdaVexAndroidSdk.copyTextToClipboard("room 42");
        // Lets the queued copy run before the clipboard is read.
        lua();
        assertEquals("room 42", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first, so the check below proves that hideKeyboard hid it, not
        // that it was never shown.
        imm.showSoftInput(activity.getWindow().getDecorView(), 0);
        ObdaVexAndroidSdk.hideKeyboard();
        lua();
        assertFalse(shadowOf(imm).isSoftInputVisible());

        assertTrue(ObdaVexAndroidSdk.getPhysicalMemory() > 0);
    }

    @Test
    public void md5AndBase64() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ObdaVexAndroidSdk.md5("abc"));
        // An empty input is expected to give an empty string, not the digest of zero bytes.
        assertEquals("", ObdaVexAndroidSdk.md5(""));
        // Only the key's length, 32 characters, is checked, not its value.
        assertEquals(32, ObdaVexAndroidSdk.getKey().length());
        assertEquals("hello", ObdaVexAndroidSdk.getFromBase64("aGVsbG8="));
        assertEquals("A", ObdaVexAndroidSdk.getFromBase64("QQ=="));
        // Unpadded three-character input is expected to give an empty string rather than a partial
        // decode.
        assertEquals("", ObdaVexAndroidSdk.getFromBase64("abc"));
    }
}
