/*
 * Subclasses share these fields, which are filled afresh before each test. They call idle to run
 * work posted to the main looper, which stays queued until then.
 */
package com.dortelio.guangdong.qingyuan.jiaojing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dortelio.guangdong.qingyuan.jiaojing.js.QyJavascriptProxy;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Launches the app from its manifest and takes the bridge that it registered as "JsProxy". */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected ActivityController<GuangDongQingYuanJiaojingApp> controller;
	protected GuangDongQingYuanJiaojingApp app;
	protected QyJavascriptProxy js;

	@Before
	public void launch() {
		// setup() drives create, start, postCreate, resume and visible, so each test begins with a
		// resumed, visible activity.
		controller = Robolectric.buildActivity(GuangDongQingYuanJiaojingApp.class).setup();
		app = controller.get();
		js = (QyJavascriptProxy) shadowOf(app.appView).getJavascriptInterface("JsProxy");
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
