package com.dortelio.guangdong.qingyuan.jiaojing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dortelio.mobile.MyCordovaChromeClient;
import com.dortelio.mobile.MyCordovaWebView;
import com.dortelio.mobile.MyCordovaWebViewClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

public class AppTest extends AppTestCase {
	static final String START_URL = "http://site-a.vendorapp.example/html/index.html";

	@Test
	public void startLoadsTheConfiguredPageWithTheBridge() {
		ShadowWebView web = shadowOf(app.appView);
		assertTrue(app.appView instanceof MyCordovaWebView);
		assertEquals(START_URL, web.getLastLoadedUrl());
		assertTrue(web.getWebViewClient() instanceof MyCordovaWebViewClient);
		assertTrue(web.getWebChromeClient() instanceof MyCordovaChromeClient);
		assertTrue(js != null);
		assertEquals(0xFFE5E5E5, web.getBackgroundColor());
		assertTrue(ShadowLog.getLogsForTag("JPush").stream().anyMatch(l -> l.msg.startsWith("init")));
	}
}
