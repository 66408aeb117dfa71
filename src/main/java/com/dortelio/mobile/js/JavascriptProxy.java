/*
 * Exposes Android features to page JavaScript through @JavascriptInterface methods, covering
 * sharing, screenshots, payment, push alias, GPS state, keyboard and cache. The WebView and the
 * share helpers come in through setters after construction, and the methods that use them
 * dereference those fields directly, so each setter must run before the page calls the matching
 * method. A payment request leaves as a Message on mHandler, and the result goes back to the page
 * through firePayCallbackEvent. Page script and UpPayCallback both write the allowBack flag.
 */
package com.dortelio.mobile.js;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.dortelio.guangdong.qingyuan.jiaojing.R;
import com.dortelio.mobile.UpdateManager;
import com.dortelio.mobile.qqshare.QQHaoYouSharePlugin;
import com.dortelio.mobile.wxapi.WXEntryActivity;
import com.dortelio.mobile.xlweiboapi.SinaWeiboPlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.FutureTask;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.LOG;

/**
 * js交互代理
 * 
 */
public class JavascriptProxy {
	
			private CordovaActivity droidGap;
			private WebView appView;
			private WXEntryActivity wxEntryActivity;
			private SinaWeiboPlugin sinaWeiboPlugin;
			private QQHaoYouSharePlugin qqHaoYouSharePlugin;
			private Handler mHandler;
			/**
			 * Starts true; setHistoryBack writes it, isAllowBack reads it, and UpPayCallback sets
			 * it back to true before leaving the page.
			 */
			private boolean allowBack = true; //是否允许返回
			
			private String sharePicName = "sharePic.png"; //分享截图的名字
			private String SDCARD_ROOT = Environment.getExternalStorageDirectory().toString();
			private String saveSharePicPath = null; //存放截图的路径
			
			private LocationManager locationManager;
			


	public JavascriptProxy(CordovaActivity droidGap,Handler mHandler) {
		this.droidGap = droidGap;
		this.mHandler = mHandler;
		// No separator is added between the storage root, the app_path resource and later the file
		// name, so the resource must supply them; with app_path "/app/" the screenshot path would
		// be root + "/app/sharePic.png".
		saveSharePicPath = SDCARD_ROOT + droidGap.getString(R.string.app_path);
	}

	/**
	 * 为js交互代理类设置微信操作类
	 * 
	 * @param wxEntryActivity
	 */
	public void setWxEntryActivity(WXEntryActivity wxEntryActivity) {
		this.wxEntryActivity = wxEntryActivity;
	}

	/**
	 * 为js交互代理类设置新浪微博操作类
	 * 
	 * @param sinaWeiboPlugin
	 */
	public void setSinaWeiboPlugin(SinaWeiboPlugin sinaWeiboPlugin) {
		this.sinaWeiboPlugin = sinaWeiboPlugin;
	}
	/**
	 * 为js交互代理类设置QQ好友分享操作类
	 * @param qqHaoYouSharePlugin
	 */
	public void setQqHaoYouSharePlugin(QQHaoYouSharePlugin qqHaoYouSharePlugin){
		this.qqHaoYouSharePlugin = qqHaoYouSharePlugin;
	}

	/**
	 * 为js交互代理类设置webView(当前Active的webView)
	 * @param appView
	 */
	
	public void setAppView(WebView appView) {
		this.appView = appView;
	}
	
	@JavascriptInterface
	public boolean isDortelioPhone() {
		return true;
	}
	
