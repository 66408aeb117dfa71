/*
 * Stand-in for the old Sina Weibo share SDK (a sign-in and share service, not served in this form).
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.api.IWeiboAPI;

public class WeiboSDK {
	public static IWeiboAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboAPI(context, appKey);
	}
}
