package com.dortelio.guangdong.qingyuan.jiaojing;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on its Robolectric host (the README's start command): launches the app and
 * prints the page that its web view loaded and the bridge that it registered as "JsProxy".
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	/**
	 * Asserts nothing and only prints; it fails only if no bridge was registered, because
	 * getClass() is then called on null.
	 */
	@Test
	public void start() {
		GuangDongQingYuanJiaojingApp app = Robolectric.buildActivity(GuangDongQingYuanJiaojingApp.class).setup().get();
		System.out.println("loaded: " + shadowOf(app.appView).getLastLoadedUrl());
		System.out.println("JsProxy: " + shadowOf(app.appView).getJavascriptInterface("JsProxy").getClass().getName());
	}
}
