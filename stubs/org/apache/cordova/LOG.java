/*
 * Stand-in for Apache Cordova 3's LOG: the calls that this app makes, handed to android.util.Log.
 */
package org.apache.cordova;

import android.util.Log;

public class LOG {
	/**
	 * Always logs, unlike Cordova 3, which drops info messages at its default ERROR level.
	 */
	public static void i(String tag, String s) {
		Log.i(tag, s);
	}

	public static void e(String tag, String s) {
		Log.e(tag, s);
	}
}
