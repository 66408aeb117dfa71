/*
 * Stand-in for Apache Cordova 3's CordovaWebViewClient: its constructors, and page errors handed
 * to the activity's onReceivedError(int, String, String) as Cordova 3 does.
 */
package org.apache.cordova;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CordovaWebViewClient extends WebViewClient {
	protected final CordovaInterface cordova;

	public CordovaWebViewClient(CordovaInterface cordova) {
		this.cordova = cordova;
	}

	public CordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
		this(cordova);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		((CordovaActivity) cordova.getActivity()).onReceivedError(errorCode, description, failingUrl);
	}
}
