/*
 * Wraps WebView so that one setListener call passes page start, finish, error, downloads and links
 * to other hosts on to a Listener, and sends the page's file input through an activity's file
 * picker. The picker is started with startActivityForResult, so the hosting activity must pass its
 * result to onActivityResult. That call answers and then clears the callback that
 * onShowFileChooser stored in fileCallback.
 */
package com.obdavex.youli.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView that reports its page events to a Listener and lets the page's file input pick a
 * file through the activity.
 */
public class AdvancedWebView extends WebView {

	public interface Listener {
		void onPageStarted(String url, Bitmap favicon);

		void onPageFinished(String url);

		void onPageError(int errorCode, String description, String failingUrl);

		void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

		/** A link to another host; it is not loaded here. */
		void onExternalPageRequest(String url);
	}

	/**
	 * Marks the picker's result; onActivityResult ignores results that carry any other request
	 * code.
	 */
	static final int REQUEST_CODE_FILE_PICKER = 51426;

	/**
	 * Set by onShowFileChooser and cleared once answered, so at most one pick is pending; a newer
	 * chooser overwrites it.
	 */
	private ValueCallback<Uri[]> fileCallback;

	public AdvancedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
	}

	public void setListener(final Activity activity, final Listener listener) {
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				listener.onPageStarted(url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				listener.onPageFinished(url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				listener.onPageError(errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String host = Uri.parse(url).getHost();
				if (host == null || host.equals(Uri.parse(String.valueOf(view.getUrl())).getHost())) {
					return false;
				}
				listener.onExternalPageRequest(url);
				return true;
			}
		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
				fileCallback = callback;
				// Any openable content of any type is offered; the chooser's params are not read.
				Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
				activity.startActivityForResult(pick, REQUEST_CODE_FILE_PICKER);
				return true;
			}
		});
		setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
				listener.onDownloadRequested(url, URLUtil.guessFileName(url, contentDisposition, mimeType), mimeType, contentLength, contentDisposition, userAgent);
			}
		});
	}

	/** Hands the picked file, or none when the pick was cancelled, back to the page. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE_FILE_PICKER || fileCallback == null) {
			return;
		}
		// A result that is not RESULT_OK, or one without data, answers null, which the WebView
		// takes as no file chosen.
		Uri picked = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
		fileCallback.onReceiveValue(picked == null ? null : new Uri[] {picked});
		// Cleared because the WebView's callback may be answered only once; a second result with
		// this code then stops at the null check.
		fileCallback = null;
	}
}
