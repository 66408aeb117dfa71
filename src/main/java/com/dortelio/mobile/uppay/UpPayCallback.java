/*
 * Handles payment Messages by starting the UnionPay plugin with the transaction string in msg.obj.
 * handleMessage shows an error dialog for an empty string, checks the installed plugin's signature
 * and version through checkupmp, and then either starts payment or offers reinstallation through
 * installPlugin. The install dialog buttons reset the JavascriptProxy back flag and go back in the
 * web history, so setJsProxy must be called before a dialog can be answered.
 */
package com.dortelio.mobile.uppay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.unionpay.UPPayAssistEx;
import com.dortelio.mobile.js.JavascriptProxy;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.LOG;

public class UpPayCallback implements Handler.Callback {

	/**
	 * 插件未安装
	 */
	private static final int PLUGIN_NOT_INSTALLED = -1;

	/**
	 * 插件需要更新
	 */
	private static final int PLUGIN_NEED_UPGRADE = 2;

	/**
	 * Set through setJsProxy; read for the payment mode and written by the install dialog buttons.
	 */
	private JavascriptProxy jsProxy;

	private final CordovaActivity droidGap;


	public UpPayCallback(CordovaActivity droidGap) {
		this.droidGap = droidGap;
	}

	@Override
	public boolean handleMessage(Message msg) {
		String tn = "";
		// A null or empty transaction string stops here with a dialog; an obj that is not a String
		// would throw ClassCastException.
		if (msg.obj == null || ((String) msg.obj).length() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(droidGap);
			builder.setTitle("错误提示");
			builder.setMessage("网络连接失败,请重试!");
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			return false;
		} else {
			tn = (String) msg.obj;
		}

		/*************************************************
		 * 通过银联工具类启动支付插件
		 ************************************************/
		// mMode参数解释：
		// 0 - 启动银联正式环境
		// 1 - 连接银联测试环境
		int ret;
		// Any result other than 1, whether a missing package (-1) or a wrong signature or old
		// version (0), goes to the install prompt without starting payment.
		if (checkupmp() != 1) { // 版本检测
			installPlugin();
		} else {
			// With isProductPhone returning false, or with no proxy set, the mode is "01", the
			// test environment per the comment above.
			String mMode = jsProxy != null && jsProxy.isProductPhone() ? "00" : "01"; // 根据是否正式环境
			ret = UPPayAssistEx.startPay(droidGap, null, null, tn, mMode);
			
			// Other return values from startPay are left alone.
			if (ret == PLUGIN_NEED_UPGRADE  //插件需要更新
					|| ret == PLUGIN_NOT_INSTALLED) { // 插件未安装
				// 需要重新安装控件
				installPlugin();
			} 
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	/**
	 * 检查版本
	 */
	private int checkupmp() {
		// Returns 1 only when the package's first signature equals the joined signData and its
		// versionCode is at least 34, 0 when it is installed but fails either test, and -1 when
		// the package is not found.
		try {
			String pkgName = "com.unionpay.uppay";

			// 银联支付控件的签名
			String[] signData = new String[27];
			signData[0] = "30820267308201d0a00302010202044";
			signData[1] = "ecb7d98300d06092a8";
			signData[2] = "64886f70d01010505003078310b30090603550";
			signData[3] = "406130238363111300f060355040813085";
			signData[4] = "368616e676";
			signData[5] = "861693111300f060355040713085368616e67686169311730";
			signData[6] = "15060355040a130e4368696e6120556e696f6e50617931173015060355040b130e4";
			signData[7] = "368696e612055";
			signData[8] = "6e696f6e5061793111300f06035504031308556e696f6e5061";
			signData[9] = "79301e170d3131313132323130343634385a170d333631313135313034";
			signData[10] = "3634385a3078310b300906035504061302383631";
			signData[11] = "11300f060355040813085368616e67686169311130";
			signData[12] = "0f060355040713085368616e676861693117";
			signData[13] = "3015060355040a130e4368696e6120556e696";
			signData[14] = "f6e50617931173015060355040b130e4368696e6120556e696";
			signData[15] = "f6e5061793111300f06035504031308556e696f6e50617930819f300d060";
			signData[16] = "92a864886f70d010101050003818d0030818902818100c42e6236d5054ffccaa";
			signData[17] = "a430ecd929d562";
			signData[18] = "b1ff56cef0e21c87260c63ce3ca868bf5974c14";
			signData[19] = "d9255940da7b6cd07483f4b4243fd1825b2705";
			signData[20] = "08eb9b5c67474d027fa03ce35109b11604083ab6bb4df2c46240f879f";
			signData[21] = "8cc1d6ed5e1b2cc00489215aec3fc2eac008e767b0215981cb5e";
			signData[22] = "e94ddc285669ec06b8a405dd4341eac4ea7030203010001300d06092a864886f70d010105050003818";
			signData[23] = "1001a3e74c601e3beb1b7ae4f9ab2872a0aaf1dbc2cba89c7528cd";
			signData[24] = "54aa526e7a37d8ba2311a1d3d2ab79b3fbeaf3ebb9e7da9e7cdd9be1ae5a53595f47";
			signData[25] = "b1fdf62b0f540fca5458b063af9354925a6c3505a18ff164b6b195f6e517eaee1fb783";
			signData[26] = "64c2f89fdffa16729c9779f99562bc189d2ce4722ba0faedb11aa22d0d9db228fda";

			int version = 0;

			droidGap.getPackageManager().getActivityInfo(
					droidGap.getComponentName(), PackageManager.GET_META_DATA);

			// The result is discarded; the call throws NameNotFoundException when the package is
			// absent, which the catch turns into -1.
			droidGap.getPackageManager()
					.getApplicationInfo(pkgName,
							PackageManager.GET_UNINSTALLED_PACKAGES);

			PackageManager pm = droidGap.getPackageManager();

			PackageInfo pi = pm.getPackageInfo(pkgName,
					PackageManager.GET_SIGNATURES
							| PackageManager.GET_PERMISSIONS);

			String sign = pi.signatures[0].toCharsString();

			String expectedSign = "";
			// Joins the 27 pieces in index order; changing any piece changes the expected
			// signature.
			for (int i = 0; i < signData.length; i++) {
				expectedSign += signData[i];
			}

			if (sign != null && sign.equals(expectedSign) && pi.versionCode >= 34) {
				version = 1;
			}

			LOG.i("版本检查", pi.versionCode + "");
			LOG.i("版本检查", version + "");

			return version;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	/**
	 * 安装控件
	 */
	private void installPlugin() {
		// Both buttons set allowBack to true before backHistory; OK calls installUPPayPlugin
		// first.
		DialogInterface.OnClickListener clickedOk = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only an AlertDialog triggers the action.
				if (dialog instanceof AlertDialog) {
					UPPayAssistEx.installUPPayPlugin(droidGap);
					jsProxy.setHistoryBack(true);
					droidGap.backHistory();
				}
			}
		};

		DialogInterface.OnClickListener clickedCancel = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialog instanceof AlertDialog) {
					jsProxy.setHistoryBack(true);
					droidGap.backHistory();
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(droidGap);
		builder.setTitle("银联安全支付");
		builder.setMessage("银联安全支付控件未被正确安装，检查并重新安装？");
		builder.setPositiveButton("确定", clickedOk);
		builder.setNegativeButton("取消", clickedCancel);
		builder.create().show();
	}

	/**
	 * Must be set before an install dialog button is pressed, since both buttons dereference
	 * jsProxy.
	 */
	public void setJsProxy(JavascriptProxy jsProxy) {
		this.jsProxy = jsProxy;
	}

}