	/**
	 * 是否正式环境
	 */
	@JavascriptInterface
	public boolean isProductPhone() {
		// Always false here, which makes UpPayCallback choose mode "01".
		return  false;
	}
	
	
	/**
	 * 清除缓存
	 */
	@JavascriptInterface
	public void clearCache() {
		// The background step is empty; the task only exists so droidGap.clearCache() runs in
		// onPostExecute, which AsyncTask runs on the UI thread rather than the bridge thread.
		AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				droidGap.clearCache();
			}
		};
		asyncTask.execute();
	}
	
	/**
	 * set是否允许返回
	 * @param allowBack
	 */
	@JavascriptInterface
	public void setHistoryBack(boolean allowBack){
		this.allowBack = allowBack;
		Log.i("setHistoryBack", allowBack+"");
	}
	
	/**
	 * get是否允许返回
	 * @return
	 */
	@JavascriptInterface
	public boolean isAllowBack(){
		return this.allowBack;
	}
	
	/**
	 * 输入框获取焦点，底部弹出软键盘
	 */
	@JavascriptInterface
	public void requestFocus(){
		
		 // WebView and input method calls must happen on the UI thread; the page's focusSelected()
		 // is queued before the keyboard is requested.
		 droidGap.runOnUiThread(new Runnable() {
		        public void run() {
		        	appView.loadUrl("javascript:focusSelected();");  
		        	InputMethodManager mgr = (InputMethodManager) droidGap.getSystemService(Context.INPUT_METHOD_SERVICE);
		        	mgr.showSoftInput(appView, InputMethodManager.SHOW_IMPLICIT);  
		        }
		    });
	}
	
	/**
	 * 调用系统默认浏览器
	 */
	@JavascriptInterface
	public void openDefaultBrowser(String url) {		
		// Check that browser can be opened
		if (url != null && url.trim().length() > 0) {
			// A URL containing '@' is not opened but split into two fields for UpdateManager;
			// limit -1 keeps empty parts, so "a@b" gives ("a","b"), "a@" gives ("a",""), and parts
			// after a second '@' are ignored.
			if(url.indexOf("@")!=-1){//检查更新
				String[] split = url.split("@", -1);
				UpdateManager manager = new UpdateManager(droidGap, split[0],split[1]);  
		        manager.update();			
			}else{	
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					droidGap.getActivity().startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// Reached when no installed app handles the URI; the error is only logged.
					LOG.e("JavascriptProxy", "Error dialing " + url + ": " + e.toString());
				}
			}
		}
	}
	
	/**
	 * 银联支付跳转
	 * @param tn 支付跳转串
	 */
	@JavascriptInterface
	public void doUpPay(String tn){
		// The transaction string travels as msg.obj; a Handler.Callback such as UpPayCallback
		// reads it there and treats null or empty as a network error.
		Message msg = mHandler.obtainMessage(); 
		msg.obj = tn;           
        mHandler.sendMessage(msg);  

	}
	
	

	/**
	 * 回调前台，通知支付结果
	 */
	@JavascriptInterface
	public void firePayCallbackEvent(String result) {
		// Escaping keeps quotes or backslashes in result from ending the single-quoted literal; a
		// null result arrives as the text "null", and the JS try/catch hides a missing page
		// function.
		appView.loadUrl("javascript:try{firePayCallbackEvent('"+ toJsStringContent(String.valueOf(result)) +"')}catch(e){};");
	}

	/**
	 * 将文本转换为js字符串字面量内容
	 */
	private static String toJsStringContent(String value) {
		// Letters and digits pass through; every other UTF-16 unit becomes backslash, 'u' and four
		// hex digits, left-padded with zeros, e.g. an apostrophe (hex 27) becomes
		// backslash-u-0027. A char never needs more than four hex digits, so padding is always
		// enough.
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}

	/**
	 * 设置极光推送别名参数
	 * @param alias  
	 */
	@JavascriptInterface
	public void setJPushAlias(String alias) {
		Log.i("alias:", alias);
		JPushInterface.setAliasAndTags(droidGap.getApplicationContext(), alias, null);
	}

	/**
	 * 分享文字和图片到朋友圈和好友 
	 */
	@JavascriptInterface
	public void sendToWX(final String title,final String picurl, final String url,final boolean isTimeline) {
		// Needs setWxEntryActivity first; the Sina and QQ methods below likewise need their
		// setters.
		wxEntryActivity.sendMessage(title,picurl, url,isTimeline);
	}

	/**
	 * 分享文字和图片到新浪微博
	 */
	@JavascriptInterface
	public void shareToSinaWeibo(final String txt) {
		sinaWeiboPlugin.sendRequest(txt);
	}
	
	/**
	 * 分享文字和图片到qq好友
	 */
	@JavascriptInterface
	public void shareTOQQHY(final String msg) {
		qqHaoYouSharePlugin.sendRequest(msg);
	}
	
	/**
	 * 获取当前界面截图
	 */
	@JavascriptInterface
	public void takeScreenShot(){
		// Removing the old file first means a failed save leaves no earlier screenshot to be
		// shared.
		File  file = new  File(saveSharePicPath+sharePicName);//删除原来的截图
   	    if (file!=null){
   		    file.delete();
   	    }
		 
		// 在UI线程截图，截图保存后才返回
		FutureTask<Void> task = new FutureTask<Void>(new Runnable() {
			public void run() {
         // 获取当前显示的view
         @SuppressWarnings("deprecation")
        View view = droidGap.getWindow().getDecorView();
         view.setDrawingCacheEnabled(true);
         view.buildDrawingCache();

         // 得到可显示的图标
         Bitmap bitmap = view.getDrawingCache();
         
         /**
          * 获取状态栏高度
          */
         Rect frame = new Rect();
         droidGap.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
         int statusBarHeight = frame.top;
         // 获取屏幕长和高
         int width = bitmap.getWidth();
         int height = bitmap.getHeight();

         // Crops off the status bar: a 1080x1920 cache with frame.top 63 yields a 1080x1857
         // bitmap.
         Bitmap screenBitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight, width,
                         height - statusBarHeight);                 
         // 去掉缓存
         view.destroyDrawingCache();
         
         saveSharePic(screenBitmap);
			}
		}, null);
		droidGap.runOnUiThread(task);
		try {
			task.get();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	
	/**
	 * 保存分享图片
	 * @param bitmap
	 */
	public void saveSharePic( Bitmap bitmap ){
		FileOutputStream fosShare =null;
		try {

			// Creates the folder when missing; any exception, such as no storage access, is only
			// logged and the caller is not told.
			File path = new File(saveSharePicPath);
			if (!path.exists())
				path.mkdirs();

			fosShare = new FileOutputStream(saveSharePicPath + sharePicName);
			if (null != fosShare) {
				// 把位图输入到指定文件中
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fosShare);
				fosShare.flush();
				fosShare.close();
			}
		} catch (Exception e) {
			Log.e("saveSharePic", e.getMessage(), e);
		}
		
	}
	
	/**
	 * GPS功能是否打开
	 * @return
	 */
	@JavascriptInterface
	public boolean gpsEnabled(){
		// Fetched once and cached for later calls.
		if(locationManager == null){
			locationManager = (LocationManager) droidGap.getActivity().getSystemService(Context.LOCATION_SERVICE);
		}
		
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	/**
	 * 坐标版本
	 * @return
	 */
	@JavascriptInterface
	public String gpsCoorType(){
		return "bd09ll";
	}
	
	/**
	 * 关闭软键盘
	 */
	@JavascriptInterface
	public  void closeKeyboard(){
		InputMethodManager imm = (InputMethodManager)droidGap.getSystemService(Context.INPUT_METHOD_SERVICE);  
        // Only while the input method is active, hides it for the focused view's window three
        // times, with flags 0, HIDE_IMPLICIT_ONLY and HIDE_NOT_ALWAYS.
        if (imm.isActive()) {  
            imm.hideSoftInputFromWindow(droidGap.getCurrentFocus().getWindowToken(), 0);  
            imm.hideSoftInputFromWindow(droidGap.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);  
            imm.hideSoftInputFromWindow(droidGap.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
        }
	}

}
