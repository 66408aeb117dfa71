/*
 * Shares text and images to Sina Weibo for a host activity through the Weibo SDK. init must run
 * first: it creates the API object, registers the activity as the response handler and fixes the
 * local share picture path. sendRequest then checks the installed Weibo app, builds a message from
 * a '#'-separated string and sends it. onNewIntent passes later intents to the same handler, and
 * the activity must implement IWeiboHandler.Response because each listener call casts it to that
 * type.
 */
package com.dortelio.mobile.xlweiboapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import com.sina.weibo.sdk.WeiboSDK;
import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.IWeiboHandler;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.utils.Util;
import com.dortelio.guangdong.qingyuan.jiaojing.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class SinaWeiboPlugin {
	/**
	 * Null until init runs; sendRequest and onNewIntent dereference it, so calling either one
	 * before init throws NullPointerException.
	 */
	private IWeiboAPI mWeiboAPI = null;
	private String sharePicName = "sharePic.png";
	private String SDCARD_ROOT = Environment.getExternalStorageDirectory()
			.toString();
	/**
	 * Built in init as storage root, then the app_path resource, then sharePicName; with root
	 * /sdcard and app_path /app/ it is /sdcard/app/sharePic.png, so app_path must supply both
	 * slashes.
	 */
	private String sharePicPath = null;
	private final Activity cordovaActivity;

	public SinaWeiboPlugin(final Activity cordovaActivity) {
		this.cordovaActivity = cordovaActivity;
	}

	public void init() {
		mWeiboAPI = WeiboSDK.createWeiboAPI(cordovaActivity,
				cordovaActivity.getString(R.string.app_wxapi_share_url));

		// Hands the intent that started the activity to the SDK's response listener, with the
		// activity as handler.
		mWeiboAPI.responseListener(cordovaActivity.getIntent(),
				(IWeiboHandler.Response) cordovaActivity);
		sharePicPath = SDCARD_ROOT
				+ cordovaActivity.getString(R.string.app_path) + sharePicName;
	}

	// txt has the form "message#pictureUrl#linkUrl"; "null" marks an absent part
	public void sendRequest(final String txt) {

		// Registers the app before every share; if Weibo is missing or too old for the SDK API, a
		// toast is shown and nothing is sent.
		mWeiboAPI.registerApp();
		if (!mWeiboAPI.isWeiboAppInstalled()) {
			Toast.makeText(cordovaActivity, "您未安装新浪微博，请先安装新浪微博，谢谢！",
					Toast.LENGTH_LONG).show();
		} else if (!mWeiboAPI.isWeiboAppSupportAPI()) {
			Toast.makeText(cordovaActivity, "当前微博版本不支持SDK分享",
					Toast.LENGTH_SHORT).show();

		} else {
			// split drops trailing empty strings, so txt needs three non-empty parts such as
			// "hi#null#null"; "hi" or "hi#null#" makes msgs[1] or msgs[2] throw
			// ArrayIndexOutOfBoundsException.
			final String[] msgs = txt.split("#");
			final String msg = msgs[0].trim();
			final String picurl = msgs[1].trim();
			final String url = msgs[2].trim();
			final WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();

			// Text only: "hi#null#null" yields one TextObject linking to the app_share_url
			// resource; if msg and picurl are both "null", no branch runs and an empty message is
			// still sent.
			if (!msg.equals("null") && picurl.equals("null")) {
				final TextObject textObject = new TextObject();
				textObject.text = msg;
				textObject.actionUrl = cordovaActivity
						.getString(R.string.app_share_url);
				weiboMultiMessage.textObject = textObject;

			} else if (!picurl.equals("null")) {
				try {
					// "localPic" loads the image saved at sharePicPath instead of a URL, and the
					// link is the app_share_url resource.
					if ("localPic".equals(picurl)) {
						final File file = new File(sharePicPath);
						final FileInputStream input = new FileInputStream(file);
						final Bitmap bmp = BitmapFactory.decodeStream(input);
						input.close();
						final ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);

						final ImageObject imageObject = new ImageObject();
						imageObject.identify = Util.generateId();
						imageObject.description = msg;
						imageObject.title = msg;
						imageObject.setImageObject(bmp);
						final TextObject textObject = new TextObject();
						textObject.actionUrl = cordovaActivity
								.getString(R.string.app_share_url);
						textObject.text = msg;
						weiboMultiMessage.imageObject = imageObject;
						weiboMultiMessage.textObject = textObject;
					} else {
						// The download blocks the calling thread; the link is url, or the picture
						// URL itself when url is "null".
						final URL image = new URL(picurl);
						final InputStream stream = image.openStream();
						final Bitmap bmp = BitmapFactory.decodeStream(stream);
						stream.close();

						final ImageObject imageObject = new ImageObject();
						imageObject.identify = Util.generateId();
						imageObject.description = msg;
						imageObject.title = msg;
						imageObject.setImageObject(bmp);
						final TextObject textObject = new TextObject();

						textObject.actionUrl = url.equals("null") ? picurl
								: url;
						textObject.text = msg;
						weiboMultiMessage.imageObject = imageObject;
						weiboMultiMessage.textObject = textObject;

					}
				} catch (final MalformedURLException e) {
					// A bad URL or failed read shows a short toast and returns before any request
					// is built, so nothing is shared.
					Toast.makeText(cordovaActivity, "获取图片失败",
							Toast.LENGTH_SHORT).show();
					return;
				} catch (final IOException e) {
					Toast.makeText(cordovaActivity, "获取图片失败",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}

			final SendMultiMessageToWeiboRequest req = new SendMultiMessageToWeiboRequest();
			// The current time in milliseconds serves as the request's transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.multiMessage = weiboMultiMessage;
			mWeiboAPI.sendRequest(cordovaActivity, req);
			// The local picture is deleted right after the request is handed to the SDK, so each
			// local share needs the file written again.
			final File file = new File(sharePicPath);
			if ("localPic".equals(picurl) && (file != null)) {
				file.delete();
			}

		}
	}

	/**
	 * Passes intents delivered to the running activity to the same response handler; init must
	 * have run.
	 */
	public void onNewIntent(final Intent intent) {
		mWeiboAPI
				.responseListener(intent, (IWeiboHandler.Response) cordovaActivity);
	}

	/**
	 * Authorization request parameter names and values; SCOPE is one comma-separated string of
	 * requested permissions.
	 */
	public static interface ConstantS {
		public static final String CLIENT_ID = "client_id";
		public static final String USER_REDIRECT_URL = "redirect_uri";
		public static final String USER_SCOPE = "scope";
		public static final String RESPONSE_TYPE = "response_type";
		public static final String DISPLAY = "display";
		public static final String KEY_HASH = "key_hash";
		public static final String PACKAGE_NAME = "packagename";
		public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
		public static final String REDIRECT_URL = "http://www.sina.com";
		public static final String SCOPE = "email,direct_messages_read,"
				+ "direct_messages_write," + "friendships_groups_read,"
				+ "friendships_groups_write," + "statuses_to_me_read,"
				+ "follow_app_official_microblog," + "invitation_write";

	}

}
