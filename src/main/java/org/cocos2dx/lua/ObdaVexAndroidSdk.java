/*
 * Connects the Cocos2d-x Lua game to an account, payment, support and analytics SDK on Android
 * through static methods that Lua calls. Most requests are queued onto the GL thread and forwarded
 * to the SDKAccount or FYService singletons together with the stored activity. The SDK's answers
 * come back through listeners, which build ">.<"-separated strings and hand them to the Lua global
 * function javaCallBack, for example "doLogin>.<true>.<uid>.<...". setContext must run before any
 * method that passes sContext on, and doInit must register its listener before login, logout or
 * exit results can reach Lua. The file also holds helpers for notifications, the clipboard, the
 * keyboard, app restart, memory size, MD5 hashing and a hand-written Base64 decoder.
 */
package org.cocos2dx.lua;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obdavex.youli.sdk.SDKAccount;
import com.obdavex.youli.sdk.base.bean.SDKDataInfo;
import com.obdavex.youli.sdk.base.bean.SDKInitInfo;
import com.obdavex.youli.sdk.base.bean.SDKPayInfo;
import com.obdavex.youli.sdk.base.config.SDKConfig;
import com.obdavex.youli.sdk.base.listener.SDKListener;
import com.obdavex.youli.sdk.base.service.SDKResponse;
import com.obdavex.youli.service.FYResponse;
import com.obdavex.youli.service.FYService;
import com.obdavex.youli.service.FYServiceInfo;
import com.obdavex.youli.service.FYServiceListener;

import java.io.BufferedReader;
import java.io.FileReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

/**
 * Holds no instance state; every member is static, so the activity and the init flag are shared by
 * all callers for the whole process.
 */
public class ObdaVexAndroidSdk {

    /**
     * Activity handed to the SDK calls, the clipboard, the keyboard and the alarm helpers; it
     * stays null until setContext runs, and any of those calls made before then would dereference
     * null.
     */
    static AppActivity sContext = null;

    /**
     * Set to true only inside the logout listener when the response code is SUCCESS; nothing in
     * this class reads it.
     */
    public static boolean initSdk = false;

    public static void setContext(AppActivity context) {
        sContext = context;
    }

