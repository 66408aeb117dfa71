/*
 * Stand-in for Apache Cordova 3's CordovaActivity, whose API the served Cordova no longer has:
 * the members that this app calls, doing Cordova 3's work with one web view and no splash screen.
 */
package org.apache.cordova;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import java.util.Locale;

public class CordovaActivity extends Activity implements CordovaInterface {
	public CordovaWebView appView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.init(this);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	public void init() {
		CordovaWebView webView = new CordovaWebView(this);
		init(webView, new CordovaWebViewClient(this, webView), new CordovaChromeClient(this, webView));
	}

	public void init(CordovaWebView webView, CordovaWebViewClient webViewClient, CordovaChromeClient webChromeClient) {
		appView = webView;
		appView.setWebViewClient(webViewClient);
		appView.setWebChromeClient(webChromeClient);
		setContentView(appView);
	}

	public void loadUrl(String url) {
		if (appView == null) {
			init();
		}
		appView.setBackgroundColor(getIntegerProperty("backgroundColor", Color.BLACK));
		appView.loadUrl(url);
	}

	public void setIntegerProperty(String name, int value) {
		getIntent().putExtra(name.toLowerCase(Locale.ROOT), value);
	}

	public int getIntegerProperty(String name, int defaultValue) {
		Bundle extras = getIntent().getExtras();
		return extras == null ? defaultValue : extras.getInt(name.toLowerCase(Locale.ROOT), defaultValue);
	}

	public String getStringProperty(String name, String defaultValue) {
		Bundle extras = getIntent().getExtras();
		return extras == null ? defaultValue : extras.getString(name.toLowerCase(Locale.ROOT), defaultValue);
	}

	/**
	 * With no appView this throws NullPointerException, unlike Cordova 3, which calls init()
	 * first.
	 */
	public void clearCache() {
		appView.clearCache(true);
	}

	public boolean backHistory() {
		if (appView != null && appView.canGoBack()) {
			appView.goBack();
			return true;
		}
		return false;
	}

	/**
	 * Dismisses the loading spinner; this stand-in shows none.
	 */
	public void spinnerStop() {
	}

	/**
	 * Cordova's default: the errorUrl page when it is configured and allowed, else an error dialog
	 * whose button finishes the activity.
	 */
	public void onReceivedError(int errorCode, final String description, final String failingUrl) {
		final String errorUrl = getStringProperty("errorUrl", null);
		if (errorUrl != null && (errorUrl.startsWith("file://") || Config.isUrlWhiteListed(errorUrl)) && !failingUrl.equals(errorUrl)) {
			runOnUiThread(new Runnable() {
				public void run() {
					appView.showWebPage(errorUrl, false, true, null);
				}
			});
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					appView.setVisibility(View.GONE);
					new AlertDialog.Builder(CordovaActivity.this).setTitle("Application Error")
							.setMessage(description + " (" + failingUrl + ")").setCancelable(false)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									finish();
								}
							}).show();
				}
			});
		}
	}
}
