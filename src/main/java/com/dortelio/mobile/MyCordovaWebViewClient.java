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
	public void onPageFinished(final WebView arg0, String arg1) {
		super.onPageFinished(arg0, arg1);
		if (DortelioAppActivity.remindUrl != null) {
			if (arg1 != null && arg1.toString().equals(Config.getStartUrl())) {
				final String remindUrl = DortelioAppActivity.remindUrl;
				arg0.postDelayed(new Runnable() {
					public void run() {
						arg0.loadUrl(remindUrl);
					}
				}, 2005);
			}
		}
	}
}
