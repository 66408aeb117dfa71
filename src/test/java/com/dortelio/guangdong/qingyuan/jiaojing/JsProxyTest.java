/*
 * Robolectric tests of the JavaScript bridge's methods, called as the page would call them:
 * environment flags, cache clearing, the back switch, the keyboard, opening links, the push alias,
 * the screenshot and the GPS state. Work that the bridge hands to a background task or to the main
 * thread is run with idle before the result is checked. ActiveInputMethodManager replaces
 * Robolectric's input method shadow for the keyboard test only.
 */
package com.dortelio.guangdong.qingyuan.jiaojing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class JsProxyTest extends AppTestCase {
	@Test
	public void environmentFlags() {
		assertTrue(js.isDortelioPhone());
		assertTrue(js.isProductPhone());
		assertEquals("bd09ll", js.gpsCoorType());
	}

	@Test
	public void clearCacheClearsTheWebViewAfterTheBackgroundTask() {
		// Makes background tasks run inline as soon as they are executed, so only their completion
		// step on the main looper stays pending.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		js.clearCache();
		// The cache clear is expected in the task's completion step, which runs only at the
		// following idle.
		assertFalse(shadowOf(app.appView).wasClearCacheCalled());
		idle();
		assertTrue(shadowOf(app.appView).wasClearCacheCalled());
	}

	@Test
	public void backSwitchIsKept() {
		assertTrue(js.isAllowBack());
		js.setHistoryBack(false);
		assertFalse(js.isAllowBack());
	}

	/** Robolectric's input method manager is never active; this one is while the keyboard shows. */
	@Implements(InputMethodManager.class)
	public static class ActiveInputMethodManager extends ShadowInputMethodManager {
		@Implementation
		protected boolean isActive() {
			return isSoftInputVisible();
		}
	}

	@Test
	@Config(shadows = ActiveInputMethodManager.class)
	public void keyboardIsShownForTheFocusedInputAndHidden() {
		InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Makes the web view the activity's focused view before the bridge is asked to focus it
		// and show the keyboard.
		shadowOf(app).setCurrentFocus(app.appView);
		js.requestFocus();
		idle();
		// requestFocus is expected to call focusSelected() in the page through a javascript: URL
		// and to raise the soft keyboard.
		assertEquals("javascript:focusSelected();", shadowOf(app.appView).getLastLoadedUrl());
		assertTrue(shadowOf(imm).isSoftInputVisible());
		js.closeKeyboard();
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void openLinkStartsTheBrowserUnlessBlank() {
		// A link that is only a space starts no activity.
		js.openDefaultBrowser(" ");
		assertNull(shadowOf(app).getNextStartedActivity());
		js.openDefaultBrowser("http://site-a.vendorapp.example/news.html");
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://site-a.vendorapp.example/news.html", intent.getDataString());
	}

	@Test
	public void pushAliasReachesJPush() {
		js.setJPushAlias("user42");
		assertTrue(ShadowLog.getLogsForTag("JPush").stream().anyMatch(l -> l.msg.contains("user42")));
	}

	@Test
	public void screenShotIsDrawnOnTheUiThreadAndSavedBelowTheStatusBar() throws InterruptedException {
		File file = new File(Environment.getExternalStorageDirectory() + app.getString(R.string.app_path), "sharePic.png");
		Thread[] drawnOn = new Thread[1];
		// The added view records the thread that draws it, so the test can check where the
		// screenshot is drawn.
		app.addContentView(new View(app) {
			@Override
			protected void onDraw(Canvas canvas) {
				drawnOn[0] = Thread.currentThread();
			}
		}, new ViewGroup.LayoutParams(10, 10));
		idle();
		// Forgets the draw from the first layout, so that only a draw caused by takeScreenShot
		// counts.
		drawnOn[0] = null;
		Thread bridge = new Thread(js::takeScreenShot); // the page's calls arrive on the bridge's own thread
		bridge.start();
		// While the bridge thread is alive, the main looper is idled about every 10 ms so that
		// work it posts to the UI thread can run; if the bridge waits for that work, it would
		// otherwise never finish.
		while (bridge.isAlive()) {
			idle();
			bridge.join(10);
		}
		assertSame(Looper.getMainLooper().getThread(), drawnOn[0]);
		Bitmap shot = BitmapFactory.decodeFile(file.getPath());
		View decor = app.getWindow().getDecorView();
		Rect visible = new Rect();
		decor.getWindowVisibleDisplayFrame(visible);
		assertEquals(decor.getWidth(), shot.getWidth());
		// The saved picture leaves out the strip above the visible frame's top; a decor 800 high
		// with visible.top 25 would give a picture 775 high.
		assertEquals(decor.getHeight() - visible.top, shot.getHeight());
	}

	@Test
	public void gpsReflectsTheProvider() {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertFalse(js.gpsEnabled());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		assertTrue(js.gpsEnabled());
	}
}
