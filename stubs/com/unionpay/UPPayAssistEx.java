/*
 * Stand-in for UnionPay's UPPayAssistEx (a billing service): it starts the payment plugin
 * (com.unionpay.uppay) for a result and reports nothing itself, so nothing is paid; the result
 * comes only from the plugin.
 */
package com.unionpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UPPayAssistEx {
	public static final String PLUGIN_PACKAGE = "com.unionpay.uppay";
	public static final String ACTION_PAY = "com.unionpay.uppay.PAY";
	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NOT_FOUND = -1;
	public static final int REQUEST_CODE = 10;

	public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
		Intent intent = new Intent(ACTION_PAY).setPackage(PLUGIN_PACKAGE);
		intent.putExtra("spId", spId).putExtra("sysProvider", sysProvider);
		intent.putExtra("tn", orderInfo).putExtra("mode", mode);
		try {
			activity.startActivityForResult(intent, REQUEST_CODE);
			return PLUGIN_VALID;
		} catch (ActivityNotFoundException e) {
			return PLUGIN_NOT_FOUND;
		}
	}

	public static boolean installUPPayPlugin(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PLUGIN_PACKAGE));
		try {
			context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
}