    /**
     * Builds the init info from the game version string and registers a single listener whose
     * callbacks report init, login and logout results back to Lua and handle the exit flow;
     * payment, anti-addiction and pause callbacks do nothing.
     */
    public static void doInit(String _gameVersion) {

        SDKInitInfo sdkInitInfo = new SDKInitInfo();
        sdkInitInfo.setGameVersion(_gameVersion);
        Log.i("doInit", _gameVersion);
        SDKAccount.getInstance().doInit(sContext, sdkInitInfo, new SDKListener() {

            @Override
            public void payCallback(SDKResponse sdk) {

            }

            @Override
            public void antiAddictionCallback(SDKResponse sdk) {

            }

            @Override
            public void logoutCallback(SDKResponse sdk) {
                // Lua gets "doLogout>.<true" or "doLogout>.<false"; the bridge call is queued on
                // the GL thread because the Lua state is driven there.
                if (sdk.getCode() == SDKResponse.SUCCESS) {

                    initSdk = true;

                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("javaCallBack", "doLogout>.<true");
                        }
                    });

                } else {

                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("javaCallBack", "doLogout>.<false");
                        }
                    });
                }
            }

            @Override
            public void loginCallback(SDKResponse sdk) {
                // Only a SUCCESS code reads the login fields; any other code sends just
                // "doLogin>.<false" with no data.
                if (sdk.getCode() == SDKResponse.SUCCESS) {

                    /**
                     * 登陆成功返回必要字段
                     */

                    final String uuid = (String) sdk.getData("uuid");
                    final String token = (String) sdk.getData("token");
                    final String platform = (String) sdk.getData("platform");
                    final String uid = (String) sdk.getData("uid");
                    final String nickname = (String) sdk.getData("nickname");
                    final String username = (String) sdk.getData("username");
                    final JSONObject extJson = (JSONObject) sdk.getData("ext");
                    // optString falls back to "1" for customer and "0" for questionnaire when ext
                    // lacks those keys; if the SDK returns no ext object at all, extJson is null
                    // and this line throws.
                    String customer = extJson.optString("customer", "1");
                    String questionnaire = extJson.optString("questionnaire", "0");
                    // With both keys missing, ext becomes the literal text
                    // "{customer:1questionnaire:0}", which Lua receives as the last field.
                    final String ext = "{customer:" + customer + "questionnaire:" + questionnaire + "}";

                    // The field order differs from the reads above: uid, uuid, username, nickname,
                    // token, platform, ext, each joined with ">.<", so the Lua side must split in
                    // this order.
                    final String str = uid + ">.<" + uuid + ">.<" + username + ">.<" + nickname + ">.<" + token + ">.<" + platform + ">.<" + ext;

                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

                        public void run() {
                            // The final message is "doLogin>.<true>.<" followed by the seven
                            // fields, nine parts in all once split on ">.<".
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("javaCallBack", "doLogin>.<true" + ">.<" + str);
                        }
                    });

                } else {

                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("javaCallBack", "doLogin>.<false");
                        }
                    });

                }
            }
            @Override
            public void initCallback(SDKResponse sdk) {

                // The init outcome goes to Lua as "doInit>.<true" or "doInit>.<false"; these
                // strings are the only signal Lua gets that doInit finished.
                if (sdk.getCode() == SDKResponse.SUCCESS) {

                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {


                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("javaCallBack", "doInit>.<true");
                        }
                    });

                } else {

                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {


                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("javaCallBack", "doInit>.<false");
                        }
                    });

                }

            }

            @Override
            public void exitGameCallback(SDKResponse sdk) {
                // A successful exit response ends the app three ways in a row: the activity
                // finishes, the process is killed, and System.exit runs if the process is still
                // alive.
                if (sdk.getCode() == SDKResponse.SUCCESS) {
                    sContext.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);

                } else {
                    // A non-success exit response does not end the process here; it hands control
                    // to AppActivity.finishgame instead.
                    AppActivity.finishgame();
                }

            }

            @Override
            public void pausePageCallback(SDKResponse sdk) {

            }
        });
    }

    /**
     * Does not return the login result; it arrives later through loginCallback registered in
     * doInit.
     */
    public static void doLogin() {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                SDKAccount.getInstance().doLogin(sContext);
            }
        });
    }

    /**
     * The outcome comes back through exitGameCallback, which may end the process.
     */
    public static void doExitGame() {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                SDKAccount.getInstance().doExitGame(sContext);
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike most requests here, because the value is returned
     * straight to Lua.
     */
    public static String getDeviceId() {
        return SDKAccount.getInstance().getDiviceId(sContext);
    }

    /**
     * Fills SDKDataInfo on the GL thread and reports character creation to the SDK; the block
     * comment inside lists what each argument carries.
     */
    public static void doCreateRole(final String ServerId, final String RoleId , final String RoleName , final String UserId, final String Username){
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                /*serverId==创角所选择的区服
                    角色id=roleId
                    角色roleName
                    userId
                    username
                */
                SDKDataInfo gameInfo = new SDKDataInfo();
                gameInfo.setSid(ServerId);
                gameInfo.setPid(RoleId);
                gameInfo.setUsername(RoleName);
                gameInfo.setUid(UserId);
                // setUsername is called twice on the same object, so the value set here replaces
                // the one from the line before.
                gameInfo.setUsername(Username);
                SDKAccount.getInstance().createRole(gameInfo);
            }
        });
    }

    /**
     * Both getters return static values from SDKConfig directly and need no context or
     * initialisation.
     */
    public static String getChannelId() {
        return SDKConfig.FY_DATA_CHANNELID;
    }
    /**
     * Logs the platform name at error level before returning it.
     */
    public static String  getPlatformName() {
        Log.e("FYSDK", SDKConfig.FY_PLATFORM_NAME);


        return SDKConfig.FY_PLATFORM_NAME;
    }

    public static void doLogout(){
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                SDKAccount.getInstance().doLogout(sContext);
            }
        });
    }

    public static void doSwitchAccount(){
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                SDKAccount.getInstance().doSwitchAccount(sContext);
            }
        });
    }

    public static void doUserCenter(){
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                SDKAccount.getInstance().doUserCenter(sContext);
            }
        });
    }




    /**
     * Lua passes an int flag instead of a boolean; 1 turns the setting view on and any other
     * value, such as 0 or 2, turns it off.
     */
    public static void doSetting( final int jvisible)
    {

        Log.i("jvisible...:", Integer.toString(jvisible));

        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

            public void run() {
                if(jvisible==1){
                    SDKAccount.getInstance().doSetting(sContext, true);
                }else
                {
                    SDKAccount.getInstance().doSetting(sContext, false);
                }
            }
        });
    }

    /**
     * Takes all fifteen order fields as strings, copies each into one SDKPayInfo and starts
     * payment; the result would reach payCallback, which is left empty, so Lua gets no payment
     * callback from this class.
     */
    public static void doPay
            (
                    final String Amount
                    , final String CoinType
                    , final String Ext
                    , final String NotifyUri
                    , final String OrderId
                    , final String ProductId
                    , final String ProductName
                    , final String RoleId
                    , final String RoleLevel
                    , final String RoleName
                    , final String ServerId
                    , final String ServerName
                    , final String UserId
                    , final String Username
                    , final String VipLevel
    ) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                SDKPayInfo sdkPayInfo = new SDKPayInfo();
                // Logs the product name and id before the order is built.
                Log.e("FYSDK","---ProductName="+ProductName+"ProductId="+ProductId);

                sdkPayInfo.setAmount(Amount);
                sdkPayInfo.setCoinType(CoinType);
                sdkPayInfo.setExt(Ext);
                sdkPayInfo.setNotifyUri(NotifyUri);
                sdkPayInfo.setOrderId(OrderId);
                sdkPayInfo.setProductId(ProductId);
                sdkPayInfo.setProductName(ProductName);
                sdkPayInfo.setRoleId(RoleId);
                sdkPayInfo.setRoleLevel(RoleLevel);
                sdkPayInfo.setRoleName(RoleName);
                sdkPayInfo.setServerId(ServerId);
                sdkPayInfo.setServerName(ServerName);
                sdkPayInfo.setUserId(UserId);
                sdkPayInfo.setUsername(Username);
                sdkPayInfo.setVipLevel(VipLevel);
                SDKAccount.getInstance().doPay(sContext,sdkPayInfo);
            }
        });
    }

    /** 玩家进入游戏时调用SDK的enterGame方法 */
    public static void doEnterGame(final String RoleId, final String ServerId){
        // Only the server id and role id are sent on entering the game; the role name is not set
        // on this SDKDataInfo.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {

        /*Sid==区服id
        角色id=roleId
        */


                SDKDataInfo gameInfo = new SDKDataInfo();
                gameInfo.setSid(ServerId);
                gameInfo.setPid(RoleId);
                SDKAccount.getInstance().enterGame(gameInfo);

            }
        });
    }


    /** 玩家升级的时候调用SDK的updateRole方法 */
    public static void doUpdateRole(final String RoleId ,final String RoleLevel){
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                // Only the role level reaches the SDK's updateRole call.
                SDKAccount.getInstance().updateRole(RoleLevel);
            }
        });
    }

    /** 客服初始化 */
    public static void initService(final String ServerId,final String Username,final String PlayerId,final String time,final String appCallbackExt,final String appCallbackUri, final String memo)
    {
        // Sets up the customer-service module and registers listeners that report questionnaire
        // state back to Lua.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                FYServiceInfo sdkserverInfo = new FYServiceInfo();

                sdkserverInfo.setNickname(Username);
                sdkserverInfo.setPlayer_id(PlayerId);
                // The VIP level is always sent as "0", whatever the player's real level.
                sdkserverInfo.setPlayer_vip_level("0");
                sdkserverInfo.setServer_id(ServerId);
                sdkserverInfo.setTs(time);
                sdkserverInfo.setApp_callback_ext(appCallbackExt);
                sdkserverInfo.setCallbackUrl(appCallbackUri);
                sdkserverInfo.setMemo(memo);
                sdkserverInfo.setUsername(Username);

                // Unlike the account listener, these callbacks call the Lua bridge directly
                // without queueEvent, so they run on whatever thread FYService uses for them.
                FYService.getInstance().doInit(sContext,sdkserverInfo,new FYServiceListener() {
                    @Override
                    public void fysInitCallback(FYResponse data) {
                        if(data.getCode() == FYResponse.SUCCESS){

                            // Lua is told only about a successful init whose method is
                            // "questionnaire"; other methods, and the FAILURE branch below,
                            // produce no callback.
                            if(data.getData("method").toString().equals("questionnaire")){


                                Log.e("FYSDK","end_date="+data.getData("end_date")+"method="+data.getData("method")+"ques_id="+data.getData("ques_id")+"if_close="+data.getData("if_close")+"if_answered="+data.getData("if_answered")+"");
                                final String close = (String) data.getData("close");
                                final String end_date = (String) data.getData("end_date");
                                // The Lua message is "initService>.<true>.<" plus close and
                                // end_date joined by ">.<".
                                final String str = close + ">.<" + end_date;

                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("javaCallBack" ,  "initService>.<true>.<"+str);


                            }

                        }else{
                            int code = data.getCode();
                            if (FYResponse.FAILURE == code) {

                            }
                        }

                    }

                    /*用户关闭问卷后调用返回*/
                    @Override
                    public void fysCloseCallBack(FYResponse data) {
                        // Fires when the questionnaire is closed and passes its close value to Lua
                        // as "closeService>.<true>.<" plus that value.
                        if(data.getData("method").toString().equals("questionnaire")){

                            Log.e("FYSDK","---close="+(String) data.getData("close")+"method="+(String) data.getData("method")+"");
                            final String close = (String) data.getData("close");

                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("javaCallBack" ,  "closeService>.<true>.<"+close);

                        }
                    }
                });
            }
        });
    }

    /**
     * 用户点击客服按钮时调用SDK的doService方法
     * @param RoleName 角色名称
     * @param RoleId 	角色id
     * @param ServerId 	 区服id */
    public static void doService( final String RoleName,final String RoleId, final String ServerId ,final String time,final String Username,final String playLevel){
        // Opens the service page with role and server data; the VIP level is fixed at "0" as in
        // initService.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                FYServiceInfo sdkserverInfo = new FYServiceInfo();
                sdkserverInfo.setNickname(RoleName);
                sdkserverInfo.setPlayer_id(RoleId);
                sdkserverInfo.setPlayer_vip_level("0");
                sdkserverInfo.setServer_id(ServerId);
                sdkserverInfo.setTs(time);
                sdkserverInfo.setPlayLevel(playLevel);
                sdkserverInfo.setUsername(Username);

                FYService.getInstance().doService(sContext,sdkserverInfo);
            }
        });
    }

    /**
     * Queues a runnable with an empty body, so calling it has no effect.
     */
    public static void doConversation(final String MessageId,final String RoleName,final String RoleId, final String ServerId ,final String time,final String Username,final String playLevel){
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
            }
        });
    }


    /**
     * Sends the same fields as doService but opens the questionnaire instead of the service page.
     */
    public static void doQuestionnaire( final String RoleName,final String RoleId, final String ServerId ,final String time,final String Username,final String playLevel){
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                FYServiceInfo sdkServiceInfo = new FYServiceInfo();
                sdkServiceInfo.setNickname(RoleName);
                sdkServiceInfo.setPlayer_id(RoleId);
                sdkServiceInfo.setPlayer_vip_level("0");
                sdkServiceInfo.setServer_id(ServerId);
                sdkServiceInfo.setTs(time);
                sdkServiceInfo.setPlayLevel(playLevel);
                sdkServiceInfo.setUsername(Username);



                FYService.getInstance().doQuestionnaire(sContext,sdkServiceInfo);
            }
        });
    }

    /**
     * Runs on the caller's thread and passes a map of role data to the SDK.
     */
    public static void doCollectInfo(String RoleId,String RoleName, String playLevel,String roleCTime,String ServerId,String ServerName){
        HashMap<String, String> info = new HashMap<String,String>();
        info.put("roleId",RoleId);//角色id
        info.put("roleName",RoleName);//角色名称
        info.put("roleLevel",playLevel);//角色等级
        info.put("serverId",ServerId);//区服id
        info.put("serverName",ServerName);
        // The role creation time is stored under the key "methode", as written here.
        info.put("methode",roleCTime);
        SDKAccount.getInstance().doCollectInfo(sContext, info);
    }


    /**
     * Wraps the single key and value into a one-entry segmentation map for the event.
     */
    public static void recordEvent( String eventId,String key,String segmentation) {
        HashMap<String, String> segment = new HashMap<String,String>();
        segment.put(key,segmentation);
        SDKAccount.getInstance().recordEvent(eventId,segment);
    }

    /**
     * Schedules a local notification through Cocos2dxAlarmManager; the content is passed twice,
     * once after id and again after title.
     */
    public static void addNoticfy(String title, String content, int delay, int id, int repeatTime)
    {
        // Fully qualified name of the SDK splash activity, given to the alarm helper as the
        // activity name.
        String activityName="com.obdavex.youli.sdk.base.activity.SDKSplashActivity";
        Cocos2dxAlarmManager.setAlarmTime(sContext, activityName, id, content, title, content, delay, repeatTime);
    }

    /**
     * Cancels one notification by its int id; cancelNotify below takes a JSON id list instead.
     */
    public static void removeNoticfy(int key)
    {
        Cocos2dxAlarmManager.cancelNotify(sContext, key);
    }

    public static void cancelNotifyAll()
    {
        Cocos2dxAlarmManager.cancelNotifyAll(sContext);
    }

    /** Cancels the alarms of the ids in {"piids":[...]}. */
    public static void cancelNotify(String json)
    {
        Cocos2dxAlarmManager.cancelNotify(sContext, json);
    }




    /**
     * Posts the copy to the activity's UI thread with runOnUiThread rather than the GL queue, so
     * it returns before the text is set.
     */
    public static void copyTextToClipboard(String text) throws Exception
    {
        sContext.runOnUiThread(new Runnable() {
            public void run() {
                ClipboardManager cm = (ClipboardManager) sContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(text);
            }
        });
    }

    /**
     * Restarts the app: it fetches the launcher intent for this package, starts it, then exits the
     * current process.
     */
    public static void startApp()
    {
        Log.i("ObdaVexAndroidSdk...","--------------------startApp");
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                Intent i = sContext.getPackageManager().
                        getLaunchIntentForPackage(sContext.getPackageName());
                // FLAG_ACTIVITY_CLEAR_TOP makes the relaunched activity replace any matching one
                // left in the task.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                sContext.startActivity(i);
                // Exit follows startActivity directly, so the new launch is already requested
                // before this process ends.
                System.exit(0);
            }
        });
    }

    /**
     * Both getters return values that AppActivity keeps in static fields; they are whatever that
     * class last stored.
     */
    public static int getBatteryLevel() {
        return AppActivity.batteryLevel;
    }

    public static int getSignalStrength() {
        return AppActivity.wifiLevel;
    }

    public static void hideKeyboard() {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                // peekDecorView returns null when the window has no decor view yet, and then
                // nothing is hidden.
                View view = sContext.getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) sContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
    }

    /** 读取 /proc/meminfo 首行总内存（kB），向上取整换算为 GB */
    public static int getPhysicalMemory() {
        String result;

        FileReader fr;
        BufferedReader localBufferedReader;
        try {
            fr = new FileReader("/proc/meminfo");
            localBufferedReader = new BufferedReader(fr, 8192);
            // The first line looks like "MemTotal:  3882000 kB"; splitting on runs of whitespace
            // puts the number at index 1.
            result = localBufferedReader.readLine().split("\\s+")[1];
            localBufferedReader.close();
        } catch (Exception ex) {
            result = null;
            ex.printStackTrace();
        }
        int i = 0;
        if (result != null)
            i = (int) Math.ceil(Float.valueOf(result) / (1024 * 1024));
        return i;
    }


    /**
     * Implemented in native code and called from Java with no arguments.
     */
    public static native void setNetworkCallBack();

    /**
     * Returns the 32-character lowercase MD5 hex of a fixed literal, so the result is the same on
     * every call.
     */
    public static String getKey(){
        return md5("KEY_PLACEHOLDER");
    }


    /**
     * Same as getKey but hashes a different fixed literal.
     */
    public static String getSign(){
        return md5("SIGN_PLACEHOLDER");
    }


    /**
     * Returns "" for null input or when decode throws, such as for a length that is not a multiple
     * of 4; the error is only printed.
     */
    public static String getFromBase64(String str)
    {
        Log.i("getFromBase64",str);
        String str2 = "";
        if (str != null) {
            try {
                str2 = decode(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str2;
    }

    /**
     * Hashes the platform-default bytes of text and returns 32 lowercase hex characters; empty or
     * null input returns "" without hashing.
     */
    public static String md5(String text) {
        String ret = "";

        if (TextUtils.isEmpty(text)) {
            return ret;
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digest = messageDigest.digest(text.getBytes());

            for (byte b : digest) {
                // Masking with 0xFF turns a negative byte into 0–255, for example -1 into 255,
                // which prints as "ff".
                String show_b = Integer.toHexString(b & 0xFF);
                // A single hex digit gets a leading zero, so the byte 10 becomes "0a" and every
                // byte adds exactly two characters.
                if (show_b.length() == 1) {
                    show_b = "0" + show_b;
                }
                ret += show_b;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If MD5 is unavailable, any partial hex built so far is dropped and "" is returned.
            ret = "";
        }

        return ret;
    }

    /**
     * Decodes standard Base64 text into a String made from the decoded bytes with the platform
     * charset; input whose length is not a multiple of 4 throws RuntimeException.
     */
    public static String decode(String s) {

        // A character's index in this table is its 6-bit value; '=' is not in the table, so
        // padding maps to 0.
        String base64Chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/ ";
        if (s.length() % 4 != 0) {

            throw new RuntimeException("valid Base64 codes have a multiple of 4 characters ");
        }
        // Each group of 4 characters makes 3 bytes, so "abcdefgh" has 2 groups and fills a 6-byte
        // buffer.
        int numberQuadruple = (s.length() / 4);
        // number of padding bytes to drop from the end
        int numExtraBytes;
        // The trailing '=' count decides how many of the last group's bytes are dropped; for
        // "ab==" the 3 decoded bytes shrink to 1.
        if (s.endsWith("==")) {
            numExtraBytes = 2;
        } else if (s.endsWith("=")) {
            numExtraBytes = 1;
        } else {
            numExtraBytes = 0;
        }
        int i = 0;
        byte sBuffer[] = new byte[(numberQuadruple * 3)];
        byte sbCurrent[] = new byte[4];

        for (int nCount = 0; nCount < numberQuadruple; nCount++) {
            // grab the next 4 chars; unknown chars count as 0
            for (i = 0; i < sbCurrent.length; i++)
                sbCurrent[i] = (byte) Math.max(0, base64Chars.indexOf(s.charAt((nCount * 4) + i)));

            // shift the data
            convert4To3(sbCurrent, sBuffer, nCount * 3);
        }

        // Trims the padding bytes before building the String; characters outside the table still
        // decode as zero bits and are kept.
        return new String(sBuffer, 0, sBuffer.length - numExtraBytes);
    }

    /**
     * Packs four 6-bit values into three bytes at offset in bBuffer.
     */
    private static void convert4To3(byte[] sByteOct, byte[] bBuffer, int offset) {

        // Example with values 19, 22, 5, 46: this byte is 19<<2 | 22>>>4 = 76|1 = 77, the next is
        // (22&15)<<4 | 5>>>2 = 96|1 = 97, and the last is (5&3)<<6 | 46 = 64|46 = 110.
        bBuffer[offset] = (byte) ((sByteOct[0] << 2) | (sByteOct[1] >>> 4));
        bBuffer[offset + 1] = (byte) (((sByteOct[1] & 0xf) << 4) | (sByteOct[2] >>> 2));
        bBuffer[offset + 2] = (byte) (((sByteOct[2] & 0x3) << 6) | (sByteOct[3]));
    }
}
