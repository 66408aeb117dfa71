/*
 * CordovaWebView subclass that DortelioAppActivity.init creates as the page view.
 */
package com.dortelio.mobile;

import android.content.Context;

import org.apache.cordova.CordovaWebView;

public class MyCordovaWebView extends CordovaWebView {
	public MyCordovaWebView(Context context) {
		super(context);
	}
}
