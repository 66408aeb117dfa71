/*
 * Extends the base JS bridge so that WX and Weibo share calls from the page go to this package's
 * helper objects. GuangDongQingYuanJiaojingApp.initShare injects those helpers through the two
 * setters after construction. Because sendToWX and shareToSinaWeibo dereference the fields
 * directly, the setters must run before page script calls either method.
 */
package com.dortelio.guangdong.qingyuan.jiaojing.js;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.dortelio.guangdong.qingyuan.jiaojing.wxapi.WXEntryActivity;
import com.dortelio.guangdong.qingyuan.jiaojing.xlweiboapi.SinaWeiboPlugin;
import com.dortelio.mobile.js.JavascriptProxy;

import org.apache.cordova.CordovaActivity;

/**
 * App对象。封装与JS交互的全部操作。
 */
public class QyJavascriptProxy extends JavascriptProxy {

	private WXEntryActivity wxEntryActivity;
	private SinaWeiboPlugin sinaWeiboPlugin;

	public QyJavascriptProxy(CordovaActivity droidGap, Handler mHandler) {
		super(droidGap, mHandler);
	}

	/**
	 * 标识此设备是生产环境还是测试环境。此方法返回值只能为true。此方法是为了给JS端提供方法。JS需要知道当前APP运行在什么环境。
	 */
	@Override
	@JavascriptInterface
	public boolean isProductPhone() {
		return true;
	}

	public void setWxEntryActivity(WXEntryActivity wxEntryActivity) {
		this.wxEntryActivity = wxEntryActivity;
	}

	public void setSinaWeiboPlugin(SinaWeiboPlugin sinaWeiboPlugin) {
		this.sinaWeiboPlugin = sinaWeiboPlugin;
	}

	@Override
	@JavascriptInterface
	public void sendToWX(String title, String pic, String url, boolean isTimeline) {
		this.wxEntryActivity.sendMessage(title, pic, url, isTimeline);
	}

	/**
	 * txt is forwarded unchanged, and SinaWeiboPlugin.sendRequest expects it in the form
	 * message#picture#link.
	 */
	@Override
	@JavascriptInterface
	public void shareToSinaWeibo(String txt) {
		this.sinaWeiboPlugin.sendRequest(txt);
	}
}
