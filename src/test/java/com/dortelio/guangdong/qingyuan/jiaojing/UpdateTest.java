/*
 * Robolectric tests of the update flow, reached through openDefaultBrowser with an argument of the
 * form "<apk url>@<message>". A local HttpServer on a free port serves a small fake package at
 * /qy.apk. Each test confirms the dialog, lets the download run inline, idles the main looper so
 * the completion step runs, and then checks either the saved file and installer intent or the
 * failure toast.
 */
package com.dortelio.guangdong.qingyuan.jiaojing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends AppTestCase {
	static final byte[] APK = "new version".getBytes();
	private HttpServer server;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system choose a free port, which update reads back through getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/qy.apk", exchange -> {
			exchange.sendResponseHeaders(200, APK.length);
			exchange.getResponseBody().write(APK);
			exchange.close();
		});
		server.start();
		// Background tasks run inline on execute, so after the idle in update both the download
		// and its completion are done.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private void update(String file) {
		js.openDefaultBrowser("http://127.0.0.1:" + server.getAddress().getPort() + "/" + file + "@有新版本");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有新版本", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void downloadsTheNewVersionAndOpensTheInstaller() throws Exception {
		update("qy.apk");
		File apk = new File(Environment.getExternalStorageDirectory() + app.getString(R.string.app_path), "qy.apk");
		assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void failedDownloadSaysSo() {
		// No context serves missing.apk, so the server answers 404, openStream throws, and the
		// download ends in the failure toast.
		update("missing.apk");
		assertEquals("下载失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
	}
}
