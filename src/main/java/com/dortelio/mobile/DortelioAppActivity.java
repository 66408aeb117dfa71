/*
 * Runs the whole app as one Cordova activity whose web view shows server pages, and wires in
 * payment callbacks, share helpers, push and statistics. onCreate fixes the order: the JS proxy is
 * built first, then the start page loads, share parameters are read from resources and the share
 * helpers are attached to the proxy. Subclasses adjust behaviour by overriding
 * initJavascriptProxy, initShare, onWeiboIntent and ignoreReceivedErrorUrl. Network load failures
 * become an error page or an exit dialog, and Weibo share results arrive through onNewIntent and
 * onResponse.
 */
package com.dortelio.mobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboHandler;
import com.dortelio.guangdong.qingyuan.jiaojing.R;
import com.dortelio.mobile.js.JavascriptProxy;
import com.dortelio.mobile.model.ShareBaseParams;
import com.dortelio.mobile.qqshare.QQHaoYouSharePlugin;
import com.dortelio.mobile.uppay.UpPayCallback;
import com.dortelio.mobile.wxapi.WXEntryActivity;
import com.dortelio.mobile.xlweiboapi.SinaWeiboPlugin;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;

/**
 * 
 * <p>
 * 本代码框架本质是一个只有一个CordovaActivity的APP，通过浏览器访问服务器H5程序的方式显示APP。
 * </p>
 * 
 * 
 */
public class DortelioAppActivity extends CordovaActivity implements IWeiboHandler.Response {
	/**
	 * The constructor sets this to the instance being built, so it points at the most recently
	 * created activity; getCordovaWebView reads the view through it.
	 */
	public static DortelioAppActivity app = null;

	/**
	 * Page to open after the start page finishes; MyCordovaWebViewClient reads it and onDestroy
	 * clears it.
	 */
	public static String remindUrl = null;

	public DortelioAppActivity() {
		super();
		app = this;
	}

	// 银联控件回调对象
	protected final UpPayCallback upPayCallback = new UpPayCallback(this);

	private ShareBaseParams shareBaseParams = null;

	WXEntryActivity wxEntryActivity = null;

	final SinaWeiboPlugin sinaWeiboPlugin = new SinaWeiboPlugin(this);

	QQHaoYouSharePlugin qqHaoYouSharePlugin = null;

	protected JavascriptProxy jsProxy = null;

	/**
	 * Copies the name, share URL and path from string resources. getShareBaseParams returns null
	 * until onCreate has called this.
	 */
	private void initShareBaseParams() {
		this.shareBaseParams = new ShareBaseParams();
		this.shareBaseParams.setApp_Name(this.getString(R.string.app_name));
		this.shareBaseParams.setApp_share_url(this.getString(R.string.app_share_url));
		this.shareBaseParams.setApp_path(this.getString(R.string.app_path));
	}

	/**
	 * 获取cordovaWebView
	 * 
	 * @return CordovaWebView
	 */
	public CordovaWebView getCordovaWebView() {
		// Reads through the static app rather than this, so it returns the latest instance's view.
		return app.appView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setIntegerProperty("backgroundColor", 0xFFE5E5E5);

		// Must precede the setJsProxy call, loadUrl and initShare, because init() and initShare
		// use jsProxy directly and would fail on null.
		this.initJavascriptProxy();

		// 设置银联控件回调方法
		upPayCallback.setJsProxy(jsProxy);

		// 加载网页到APP。此方式加载的网页是通过Config.xml指定的
		super.loadUrl(Config.getStartUrl());

		initShareBaseParams();

		this.initShare();

		// 初始化推送相关的内容
		this.initJPush();
	}

	/**
	 * Each helper is initialized before it is handed to jsProxy; subclasses replace this whole
	 * method to supply their own helpers.
	 */
	public void initShare() {
		// ///////////////////////初始化微信分享操作/////////////////////////////////////
		wxEntryActivity = new WXEntryActivity(this);
		wxEntryActivity.onCreate();
		this.jsProxy.setWxEntryActivity(this.wxEntryActivity);

		// ///////////////////////初始化新浪微博api的操作///////////////////////////////////
		this.sinaWeiboPlugin.init();
		this.jsProxy.setSinaWeiboPlugin(sinaWeiboPlugin);
		// ///////////////////////初始化QQ好友分享///////////////////////////////////
		qqHaoYouSharePlugin = new QQHaoYouSharePlugin(this);
		qqHaoYouSharePlugin.init();
		this.jsProxy.setQqHaoYouSharePlugin(qqHaoYouSharePlugin);
	}

	@Override
	public void init() {
		MyCordovaWebView webView = new MyCordovaWebView(this);
		webView.getSettings().setAppCacheEnabled(true);
		// Page script reaches the proxy's @JavascriptInterface methods through the global name
		// JsProxy.
		webView.addJavascriptInterface(this.jsProxy, "JsProxy");
		jsProxy.setAppView(webView);
		init(webView, new MyCordovaWebViewClient(this, webView), new MyCordovaChromeClient(this, webView));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the pending remind page so MyCordovaWebViewClient stops redirecting to it.
		remindUrl = null;
		this.clearCache();
	}

