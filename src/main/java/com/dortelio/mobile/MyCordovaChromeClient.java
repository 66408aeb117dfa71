/*
 * Chrome client set on the app's Cordova web view; it only passes its constructor arguments to
 * Cordova's client, so every callback keeps Cordova's default handling.
 */
package com.dortelio.mobile;

import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

/**
 * 本应用的网页Chrome客户端，沿用Cordova的默认处理。
 */
public class MyCordovaChromeClient extends CordovaChromeClient {
	public MyCordovaChromeClient(CordovaInterface cordova, CordovaWebView view) {
		super(cordova, view);
	}
}
