/*
 * Puts the shared WeChat share class into this app's package, handing the activity on unchanged.
 */
package com.dortelio.guangdong.qingyuan.jiaojing.wxapi;

import android.app.Activity;

/**
 * 本应用包下的微信分享类。
 */
public class WXEntryActivity extends com.dortelio.mobile.wxapi.WXEntryActivity {
	public WXEntryActivity(Activity cordovaActivity) {
		super(cordovaActivity);
	}
}
