/*
 * Stand-in for Apache Cordova 3's CordovaWebView: a WebView with JavaScript on, and showWebPage.
 */
package org.apache.cordova;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import java.util.HashMap;

/**
 * JavaScript-enabled WebView; showWebPage loads any URL, skipping Cordova 3's white-list check.
 */
public class CordovaWebView extends WebView {
	public CordovaWebView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
	}

	public void showWebPage(String url, boolean openExternal, boolean clearHistory, HashMap<String, Object> params) {
		if (clearHistory) {
			clearHistory();
		}
		if (openExternal) {
			getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} else {
			loadUrl(url);
		}
	}
}
