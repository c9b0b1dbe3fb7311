/*
 * Runs the game's first SDK calls (init, login and service init) on a Robolectric-hosted
 * AppActivity whose serviceurl points at a local ServiceServer, and prints each message Lua
 * receives.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import com.obdavex.youli.server.ServiceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: Robolectric hosts AppActivity with the stand-ins in stubs/, the game's
 * first calls run as Lua makes them, and what Lua receives is printed. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ServiceServer server = new ServiceServer();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("serviceurl", server.url());
        // Gives the device an ANDROID_ID before any SDK call runs.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a");

        ObdaVexAndroidSdk.doInit("1.0.0");
        ObdaVexAndroidSdk.doLogin();
        // ts is the current time in whole seconds.
        ObdaVexAndroidSdk.initService("s1", "hero", "2001", String.valueOf(System.currentTimeMillis() / 1000), null, null, null);
        // Stops once three messages have been printed or after 250 polls of 20 ms, about 5 s; one
        // poll may print several messages.
        for (int received = 0, i = 0; received < 3 && i < 250; i++) {
            for (String lua : ObdaVexAndroidSdkTest.lua()) {
                System.out.println("Lua got: " + lua);
                received++;
            }
            Thread.sleep(20);
        }
        server.stop();
    }
}
