/*
 * Shares a link to WeChat through the WeChat open SDK, either as a chat message or as a timeline
 * post. onCreate must run before sendMessage, since sendMessage uses the api object on its first
 * line. sendMessage replaces the "null" strings with defaults, attaches a thumbnail from a remote
 * picture or from the saved screenshot, sends the request and then deletes the screenshot.
 */
package com.dortelio.mobile.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import com.dortelio.guangdong.qingyuan.jiaojing.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * 微信分享：把文字、图片地址或本地截图分享给微信好友或朋友圈。
 */
public class WXEntryActivity {
	private static final int THUMB_SIZE = 120; // 缩略图边长，微信要求缩略图不超过32K

	private final Activity cordovaActivity;
	private IWXAPI api = null;
	private String sharePicName = "sharePic.png"; // 分享截图的名字
	/**
	 * Read once at construction; together with app_path and sharePicName it gives the screenshot
	 * path that sendMessage uses for localPic.
	 */
	private String SDCARD_ROOT = Environment.getExternalStorageDirectory().toString();

	public WXEntryActivity(Activity cordovaActivity) {
		this.cordovaActivity = cordovaActivity;
	}

	public void onCreate() {
		String appId = cordovaActivity.getString(R.string.app_wxapi_id);
		api = WXAPIFactory.createWXAPI(cordovaActivity, appId);
		api.registerApp(appId);
	}

	// "null"表示该项为空；picurl为"localPic"时分享本地截图
	public void sendMessage(String title, String picurl, String url, boolean isTimeline) {
		if (!api.isWXAppInstalled()) {
			Toast.makeText(cordovaActivity, "您未安装微信，请先安装微信，谢谢！", Toast.LENGTH_LONG).show();
			return;
		}
		// A missing link falls back to the app_share_url resource.
		if (url.equals("null")) {
			url = cordovaActivity.getString(R.string.app_share_url);
		}
		String sharePicPath = SDCARD_ROOT + cordovaActivity.getString(R.string.app_path) + sharePicName;
		WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
		Bitmap bmp = null;
		try {
			if ("localPic".equals(picurl)) {
				bmp = BitmapFactory.decodeFile(sharePicPath);
				// For the screenshot, the image replaces the webpage as the media object, so the
				// link itself is not sent; decodeFile gives null when the file is absent.
				msg.mediaObject = new WXImageObject(bmp);
			} else if (!picurl.equals("null")) {
				bmp = BitmapFactory.decodeStream(new URL(picurl).openStream());
			}
		} catch (IOException e) {
			Toast.makeText(cordovaActivity, "获取图片失败", Toast.LENGTH_SHORT).show();
		}
		if (bmp != null) {
			// Keeps the aspect ratio at a width of 120. A 600x400 picture gives 120*400/600 = 80,
			// and Math.max stops a very wide picture from reaching height 0, which
			// createScaledBitmap rejects.
			int height = Math.max(1, THUMB_SIZE * bmp.getHeight() / bmp.getWidth());
			msg.setThumbImage(Bitmap.createScaledBitmap(bmp, THUMB_SIZE, height, true));
		}
		msg.title = title.equals("null") ? null : title;
		// The description repeats the title, so both are null when the title is "null".
		msg.description = msg.title;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
		if ("localPic".equals(picurl)) {
			new File(sharePicPath).delete();
		}
	}
}
