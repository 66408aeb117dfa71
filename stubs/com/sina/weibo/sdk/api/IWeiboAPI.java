/*
 * Stand-in for the old Sina Weibo SDK's IWeiboAPI, talking to the Weibo client (com.sina.weibo):
 * a share starts Weibo's share activity with the message, and Weibo's reply comes back in the
 * intent that relaunches the app.
 */
package com.sina.weibo.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class IWeiboAPI {
	public static final String WEIBO_PACKAGE = "com.sina.weibo";
	public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY";
	/** Oldest Weibo client version that takes a share from this API. */
	public static final int SUPPORT_API_VERSION = 10350;
	public static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
	public static final String EXTRA_ERR_MSG = "_weibo_resp_errstr";

	private final Context context;
	private final String appKey;
	private boolean registered = false;

	public IWeiboAPI(Context context, String appKey) {
		this.context = context;
		this.appKey = appKey;
	}

	public boolean registerApp() {
		registered = isWeiboAppInstalled();
		return registered;
	}

	public boolean isWeiboAppInstalled() {
		return weiboVersion() >= 0;
	}

	public boolean isWeiboAppSupportAPI() {
		return weiboVersion() >= SUPPORT_API_VERSION;
	}

	private int weiboVersion() {
		try {
			return context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest req) {
		if (!registered) {
			return false;
		}
		Intent intent = new Intent(ACTION_SHARE).setPackage(WEIBO_PACKAGE);
		intent.putExtra("_weibo_appKey", appKey);
		intent.putExtra("_weibo_transaction", req.transaction);
		WeiboMultiMessage message = req.multiMessage;
		if (message.textObject != null) {
			intent.putExtra("_weibo_message_text", message.textObject.text);
			intent.putExtra("_weibo_message_action_url", message.textObject.actionUrl);
		}
		if (message.imageObject != null) {
			intent.putExtra("_weibo_message_image", message.imageObject.imageData);
		}
		activity.startActivity(intent);
		return true;
	}

	public boolean responseListener(Intent intent, IWeiboHandler.Response handler) {
		if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
			return false;
		}
		BaseResponse response = new BaseResponse();
		response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
		response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
		handler.onResponse(response);
		return true;
	}
}
