/*
 * Drives the customer service flow end to end through ObdaVexAndroidSdk, as the Lua side calls it,
 * with Robolectric hosting the activities and a local ServiceServer answering the requests. Each
 * test starts a fresh server and AppActivity and points the serviceurl meta-data at the server.
 * The tests then check what Lua receives, the signed URLs the pages load, and the pages' buttons,
 * progress bar, file chooser and error page.
 */
package com.obdavex.youli.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.obdavex.youli.server.ServiceServer;

import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.ObdaVexAndroidSdk;
import org.cocos2dx.lua.ObdaVexAndroidSdkTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Customer service and questionnaire, called as Lua calls them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    /** The sorted parameters of player 2001 on server s1, as the pages sign them. */
    private static final String PLAYER = "appid=10086&channel=1001&nickname=Héro & Co&pf=android&player_id=2001"
            + "&player_level=12&player_vip_level=0";
    /**
     * Must equal the app's FY_DATA_APPKEY meta-data, since the expected signatures are recomputed
     * with it.
     */
    private static final String APP_KEY = "0a4ae15e6f029f45";

    private ServiceServer server;
    private AppActivity activity;
    private Bundle metaData;

    @Before
    public void start() throws Exception {
        server = new ServiceServer();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The same bundle that getApplicationInfo returns, so a put here is seen by the next
        // meta-data read, including FY_DATA_APPKEY in the failure test.
        metaData = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        metaData.putString("serviceurl", server.url());
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The server signs the decoded parameters that it receives, less sig. */
    private static void assertSignedAsSent(String url) {
        // The values compared are the decoded ones; a nickname such as Héro & Co travels encoded
        // but is signed raw.
        Uri uri = Uri.parse(url);
        HashMap<String, String> sent = new HashMap<String, String>();
        for (String name : uri.getQueryParameterNames()) {
            sent.put(name, uri.getQueryParameter(name));
        }
        String sig = sent.remove("sig");
        assertEquals(FYKefuPlatformUtils.generateSign(sent, APP_KEY), sig);
    }

    private static List<String> awaitLua() throws InterruptedException {
        List<String> received = ObdaVexAndroidSdkTest.lua();
        // Polls every 20 ms for up to 250 rounds, about 5 s, because the init answer comes from a
        // background thread; returns the empty list if nothing arrived.
        for (int i = 0; i < 250 && received.isEmpty(); i++) {
            Thread.sleep(20);
            received = ObdaVexAndroidSdkTest.lua();
        }
        return received;
    }

    private FYResponse init(String playerId, String ts) throws InterruptedException {
        // An array, so the anonymous listener can hand its answer out.
        final FYResponse[] answer = new FYResponse[1];
        FYServiceInfo info = new FYServiceInfo();
        info.setServer_id("s1");
        info.setPlayer_id(playerId);
        info.setTs(ts);
        FYService.getInstance().doInit(activity, info, new FYServiceListener() {
            public void fysInitCallback(FYResponse data) {
                answer[0] = data;
            }

            public void fysCloseCallBack(FYResponse data) {
            }
        });
        // fysInitCallback is posted with runOnUiThread, so the main looper has to be idled for it
        // to run; null is returned after about 5 s without an answer.
        for (int i = 0; i < 250 && answer[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }

    @Test
    public void initServiceTellsLuaOfTheOpenQuestionnaire() throws Exception {
        ObdaVexAndroidSdk.initService("s1", "hero", "2001", "1780000000", null, null, null);
        // The whole line Lua gets is compared, so a change in field order or separators fails
        // here.
        assertEquals(List.of("javaCallBack initService>.<true>.<1>.<1893456000"), awaitLua());
    }

    @Test
    public void initAnswersFailureForAWrongSigOrNoOpenQuestionnaire() throws Exception {
        // Player 2002 has an open, unanswered questionnaire, so close is "0"; player 2001 with the
        // other ts gets FAILURE.
        FYResponse unanswered = init("2002", "1780000000");
        assertEquals(FYResponse.SUCCESS, unanswered.getCode());
        assertEquals("0", unanswered.getData("close"));
        assertEquals(FYResponse.FAILURE, init("2001", "1700000000").getCode());
        // doInit reads the key on every call, so this wrong key changes the sig and the request is
        // refused.
        metaData.putString("FY_DATA_APPKEY", "wrong");
        assertEquals(FYResponse.FAILURE, init("2001", "1780000000").getCode());
    }

    @Test
    public void doServiceOpensTheSignedPageAndItsButtonsAct() throws Exception {
        ObdaVexAndroidSdk.doService("Héro & Co", "2001", "s1", "1780000000", "hero", "12");
        ObdaVexAndroidSdkTest.lua();
        // The page is built from the intent that doService started, so it sees the same extras.
        KeFuAdVanceActivity page = Robolectric.buildActivity(KeFuAdVanceActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ObdaVexAndroidSdkTest.lua();
        AdvancedWebView web = page.findViewById(FYKefuReSourceUtil.getId(page, "fyadvancewebview"));
        ShadowWebView shadow = shadowOf(web);
        // The keys sort as appid, channel, nickname, pf, player_id, player_level,
        // player_vip_level, server_id, ts, username, and the app key is appended before hashing.
        assertTrue(shadow.getLastLoadedUrl().endsWith("&sig=" + ObdaVexAndroidSdk.md5(PLAYER + "&server_id=s1&ts=1780000000&username=hero" + APP_KEY)));
        assertSignedAsSent(shadow.getLastLoadedUrl());

        // History entries make going back and forward possible; each button must then cause
        // exactly one call.
        shadow.pushEntryToHistory("https://page/1");
        shadow.pushEntryToHistory("https://page/2");
        page.findViewById(FYKefuReSourceUtil.getId(page, "adbuttonhoutui")).performClick();
        page.findViewById(FYKefuReSourceUtil.getId(page, "adbuttonqianjin")).performClick();
        page.findViewById(FYKefuReSourceUtil.getId(page, "adbuttonshuaxin")).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(1, shadow.getGoForwardInvocations());
        assertEquals(1, shadow.getReloadInvocations());

        View progress = page.findViewById(FYKefuReSourceUtil.getId(page, "advancewebview_progress_bar"));
        // The WebViewClient is called directly, as the page's load events would call it.
        shadow.getWebViewClient().onPageStarted(web, "https://page", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(FYKefuReSourceUtil.getDrawableId(page, "lefticon"), shadowOf(
                page.findViewById(FYKefuReSourceUtil.getId(page, "adbuttonhoutui")).getBackground()).getCreatedFromResId());
        shadow.getWebViewClient().onPageFinished(web, "https://page");
        assertEquals(View.GONE, progress.getVisibility());

        final Uri[][] picked = new Uri[1][];
        // Params are null, so the chooser must not read them.
        shadow.getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            public void onReceiveValue(Uri[] value) {
                picked[0] = value;
            }
        }, null);
        Uri file = Uri.parse("content://files/photo.png");
        // The picker intent the page started is answered with RESULT_OK and the file, which must
        // reach the callback as a one-element array.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, picked[0][0]);

        page.findViewById(FYKefuReSourceUtil.getId(page, "adbuttonclose")).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void doQuestionnaireOpensTheQuestionnaireAndItsCloseReachesLua() throws Exception {
        // The callback URL holds its own ? and &, so it has to be signed raw and sent encoded;
        // awaitLua waits until the init answer, with its ques_id, is kept.
        ObdaVexAndroidSdk.initService("s1", "hero", "2001", "1780000000", null, "https://game.example/cb?a=1&b=2", null);
        awaitLua();
        ObdaVexAndroidSdk.doQuestionnaire("Héro & Co", "2001", "s1", "1780000000", "hero", "12");
        ObdaVexAndroidSdkTest.lua();
        QuestionnaireActivity page = Robolectric.buildActivity(QuestionnaireActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(FYKefuReSourceUtil.getId(page, "fyquestionwebview"));
        String url = shadowOf(web).getLastLoadedUrl();
        // ques_id 7 is the one the init answer kept.
        assertTrue(url.startsWith(server.url() + "/questionnaire2/view?ques_id=7&ts=1780000000&"));
        // app_callback_uri sorts before appid, so it leads the signed string.
        assertTrue(url.endsWith("&sig=" + ObdaVexAndroidSdk.md5("app_callback_uri=https://game.example/cb?a=1&b=2&"
                + PLAYER + "&ques_id=7&server_id=s1&ts=1780000000&username=hero" + APP_KEY)));
        assertSignedAsSent(url);

        ((QuestionnaireActivity.JsInteraction) shadowOf(web).getJavascriptInterface("control")).toastMessage("1");
        assertEquals(List.of("javaCallBack closeService>.<true>.<1"), ObdaVexAndroidSdkTest.lua());

        // A load error with code -2 makes the page show the bundled error asset; the asset must
        // exist, since open throws otherwise.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", url);
        assertEquals("file:///android_asset/fy_error.html", shadowOf(web).getLastLoadedUrl());
        page.getAssets().open("fy_error.html").close();
    }
}
