/*
 * Applies its settings once, in the constructor, so every instance has them before its first load.
 * The two nested clients add nothing to the platform base clients.
 */
package com.example.shenxintaifu;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 商城HTML5页面用的WebView：开启JS、DOM存储、定位等，返回键先在网页中后退
 */
public class Html5WebView extends WebView {

	public Html5WebView(Context context) {
		super(context);
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the page has history. On the first page the superclass
		// result is returned, and the activity gets to handle back.
		if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static class BaseWebViewClient extends WebViewClient {
	}

	public static class BaseWebChromeClient extends WebChromeClient {
	}
}
