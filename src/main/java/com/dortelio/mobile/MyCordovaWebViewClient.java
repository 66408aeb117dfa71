/*
 * Opens the pending DortelioAppActivity.remindUrl about two seconds after the configured start
 * page finishes loading.
 */
package com.dortelio.mobile;

import android.webkit.WebView;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

/**
 * 本类用于重载网页完成加载后的动作：起始页加载完成后，若有提醒页面则跳转到该页面。
 */
public class MyCordovaWebViewClient extends CordovaWebViewClient {
	public MyCordovaWebViewClient(CordovaInterface cordova) {
		super(cordova);
	}

	public MyCordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
		super(cordova, view);
	}

	@Override
	public void onPageFinished(final WebView view, String url) {
		super.onPageFinished(view, url);
		if (DortelioAppActivity.remindUrl != null) {
			if (url != null && url.equals(Config.getStartUrl())) {
				// Captures the current value before the delayed load. The static is not cleared
				// here, so each later finish of the start page redirects again until onDestroy
				// resets it.
				final String remindUrl = DortelioAppActivity.remindUrl;
				view.postDelayed(new Runnable() {
					public void run() {
						view.loadUrl(remindUrl);
					}
				}, 2005);
			}
		}
	}
}
