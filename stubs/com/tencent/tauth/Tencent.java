/*
 * Stand-in for the QQ open SDK's Tencent (a sign-in and share service, not served): a share starts
 * QQ's share activity with the bundle, or reports an error when QQ (com.tencent.mobileqq) is missing.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
	public static final String QQ_PACKAGE = "com.tencent.mobileqq";
	public static final String ACTION_SHARE = "com.tencent.mobileqq.action.SHARE";
	public static final int ERROR_QQ_MISSING = -6;

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		try {
			activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			listener.onError(new UiError(ERROR_QQ_MISSING, "请先安装QQ"));
			return;
		}
		Intent intent = new Intent(ACTION_SHARE).setPackage(QQ_PACKAGE).putExtras(params);
		activity.startActivity(intent.putExtra("appId", appId));
	}
}
