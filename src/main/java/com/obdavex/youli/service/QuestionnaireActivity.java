/*
 * Shows a questionnaire page full screen in a plain WebView and reports back when the page says it
 * is done. onCreate parses a JSON string from the "data" extra and turns sentinel values of the
 * optional fields into null. It signs the parameters with the app key and builds the page URL from
 * the "serviceurl" platform extra. The page calls back through the JsInteraction object registered
 * as "control", and toastMessage sends a close result to the listener kept by
 * FYServiceListenerHolder. Both the close button and the Back key first run the page's
 * commendJS.CALLBACK().
 */
package com.obdavex.youli.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionnaireActivity extends Activity{

	private ProgressBar questionprogress_bar;
	private WebView fyquestionwebview;
	private Button questioncolsebutton1;


	String server_id;

	String appid;

	/**
	 * Read from the JSON key "if_closed"; toastMessage reports close "1" only when this is "1" and
	 * the page also sends "1".
	 */
	String if_close;

	JSONObject jsonObject;
	
	private String callbackUrl;
	private String memo;
	private String app_ext;
	
	String userip;

	/**
	 * Keeps "1" only if onCreate's reads fail before the JSON ques_id is assigned.
	 */
	String ques_id="1";

	private String sign;

	FYServiceListener fyServiceListener = null;
	String nosign;

	String ts;

	String player_id;

	String username;

	String nickname;

	String player_level;

	String player_vip_level;

	String channelId;


	private static final int FILE_CHOOSER_RESULT_CODE = 10000;
	private ValueCallback<Uri> uploadMessage;
	private ValueCallback<Uri[]> uploadMessageAboveL;
	private long exitTime = 0L;


	/**
	 * requestWindowFeature has to come before setContentView, or the framework throws.
	 */
	@SuppressLint("NewApi") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(FYKefuReSourceUtil.getLayoutId(this, "questionnaire"));
		AndroidBug5497Workaround.assistActivity(QuestionnaireActivity.this);
		questionprogress_bar = findViewById(FYKefuReSourceUtil.getId(getApplicationContext(), "questionprogress_bar"));
		fyquestionwebview = findViewById(FYKefuReSourceUtil.getId(getApplicationContext(), "fyquestionwebview"));
		WebSettings webSettings = fyquestionwebview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// JavaScript must be enabled for the page to call control.toastMessage.
		fyquestionwebview.addJavascriptInterface(new JsInteraction(), "control");

		questioncolsebutton1 = findViewById(FYKefuReSourceUtil.getId(this, "questioncolsebutton1"));

		// The JS callback is posted and finish() is called at once, so the callback runs on the
		// next main-loop turn while the activity is already finishing.
		questioncolsebutton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Handler().post(new Runnable() {//系统默认Handler，将线程内的对象post到UI内事件队列中，由UI线程调用 
					@Override
					public void run() {//要执行的任务
						fyquestionwebview.loadUrl("javascript:commendJS.CALLBACK()");
					}
				});
				QuestionnaireActivity.this.finish();
			}
		});
		webSettings.setBuiltInZoomControls(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			//适配5.0不允许http和https混合使用情况
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webSettings.setSupportZoom(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true); // true:充满全屏 false:适应宽度
		webSettings.setGeolocationEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		fyquestionwebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// WebView滚动条显示方式
		webSettings.setDefaultTextEncodingName("UTF-8");
		
		
		// The client shows and hides the progress bar, and the chrome client sets its value from 0
		// to 100.
		fyquestionwebview.setWebViewClient(new FYWebViewClient());
		fyquestionwebview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				questionprogress_bar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});


		Bundle bundle = QuestionnaireActivity.this.getIntent().getExtras();
		String data = bundle.getString("data");
		
		Log.e("FYSDK", data);
		try {
			jsonObject = new JSONObject(data);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		// All reads share one try block, so the first missing required key throws and the fields
		// after it stay null.
		try {
			ques_id = jsonObject.getString("ques_id");
			ts = jsonObject.getString("ts");
			server_id = jsonObject.getString("server_id");    
			player_id = jsonObject.getString("player_id");    
			username = jsonObject.getString("username");    
			nickname = jsonObject.getString("nickname");   
			player_level = jsonObject.getString("player_level");     
			player_vip_level = jsonObject.getString("player_vip_level");   
			appid = FYSDKMetaDataUtils.getStringMetaData(getApplicationContext(), "FY_DATA_APPID");
			channelId = FYSDKMetaDataUtils.getStringMetaData(getApplicationContext(), "FY_DATA_CHANNELID");
			if_close = jsonObject.getString("if_closed");
			
			// optString gives "" for an absent key, so absent optional fields stay non-null and
			// are still sent; only the sentinel checks below make them null.
			memo = jsonObject.optString("memo");
			app_ext = jsonObject.optString("app_ext");
			callbackUrl = jsonObject.optString("callbackurl");
			

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// A null field is left out of both the map and the URL.
		if("feiyumemonull".equals(memo)){
			
			memo = null;
			
		}
		
		if("feiyuappextnull".equals(app_ext)){
			
			app_ext = null;
			
		}
		
		if("feiyucallbackUrlnull".equals(callbackUrl)){
			
			callbackUrl = null;
		}		


		// The optional fields are signed under names that differ from their JSON keys: callbackurl
		// becomes app_callback_uri and app_ext becomes app_callback_ext.
		HashMap<String,String> map=new HashMap<String,String>();		
		map.put("ts", ts);		
		map.put("server_id", server_id);
		map.put("appid", appid);
		map.put("player_id", player_id);
		map.put("channel", channelId);
		map.put("pf", "android");	
		map.put("username", username);
		map.put("nickname", nickname);
		map.put("player_level", player_level);
		map.put("player_vip_level", player_vip_level);
		map.put("ques_id", ques_id);
		if(callbackUrl!=null){
			map.put("app_callback_uri", callbackUrl);
		}
		if(app_ext!=null){
			map.put("app_callback_ext", app_ext);
		}
		
		if(memo!=null){
			map.put("memo", memo);
		}
		
		Log.e("FYSDK", map.toString());
		nosign = FYKefuPlatformUtils.getUrlParameters(map);
		Log.e("FYSDK", nosign);
		sign = FYKefuPlatformUtils.generateSign(map,FYSDKMetaDataUtils.getStringMetaData(getApplicationContext(), "FY_DATA_APPKEY"));
		Log.e("FYSDK", sign);

		
		// The branches differ only in app_callback_uri, so each optional parameter is in the URL
		// exactly when it is in the signed map; for example, with callbackUrl and memo null and
		// app_ext "x", the URL ends "&app_callback_ext=x&sig=" followed by the signature.
		String question = null;
		if(callbackUrl!=null){
			question = FYServiceConfig.getPlatformExtra("serviceurl")+"/questionnaire2/view?"+"ques_id="+Uri.encode(ques_id)+"&ts="+Uri.encode(ts)+"&server_id="+Uri.encode(server_id)+"&appid="+Uri.encode(appid)+
					"&player_id="+Uri.encode(player_id)+"&channel="+Uri.encode(channelId)+"&pf=android&username="+Uri.encode(username)+"&nickname="+Uri.encode(nickname)+"&player_level="+Uri.encode(player_level)+"&player_vip_level="+Uri.encode(player_vip_level)+"&app_callback_uri="+Uri.encode(callbackUrl)+
					(app_ext!=null?"&app_callback_ext="+Uri.encode(app_ext):"")+(memo!=null?"&memo="+Uri.encode(memo):"")+"&sig="+sign;
		}else{
			question = FYServiceConfig.getPlatformExtra("serviceurl")+"/questionnaire2/view?"+"ques_id="+Uri.encode(ques_id)+"&ts="+Uri.encode(ts)+"&server_id="+Uri.encode(server_id)+"&appid="+Uri.encode(appid)+
					"&player_id="+Uri.encode(player_id)+"&channel="+Uri.encode(channelId)+"&pf=android&username="+Uri.encode(username)+"&nickname="+Uri.encode(nickname)+"&player_level="+Uri.encode(player_level)+"&player_vip_level="+Uri.encode(player_vip_level)+
					(app_ext!=null?"&app_callback_ext="+Uri.encode(app_ext):"")+(memo!=null?"&memo="+Uri.encode(memo):"")+"&sig="+sign;
		}
		fyquestionwebview.loadUrl(question);

		
		Log.e("FYSDK", question);

					// Returning false leaves Back unconsumed, so the activity's normal Back
					// handling still runs after the JS callback is started.
					fyquestionwebview.setOnKeyListener(new View.OnKeyListener()
					{
						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event) {
							if(event.getAction() == KeyEvent.ACTION_DOWN)
							{
								if(keyCode == KeyEvent.KEYCODE_BACK)
								{
									fyquestionwebview.loadUrl("javascript:commendJS.CALLBACK()");
								}
							}
							return false;
						}
					});
		}
	
	/**
	 * Only delegates, so Back keeps its default behaviour.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Every link is loaded in this same web view and true is returned, so no navigation leaves the
	 * activity.
	 */
	class FYWebViewClient extends WebViewClient {
		

		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);  

			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			questionprogress_bar.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			questionprogress_bar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		/**
		 * Any load error replaces the page with a local asset page.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			view.loadUrl("file:///android_asset/fy_error.html");

		}
	}
	

	
	/**
	 * toastMessage is called by page script through the "control" name, on the web view's bridge
	 * thread, not the main thread.
	 */
	public class JsInteraction {
	    /**
	     * 注意 所有JS调用Android方法的方法 必须放在 不混淆名单中 或者 加上 @JavascriptInterface
	     * 并且minSdkVersion 要大于等于 17
	     */
	    @JavascriptInterface
	    public void toastMessage(String message) {
	        Log.e("FYSDK", message + "ms");
	        FYResponse fyResponse = new FYResponse();
	        
	        // Only message "1" with if_close "1" gives close "1"; every other pair gives "0", and
	        // method is always "questionnaire".
	        if(message.equals("1")){ 
	        	if("1".equals(if_close)){
	        		fyResponse.setData("method","questionnaire");
	        		fyResponse.setData("close","1");
	        	}else
	        	{
	        		fyResponse.setData("method","questionnaire");
	        		fyResponse.setData("close","0");
	        	}
	        	
	        }else {
	        	
	        	fyResponse.setData("method","questionnaire");
        		fyResponse.setData("close","0");
	        	
			}
	        
	        
	    	// The result goes to whichever listener the holder has at the moment of the call.
	    	FYServiceListenerHolder.getInstance().getListener().fysCloseCallBack(fyResponse);
	    }
	}

}
