/*
 * Customizes the shared Cordova activity for this app by swapping in QyJavascriptProxy and
 * building this package's WX and Weibo share helpers in place of the base ones. The base onCreate
 * calls initJavascriptProxy before initShare, so by the time initShare runs the proxy is a
 * QyJavascriptProxy and receives both helpers. Incoming intents reach this class's Weibo plugin
 * through the onWeiboIntent override, and one fixed page address is exempt from load-error
 * handling.
 */
package com.dortelio.guangdong.qingyuan.jiaojing;

import android.content.Intent;
import android.os.Handler;

import com.dortelio.guangdong.qingyuan.jiaojing.js.QyJavascriptProxy;
import com.dortelio.guangdong.qingyuan.jiaojing.wxapi.WXEntryActivity;
import com.dortelio.guangdong.qingyuan.jiaojing.xlweiboapi.SinaWeiboPlugin;
import com.dortelio.mobile.DortelioAppActivity;
import com.dortelio.mobile.qqshare.QQHaoYouSharePlugin;

public class GuangDongQingYuanJiaojingApp extends DortelioAppActivity {

	WXEntryActivity wxEntryActivity = null;
	QQHaoYouSharePlugin qqHaoYouSharePlugin = null;
	final SinaWeiboPlugin sinaWeiboPlugin = new SinaWeiboPlugin(this);

	@Override
	public boolean ignoreReceivedErrorUrl(String failingUrl) {
		return "http://site-a.vendorapp.example/html/ip.html".equalsIgnoreCase(failingUrl);
	}

	@Override
	public void initShare() {
		// ///////////////////////初始化微信分享操作/////////////////////////////////////
		wxEntryActivity = new WXEntryActivity(this);
		wxEntryActivity.onCreate();
		if (jsProxy instanceof QyJavascriptProxy) {
			((QyJavascriptProxy) this.jsProxy).setWxEntryActivity(this.wxEntryActivity);
		}

		// ///////////////////////初始化新浪微博api的操作///////////////////////////////////
		this.sinaWeiboPlugin.init();
		if (jsProxy instanceof QyJavascriptProxy) {
			((QyJavascriptProxy) this.jsProxy).setSinaWeiboPlugin(sinaWeiboPlugin);
		}
		// ///////////////////////初始化QQ好友分享///////////////////////////////////
		qqHaoYouSharePlugin = new QQHaoYouSharePlugin(this);
		qqHaoYouSharePlugin.init();
		this.jsProxy.setQqHaoYouSharePlugin(qqHaoYouSharePlugin);
	}

	/**
	 * Sends new intents to this class's plugin, which is the one initShare initialized, rather
	 * than to the base class's separate instance.
	 */
	@Override
	protected void onWeiboIntent(Intent intent) {
		this.sinaWeiboPlugin.onNewIntent(intent);
	}

	@Override
	protected void initJavascriptProxy() {
		this.jsProxy = new QyJavascriptProxy(this, new Handler(this.upPayCallback));
	}
}
