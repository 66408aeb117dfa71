/*
 * Shares text and images to the Weibo client through the Sina Weibo SDK and passes the client's
 * replies to the hosting activity. init must run first: it creates the API object, registers the
 * activity as reply listener and fixes the local share-picture path. sendRequest parses a
 * '#'-delimited string into a multi-message and sends it. onNewIntent hands later intents back to
 * the same listener.
 */
package com.dortelio.guangdong.qingyuan.jiaojing.xlweiboapi;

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

	private IWeiboAPI mWeiboAPI = null;
	private String sharePicName = "sharePic.png";
	private String SDCARD_ROOT = Environment.getExternalStorageDirectory().toString();
	private String sharePicPath = null;

	public interface ConstantS {
		String APP_KEY = "YOUR_WEIBO_APP_KEY";
		String REDIRECT_URL = "http://www.sina.com";
		String SCOPE = "email,direct_messages_read,direct_messages_write,"
				+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
				+ "follow_app_official_microblog," + "invitation_write";

		String CLIENT_ID = "client_id";
		String RESPONSE_TYPE = "response_type";
		String USER_REDIRECT_URL = "redirect_uri";
		String DISPLAY = "display";
		String USER_SCOPE = "scope";
		String PACKAGE_NAME = "packagename";
		String KEY_HASH = "key_hash";
	}

	private final Activity cordovaActivity;

	public SinaWeiboPlugin(Activity cordovaActivity) {
		this.cordovaActivity = cordovaActivity;
	}

	public void init() {
		this.mWeiboAPI = WeiboSDK.createWeiboAPI(this.cordovaActivity, this.cordovaActivity.getString(R.string.app_wbapp_id));
		// The cast throws ClassCastException unless the activity implements
		// IWeiboHandler.Response, which DortelioAppActivity does.
		this.mWeiboAPI.responseListener(this.cordovaActivity.getIntent(), (IWeiboHandler.Response) this.cordovaActivity);
		// The three parts are joined with no separator, so app_path must begin and end with '/'.
		// For example, root /storage/emulated/0 and app_path /qy/ give
		// /storage/emulated/0/qy/sharePic.png.
		this.sharePicPath = SDCARD_ROOT + this.cordovaActivity.getString(R.string.app_path) + this.sharePicName;
	}

	/**
	 * Expects txt as message#picture#link, with at least two '#' signs, and with the literal
	 * string null for any absent part. If the picture cannot be loaded, a toast is shown and
	 * nothing is sent.
	 */
	@SuppressWarnings("deprecation")
	public void sendRequest(String txt) {
		this.mWeiboAPI.registerApp();
		if (!this.mWeiboAPI.isWeiboAppInstalled()) {
			Toast.makeText(this.cordovaActivity, "您未安装新浪微博，请先安装新浪微博，谢谢！", Toast.LENGTH_LONG).show();
		} else if (this.mWeiboAPI.isWeiboAppSupportAPI()) {
			String[] msgs = txt.split("#");
			String msg = msgs[0].trim();
			String picurl = msgs[1].trim();
			String url = msgs[2].trim();

			WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
			// Covers the text-only case. For example, Hi#null#null yields a text object Hi linking
			// to the app share URL. If both message and picture are null, the message goes out
			// with no objects.
			if (!msg.equals("null") && picurl.equals("null")) {
				TextObject textObject = new TextObject();
				textObject.text = msg;
				textObject.actionUrl = this.cordovaActivity.getString(R.string.app_share_url);
				weiboMultiMessage.textObject = textObject;
			}
			if (!picurl.equals("null")) {
				try {
					// localPic reads the image already written at sharePicPath, and that file is
					// deleted after the request is sent. Any other picture value is fetched as a
					// URL.
					if ("localPic".equals(picurl)) {
						File file = new File(this.sharePicPath);
						FileInputStream input = new FileInputStream(file);
						Bitmap bmp = BitmapFactory.decodeStream(input);
						input.close();
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);

						ImageObject imageObject = new ImageObject();
						imageObject.identify = Util.generateId();
						imageObject.description = msg;
						imageObject.title = msg;

						imageObject.setImageObject(bmp);
						TextObject textObject = new TextObject();
						textObject.actionUrl = this.cordovaActivity.getString(R.string.app_share_url);
						textObject.text = msg;
						weiboMultiMessage.imageObject = imageObject;
						weiboMultiMessage.textObject = textObject;
					} else {
						InputStream stream = new URL(picurl).openStream();
						Bitmap bmp = BitmapFactory.decodeStream(stream);
						stream.close();
						ImageObject imageObject = new ImageObject();
						imageObject.identify = Util.generateId();
						imageObject.description = msg;
						imageObject.title = msg;

						imageObject.setImageObject(bmp);
						TextObject textObject = new TextObject();
						// When the third part is null, the link falls back to the picture's own
						// URL.
						textObject.actionUrl = url.equals("null") ? picurl : url;
						textObject.text = msg;
						weiboMultiMessage.imageObject = imageObject;
						weiboMultiMessage.textObject = textObject;
					}
				} catch (MalformedURLException e) {
					Toast.makeText(this.cordovaActivity, "获取图片失败", Toast.LENGTH_SHORT).show();
					return;
				} catch (IOException e) {
					Toast.makeText(this.cordovaActivity, "获取图片失败", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			SendMultiMessageToWeiboRequest req = new SendMultiMessageToWeiboRequest();
			// The current time in milliseconds serves as the transaction ID for this request.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.multiMessage = weiboMultiMessage;
			this.mWeiboAPI.sendRequest(this.cordovaActivity, req);

			// Only a localPic share deletes the file, so the next localPic share needs a freshly
			// written image.
			File file = new File(this.sharePicPath);
			if ("localPic".equals(picurl) && file != null) {
				file.delete();
			}
		} else {
			Toast.makeText(this.cordovaActivity, "当前微博版本不支持SDK分享", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Requires init to have run, since it uses mWeiboAPI. Share results carried by the intent
	 * reach the activity's onResponse.
	 */
	public void onNewIntent(Intent intent) {
		this.mWeiboAPI.responseListener(intent, (IWeiboHandler.Response) this.cordovaActivity);
	}
}
