/*
 * Stand-in for Apache Cordova 3's CordovaChromeClient: the constructor that this app calls.
 */
package org.apache.cordova;

import android.webkit.WebChromeClient;

public class CordovaChromeClient extends WebChromeClient {
	protected final CordovaInterface cordova;

	public CordovaChromeClient(CordovaInterface cordova, CordovaWebView view) {
		this.cordova = cordova;
	}
}
