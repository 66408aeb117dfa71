/*
 * Robolectric tests of the launched app's web view: its start page, clients, bridge, background
 * colour and push setup, the delayed remind page, how load errors are handled, and the cleanup on
 * shutdown. Each test starts from the activity that AppTestCase prepares. It calls the installed
 * WebViewClient directly through pageFinished and error, then reads the result from the shadow web
 * view, the latest alert dialog or the activity's finishing state. DortelioAppActivity.remindUrl
 * is static and outlives a single test, so forgetRemindUrl resets it after each one.
 */
package com.dortelio.guangdong.qingyuan.jiaojing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dortelio.mobile.MyCordovaChromeClient;
import com.dortelio.mobile.MyCordovaWebView;
import com.dortelio.mobile.MyCordovaWebViewClient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;

import com.dortelio.mobile.DortelioAppActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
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
		// The JPush stub logs a line starting with "init" under the tag JPush, so this shows that
		// push was initialised during setup.
		assertTrue(ShadowLog.getLogsForTag("JPush").stream().anyMatch(l -> l.msg.startsWith("init")));
	}

	static final String ERROR_URL = "http://site-a.vendorapp.example/html/error.html";

	@After
	public void forgetRemindUrl() {
		DortelioAppActivity.remindUrl = null;
	}

	private void pageFinished(String url) {
		shadowOf(app.appView).getWebViewClient().onPageFinished(app.appView, url);
	}

	private void error(int code, String url) {
		shadowOf(app.appView).getWebViewClient().onReceivedError(app.appView, code, "failed", url);
		// Runs whatever the error handling queued on the main looper before the test checks the
		// result.
		idle();
	}

	@Test
	public void remindPageLoadsAfterTheStartPageOnly() {
		pageFinished(START_URL);
		assertEquals(START_URL, shadowOf(app.appView).getLastLoadedUrl());

		DortelioAppActivity.remindUrl = "http://site-a.vendorapp.example/html/remind.html";
		// With remindUrl set, finishing a page other than the start page loads nothing new.
		pageFinished("http://site-a.vendorapp.example/html/other.html");
		assertEquals(START_URL, shadowOf(app.appView).getLastLoadedUrl());
		pageFinished(START_URL);
		// Lets 2005 ms of main-looper time pass, enough for the delayed load of the remind page to
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2005));
		assertEquals(DortelioAppActivity.remindUrl, shadowOf(app.appView).getLastLoadedUrl());
	}

	@Test
	public void ignoredUrlErrorDoesNothing() {
		// A host lookup failure on ip.html is expected to change nothing: same page, still
		// visible, no dialog.
		error(WebViewClient.ERROR_HOST_LOOKUP, "http://site-a.vendorapp.example/html/ip.html");
		assertEquals(START_URL, shadowOf(app.appView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, app.appView.getVisibility());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void networkErrorLoadsTheWhiteListedErrorPage() {
		error(WebViewClient.ERROR_CONNECT, START_URL);
		assertEquals(ERROR_URL, shadowOf(app.appView).getLastLoadedUrl());
		assertTrue(shadowOf(app.appView).wasClearHistoryCalled());
	}

	@Test
	public void networkErrorWithoutAnUsableErrorPageShowsTheDialogThatFinishes() {
		// Here the failing URL is the error page itself, so there is no page to fall back to; the
		// web view is hidden and the dialog's button finishes the activity.
		error(WebViewClient.ERROR_FILE_NOT_FOUND, ERROR_URL);
		assertEquals(View.GONE, app.appView.getVisibility());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络异常", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(app.isFinishing());

		// The test expects an errorurl extra pointing to another site not to be loaded. The start
		// page stays, and the dialog message carries the code, -2 being
		// WebViewClient.ERROR_HOST_LOOKUP.
		app.getIntent().putExtra("errorurl", "http://elsewhere.example/error.html");
		error(WebViewClient.ERROR_HOST_LOOKUP, START_URL);
		assertEquals(START_URL, shadowOf(app.appView).getLastLoadedUrl());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("(-2)"));
	}

	@Test
	public void otherErrorsGoToCordovasDefault() {
		error(WebViewClient.ERROR_TIMEOUT, ERROR_URL);
		// Codes outside the handled ones get a dialog whose message is the description followed by
		// the URL in brackets.
		assertEquals("failed (" + ERROR_URL + ")", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void shutDownClearsRemindUrlAndCache() {
		DortelioAppActivity.remindUrl = "http://site-a.vendorapp.example/html/remind.html";
		// Walks the activity through pause, stop and destroy, the path that must clear the static
		// remindUrl and the web view cache.
		controller.pause().stop().destroy();
		assertNull(DortelioAppActivity.remindUrl);
		assertTrue(shadowOf(app.appView).wasClearCacheCalled());
	}
}
