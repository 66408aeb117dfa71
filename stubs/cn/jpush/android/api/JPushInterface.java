/*
 * Stand-in for the JPush Android SDK's JPushInterface (a push service, not served): it logs what
 * it is given under the tag "JPush".
 */
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
	private static final String TAG = "JPush";

	public static void setDebugMode(boolean debug) {
		Log.i(TAG, "setDebugMode " + debug);
	}

	/**
	 * Only logs the package name in this stub; the JPush SDK starts its push service here.
	 */
	public static void init(Context context) {
		Log.i(TAG, "init " + context.getPackageName());
	}

	public static void activityStarted(Activity activity) {
		Log.i(TAG, "activityStarted " + activity.getLocalClassName());
	}

	public static void activityStopped(Activity activity) {
		Log.i(TAG, "activityStopped " + activity.getLocalClassName());
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		Log.i(TAG, "setAliasAndTags " + alias + " " + tags);
	}
}
