/*
 * Shows a signed customer-service web page in an AdvancedWebView and adds back, forward, reload
 * and close controls around it. onCreate takes the player fields from the launching Intent's
 * extras and the app id and channel from manifest metadata, signs them with the app key, and loads
 * the page. The web view listener keeps the navigation icons and the progress bar in step with
 * page loads. Every lifecycle callback is passed on to the web view, and onDestroy ends its use.
 */
package com.obdavex.youli.service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.HashMap;

public class KeFuAdVanceActivity extends Activity implements View.OnClickListener {

	/**
	 * Filled once in onCreate from Intent extras; the same values go into both the signed map and
	 * the query string, so the two must stay in step.
	 */
	String ts;
	String server_id;   
	String player_id;   
	String username;
	String nickname;
	String player_level;
	String player_vip_level;
	String channelId;
	String appid;

	private RelativeLayout adrelayoutClose,adbuttonhoutuirelayout,adbuttonqianjinrelayout,adbuttonshuaxinrelayout;
	private Button adbuttonhoutui,adbuttonqianjin,adbuttonshuaxin,adbuttonclose;
	private AdvancedWebView advancedWebView;
	private ProgressBar advancewebview_progress_bar;


	/**
	 * Unsigned parameter string built from the map; only sign, computed over the same map, is sent
	 * in the URL.
	 */
	String nosign;
	private String sign;

