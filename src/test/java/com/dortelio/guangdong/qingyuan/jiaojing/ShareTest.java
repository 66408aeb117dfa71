/*
 * Robolectric tests of sharing from the page to WeChat, Sina Weibo and QQ through the bridge. Each
 * target app is faked by installing a package entry in the shadow package manager. Each share is
 * then read back from the intent the activity started, whose extras carry the message fields. The
 * screenshot written by takeScreenShot serves both as a file URL and as the "localPic" source, and
 * the page's "null" strings are expected to become the app's share URL or no picture. Weibo's
 * reply arrives as a new intent delivered to the running activity.
 */
package com.dortelio.guangdong.qingyuan.jiaojing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTestCase {
	private String shareUrl;
	private File screenShot;

	@Before
	public void paths() {
		shareUrl = app.getString(R.string.app_share_url);
		screenShot = new File(Environment.getExternalStorageDirectory() + app.getString(R.string.app_path), "sharePic.png");
	}

	private void install(String packageName, int versionCode, Signature... signatures) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		info.signatures = signatures;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/** The WeChat SDK lets only the real WeChat's certificate through. */
	private void installWeChat() throws Exception {
		// Reads the certificate string the SDK compares against from its private WX_APP_SIGNATURE
		// field by reflection, so that the fake WeChat package passes the SDK's signature check.
		Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
		certificate.setAccessible(true);
		install("com.tencent.mm", 2000, new Signature((String) certificate.get(null)));
	}

	private Intent sent() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		// Fails the test when the share started no activity, so callers always get an intent.
		assertNotNull(intent);
		return intent;
	}

	@Test
	public void weChatTextGoesToAChat() throws Exception {
		installWeChat();
		// Title only: with "null" picture and link, the link becomes app_share_url and the scene
		// 0, WXSceneSession, a chat.
		js.sendToWX("路况", "null", "null", false);
		Intent intent = sent();
		assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
		assertEquals("路况", intent.getStringExtra("_wxobject_title"));
		assertEquals(shareUrl, intent.getStringExtra("_wxwebpageobject_webpageUrl"));
		assertEquals(0, intent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
	}

	@Test
	public void weChatPictureGoesToTheTimelineWithASmallThumbnail() throws Exception {
		installWeChat();
		// Saves the screenshot first, so that both the file URL and localPic have a picture to
		// read.
		js.takeScreenShot();
		js.sendToWX("路况", "file://" + screenShot, "http://site-a.vendorapp.example/a.html", true);
		Intent intent = sent();
		assertEquals(1, intent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
		assertEquals("http://site-a.vendorapp.example/a.html", intent.getStringExtra("_wxwebpageobject_webpageUrl"));
		// Checks that scaling the thumbnail to a width of 120 keeps its encoded data within 32 KB.
		assertTrue(intent.getByteArrayExtra("_wxobject_thumbdata").length <= 32 * 1024);

		js.sendToWX("路况", "localPic", "null", true);
		// localPic sends the image data itself, and the screenshot file is gone afterwards.
		assertNotNull(sent().getByteArrayExtra("_wximageobject_imageData"));
		assertFalse(screenShot.exists());
	}

	@Test
	public void weChatMissingSaysSo() {
		// No WeChat package is installed in this test, so the share stops at the toast.
		js.sendToWX("路况", "null", "null", false);
		assertEquals("您未安装微信，请先安装微信，谢谢！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void weiboSharesTextOrTextWithPicture() {
		// 10350 equals SUPPORT_API_VERSION in the Weibo stub, the oldest version that accepts a
		// share.
		install("com.sina.weibo", 10350);
		// Weibo and QQ shares take a single string of title, picture and link joined by '#'.
		js.shareToSinaWeibo("路况#null#null");
		Intent intent = sent();
		assertEquals("com.sina.weibo", intent.getPackage());
		assertEquals("路况", intent.getStringExtra("_weibo_message_text"));
		assertEquals(shareUrl, intent.getStringExtra("_weibo_message_action_url"));
		assertNull(intent.getByteArrayExtra("_weibo_message_image"));

		js.takeScreenShot();
		js.shareToSinaWeibo("路况#file://" + screenShot + "#null");
		intent = sent();
		assertEquals("file://" + screenShot, intent.getStringExtra("_weibo_message_action_url"));
		assertNotNull(intent.getByteArrayExtra("_weibo_message_image"));
	}

	@Test
	public void weiboMissingOrTooOldSaysSo() {
		js.shareToSinaWeibo("路况#null#null");
		assertEquals("您未安装新浪微博，请先安装新浪微博，谢谢！", ShadowToast.getTextOfLatestToast());
		// One below SUPPORT_API_VERSION: Weibo is installed but too old, so a different toast is
		// shown and still no activity starts.
		install("com.sina.weibo", 10349);
		js.shareToSinaWeibo("路况#null#null");
		assertEquals("当前微博版本不支持SDK分享", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void weiboReplyArrivesWhenWeiboRelaunchesTheApp() {
		String[] shown = { "发送新浪微博分享成功！", "您取消新浪微博分享！", "发送新浪微博失败！网络错误" };
		for (int errCode = 0; errCode < shown.length; errCode++) {
			// Reply codes 0, 1 and 2 each arrive through newIntent, as when Weibo relaunches the
			// app, and each shows its own toast; only the failure toast includes the error text.
			controller.newIntent(new Intent().putExtra("_weibo_resp_errcode", errCode).putExtra("_weibo_resp_errstr", "网络错误"));
			assertEquals(shown[errCode], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void qqSharesTitleWithTheAppLinkAPictureUrlOrTheScreenShot() {
		install("com.tencent.mobileqq", 1);
		js.shareTOQQHY("路况#null#null");
		Intent intent = sent();
		assertEquals("com.tencent.mobileqq", intent.getPackage());
		assertEquals("路况", intent.getStringExtra("summary"));
		assertEquals(shareUrl, intent.getStringExtra("targetUrl"));

		// A remote picture URL passes through as imageUrl, and a given link replaces the app's
		// share URL.
		js.shareTOQQHY("路况#http://site-a.vendorapp.example/p.png#http://site-a.vendorapp.example/a.html");
		intent = sent();
		assertEquals("http://site-a.vendorapp.example/p.png", intent.getStringExtra("imageUrl"));
		assertEquals("http://site-a.vendorapp.example/a.html", intent.getStringExtra("targetUrl"));

		// localPic sets req_type to 5 and passes the screenshot's file path in place of a URL.
		js.shareTOQQHY("路况#localPic#null");
		intent = sent();
		assertEquals(5, intent.getIntExtra("req_type", 0));
		assertEquals(screenShot.getPath(), intent.getStringExtra("imageLocalUrl"));
	}

	@Test
	public void qqMissingReportsItsError() {
		js.shareTOQQHY("路况#null#null");
		assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
	}
}