	/**
	 * 银联控件回调方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Falls back to Cordova's handling when there is no intent, no extras or an empty
		// pay_result. Otherwise the raw pay_result is fired to JS: for example, cancel logs the
		// cancel message and fires cancel, while an unrecognised value logs an empty message but
		// is still fired.
		if (data == null) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.i("uppay", "requestCode:" + requestCode + " resultCode:" + resultCode);
			String msg = "";
			if (data.getExtras() == null) {
				super.onActivityResult(requestCode, resultCode, data);
			} else {
				/*
				 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
				 */
				String payResult = data.getExtras().getString("pay_result");
				if (payResult == null || payResult.trim().length() == 0) {
					super.onActivityResult(requestCode, resultCode, data);
					return;
				}
				if (payResult.equalsIgnoreCase("success")) {
					msg = "支付成功！";
				} else if (payResult.equalsIgnoreCase("fail")) {
					msg = "支付失败！";
				} else if (payResult.equalsIgnoreCase("cancel")) {
					msg = "用户取消了支付";
				}
				Log.i("payResult", msg);
				// 触发JS端事件
				this.getJavascriptProxy().firePayCallbackEvent(payResult);
			}
		}
	}

	// 推送
	private void initJPush() {
		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this.getApplicationContext());
	}

	@Override
	protected void onStart() {
		super.onStart();
		JPushInterface.activityStarted(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		JPushInterface.activityStopped(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 * 初始化JS代理对象为JavascriptProxy
	 */
	protected void initJavascriptProxy() {
		this.jsProxy = new JavascriptProxy(this, new Handler(this.upPayCallback));
	}

	public JavascriptProxy getJavascriptProxy() {
		return this.jsProxy;
	}

	/**
	 * 是否忽略链接加载失败的URL
	 */
	public boolean ignoreReceivedErrorUrl(String failingUrl) {
		// Exempts one fixed error-page address; onReceivedError returns early, showing nothing,
		// for any URL this method returns true for.
		return "http://site-b.vendorapp.example/html/ip.html".equalsIgnoreCase(failingUrl);
	}

	/**
	 * 重载错误处理方法。
	 * 
	 * 网络连接错误时，若配置了可用的错误提示页面errorUrl，则载入该页面；
	 * 否则隐藏网页并弹出网络异常提示对话框，避免出现冗长的网络错误提示界面。
	 */
	@Override
	public void onReceivedError(final int errorCode, final String description, final String failingUrl) {
		Log.d("DortelioAppActivity", "onReceivedError:" + errorCode + " " + description + " " + failingUrl);
		// 如果已经设置忽略该ＵＲＬ，则不进行错误处理
		if (this.ignoreReceivedErrorUrl(failingUrl)) {
			return;
		}

		// 判断如果是网络错误：HostLookup、Connect、FileNotFound，具体查看Javadoc for android.webkit.WebViewClient
		if (errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_CONNECT
				|| errorCode == WebViewClient.ERROR_FILE_NOT_FOUND) {
			// 获得需要加载的错误页面
			final String errorUrl = this.getStringProperty("errorUrl", null);
			// The error page is used only if it is a local file or whitelisted, and never when it
			// is itself the failing URL, which would loop on the same error. Otherwise the web
			// view is hidden and a dialog that exits is shown.
			if (errorUrl != null && (errorUrl.startsWith("file://") || Config.isUrlWhiteListed(errorUrl)) && !failingUrl.equals(errorUrl)) {
				final DortelioAppActivity activity = this;
				runOnUiThread(new Runnable() {
					public void run() {
						activity.spinnerStop();
						activity.appView.showWebPage(errorUrl, false, true, null);
					}
				});
			} else {
				final DortelioAppActivity activity = this;
				runOnUiThread(new Runnable() {
					public void run() {
						activity.appView.setVisibility(View.GONE);
						activity.displayErrorMySelf("网络异常", "网络异常，请查看网络连接。 (" + errorCode + ")", "确定", true);
					}
				});
			}
		} else {
			// Other error codes, such as a timeout, keep Cordova's default handling.
			super.onReceivedError(errorCode, description, failingUrl);
		}
	}

	/**
	 * Shows a non-cancelable one-button dialog; pressing the button dismisses it and, if exit is
	 * true, finishes the activity. Any exception while building or showing the dialog finishes the
	 * activity regardless of exit.
	 */
	public void displayErrorMySelf(final String title, final String message, final String button, final boolean exit) {
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					AlertDialog.Builder dlg = new AlertDialog.Builder(DortelioAppActivity.this);
					dlg.setMessage(message);
					dlg.setTitle(title);
					dlg.setCancelable(false);
					dlg.setPositiveButton(button, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (exit) {
								DortelioAppActivity.this.finish();
							}
						}
					});
					dlg.create();
					dlg.show();
				} catch (Exception e) {
					DortelioAppActivity.this.finish();
				}
			}
		});
	}

	// 微博客户端重新启动本界面时带回分享结果
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Goes through onWeiboIntent so subclasses can route the intent to their own Weibo plugin.
		this.onWeiboIntent(intent);
	}

	protected void onWeiboIntent(Intent intent) {
		this.sinaWeiboPlugin.onNewIntent(intent);
	}

	// 接收微博客户端返回的分享结果。
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Codes 0, 1 and 2 give success, cancel and failure toasts; any other code shows nothing.
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, "发送新浪微博分享成功！", Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this, "您取消新浪微博分享！", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this, "发送新浪微博失败！" + baseResp.errMsg, Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public ShareBaseParams getShareBaseParams() {
		return this.shareBaseParams;
	}
}