	/**
	 * The web view is destroyed after super.onDestroy(), so no callback may touch advancedWebView
	 * after this point.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		advancedWebView.destroy();
	}

	/**
	 * Every result is handed to the web view whatever its requestCode, so any result the web view
	 * started itself comes back to it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		advancedWebView.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Resume and pause are forwarded so the web view's own state follows the activity's.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		advancedWebView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		advancedWebView.onPause();
	}

	/**
	 * setContentView must run before any findViewById; every view id is resolved by its resource
	 * name through FYKefuReSourceUtil.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(FYKefuReSourceUtil.getLayoutId(this, "adwebview"));
		advancedWebView = findViewById(FYKefuReSourceUtil.getId(this, "fyadvancewebview"));
		advancewebview_progress_bar = findViewById(FYKefuReSourceUtil.getId(this, "advancewebview_progress_bar"));

		adbuttonhoutui = findViewById(FYKefuReSourceUtil.getId(getApplicationContext(), "adbuttonhoutui"));
		adbuttonqianjin = findViewById(FYKefuReSourceUtil.getId(getApplicationContext(), "adbuttonqianjin"));
		adbuttonshuaxin = findViewById(FYKefuReSourceUtil.getId(getApplicationContext(), "adbuttonshuaxin"));
		adbuttonclose = findViewById(FYKefuReSourceUtil.getId(getApplicationContext(), "adbuttonclose"));
		adbuttonhoutuirelayout = findViewById(FYKefuReSourceUtil.getId(getApplicationContext(), "adbuttonhoutuirelayout"));
		adbuttonqianjinrelayout = findViewById(FYKefuReSourceUtil.getId(getApplicationContext(), "adbuttonqianjinrelayout"));
		adbuttonshuaxinrelayout = findViewById(FYKefuReSourceUtil.getId(getApplicationContext(), "adbuttonshuaxinrelayout"));

		
			// These three buttons act only on the web view's history and current page; their icons
			// are updated separately in onPageStarted.
			adbuttonhoutui.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					advancedWebView.goBack();
				}
			});

			adbuttonqianjin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					advancedWebView.goForward();
				}
			});

			adbuttonshuaxin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					advancedWebView.reload();
				}
			});
		
	

		// The close row and the close button share this activity as listener, and onClick tells
		// them apart by view id.
		adrelayoutClose = findViewById(FYKefuReSourceUtil.getId(this, "adrelayoutClose"));
		adrelayoutClose.setOnClickListener(this);
		adbuttonclose.setOnClickListener(this);

		// A missing key gives null, and that value is then used in both the map and the URL.
		Bundle bundle = getIntent().getExtras();
		ts = bundle.getString("ts");
		server_id = bundle.getString("server_id");    
		player_id = bundle.getString("player_id");   
		username = bundle.getString("username");
		nickname = bundle.getString("nickname");
		player_level = bundle.getString("player_level");
		player_vip_level = bundle.getString("player_vip_level");
		appid = FYSDKMetaDataUtils.getStringMetaData(getApplicationContext(), "FY_DATA_APPID");
		channelId=FYSDKMetaDataUtils.getStringMetaData(getApplicationContext(), "FY_DATA_CHANNELID");
		// Keys here must match the query names below exactly; the signature is sent as "sig" and
		// is not itself part of the map.
		HashMap<String, String> map = new HashMap<String, String>();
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
		nosign = FYKefuPlatformUtils.getUrlParameters(map);
		sign = FYKefuPlatformUtils.generateSign(map,FYSDKMetaDataUtils.getStringMetaData(getApplicationContext(), "FY_DATA_APPKEY"));
		// The Handler is made on the main thread, so this load runs only after onCreate returns,
		// by which time setListener below has registered the page callbacks.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
			
				// Each value is Uri.encoded, but sign is appended unencoded.
				advancedWebView.loadUrl("https://api-open.service.example/v2/service/index?"+"ts="+Uri.encode(ts)+"&server_id="+Uri.encode(server_id)+"&appid="+Uri.encode(appid)+
						"&player_id="+Uri.encode(player_id)+"&channel="+Uri.encode(channelId)+"&pf=android&username="+Uri.encode(username)+"&nickname="+Uri.encode(nickname)+"&player_level="+Uri.encode(player_level)+"&player_vip_level="+Uri.encode(player_vip_level)+"&sig="+sign);
			}
		});
			
		advancedWebView.setListener(this,new AdvancedWebView.Listener() 
		{
			// canGoBack and canGoForward are read when each page starts, so the arrow icons show
			// the history as it was when that navigation began.
			@Override
			public void onPageStarted(String url, Bitmap favicon) 
			{		
				if (advancedWebView.canGoBack() == true) {
					adbuttonhoutui.setBackgroundResource(FYKefuReSourceUtil.getDrawableId(getApplicationContext(), "lefticon"));
				} else if (advancedWebView.canGoBack() == false) {
					adbuttonhoutui.setBackgroundResource(FYKefuReSourceUtil.getDrawableId(getApplicationContext(), "lefticonnoend"));
				}
				if (advancedWebView.canGoForward() == true) {
					adbuttonqianjin.setBackgroundResource(FYKefuReSourceUtil.getDrawableId(getApplicationContext(), "righticon"));
				} else if (advancedWebView.canGoForward() == false) {
					adbuttonqianjin.setBackgroundResource(FYKefuReSourceUtil.getDrawableId(getApplicationContext(), "righticonnoend"));
				}
				advancewebview_progress_bar.setVisibility(View.VISIBLE);
			}		
			// Hides the bar that onPageStarted showed; together they bracket each load.
			@Override
			public void onPageFinished(String url) 
			{	
				advancewebview_progress_bar.setVisibility(View.GONE);	
			}
			// Errors, downloads and external-page requests get no handling here.
			@Override
			public void onPageError(int errorCode, String description, String failingUrl)
			{				
				
			}
			@Override
			public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) 
			{			
			
			}
			@Override
			public void onExternalPageRequest(String url) 
			{		
				
			}

		});
	}



	/**
	 * Ids are looked up by name on every click; any other view id leaves the activity open.
	 */
	@Override
	public void onClick(View v) {

			int id = v.getId();
			if (id == FYKefuReSourceUtil.getId(this, "adrelayoutClose")
					|| id == FYKefuReSourceUtil.getId(this, "adbuttonclose")
					) {
				finish();
			}

	}


}
