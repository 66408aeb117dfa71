/*
 * Stand-in for Apache Cordova 3's CordovaInterface, which the served Cordova no longer has:
 * only the member that this app calls.
 */
package org.apache.cordova;

import android.app.Activity;

public interface CordovaInterface {
	public Activity getActivity();
}
