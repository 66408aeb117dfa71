/*
 * Offers an app update. update() shows a dialog with the given message, and choosing download
 * fetches the package at apkUrl on a background task into the app's folder on external storage.
 * When the task ends, onPostExecute runs on the UI thread and either shows a failure toast or
 * opens the system installer on the saved file. The activity passed to the constructor is the
 * dialog's context, supplies the app_path string and starts the installer.
 */
package com.dortelio.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.dortelio.guangdong.qingyuan.jiaojing.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 应用更新：询问用户后下载新版安装包到sd卡，并打开安装界面。
 */
public class UpdateManager {
	private final Activity droidGap;
	private final String apkUrl; // 新版安装包的下载地址
	private final String updateMsg; // 提示用户的更新内容

	public UpdateManager(Activity droidGap, String apkUrl, String updateMsg) {
		this.droidGap = droidGap;
		this.apkUrl = apkUrl;
		this.updateMsg = updateMsg;
	}

	public void update() {
		AlertDialog.Builder builder = new AlertDialog.Builder(droidGap);
		builder.setTitle("软件版本更新");
		builder.setMessage(updateMsg);
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				download();
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void download() {
		// The file takes the last path segment of the URL as its name: an apkUrl ending in /qy.apk
		// is saved as qy.apk under app_path. A URL with no slash keeps the whole string, because
		// lastIndexOf gives -1 and the substring starts at 0.
		final File apkFile = new File(Environment.getExternalStorageDirectory() + droidGap.getString(R.string.app_path),
				apkUrl.substring(apkUrl.lastIndexOf('/') + 1));
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				// Creates the folder first, because FileOutputStream cannot open a file in a
				// directory that does not exist.
				apkFile.getParentFile().mkdirs();
				byte[] buf = new byte[8192];
				try (InputStream in = new URL(apkUrl).openStream(); FileOutputStream out = new FileOutputStream(apkFile)) {
					for (int n = in.read(buf); n != -1; n = in.read(buf)) {
						out.write(buf, 0, n);
					}
					return true;
				} catch (Exception e) {
					// Removes any partly written file so that a failed download does not leave a
					// truncated package behind; false makes onPostExecute show the failure toast.
					apkFile.delete();
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean downloaded) {
				if (!downloaded) {
					Toast.makeText(droidGap, "下载失败，请稍后重试！", Toast.LENGTH_LONG).show();
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				droidGap.startActivity(intent);
			}
		}.execute();
	}
}
