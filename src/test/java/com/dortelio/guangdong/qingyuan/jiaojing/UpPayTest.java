package com.dortelio.guangdong.qingyuan.jiaojing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

public class UpPayTest extends AppTestCase {
	/** The UnionPay plugin's certificate, as UpPayCallback checks it. */
	static final String PLUGIN_SIGNATURE = "30820267308201d0a00302010202044ecb7d98300d06092a864886f70d01010505003078310b30090603550406130238363111300f060355040813085368616e676861693111300f060355040713085368616e6768616931173015060355040a130e4368696e6120556e696f6e50617931173015060355040b130e4368696e6120556e696f6e5061793111300f06035504031308556e696f6e506179301e170d3131313132323130343634385a170d3336313131353130343634385a3078310b30090603550406130238363111300f060355040813085368616e676861693111300f060355040713085368616e6768616931173015060355040a130e4368696e6120556e696f6e50617931173015060355040b130e4368696e6120556e696f6e5061793111300f06035504031308556e696f6e50617930819f300d06092a864886f70d010101050003818d0030818902818100c42e6236d5054ffccaaa430ecd929d562b1ff56cef0e21c87260c63ce3ca868bf5974c14d9255940da7b6cd07483f4b4243fd1825b270508eb9b5c67474d027fa03ce35109b11604083ab6bb4df2c46240f879f8cc1d6ed5e1b2cc00489215aec3fc2eac008e767b0215981cb5ee94ddc285669ec06b8a405dd4341eac4ea7030203010001300d06092a864886f70d0101050500038181001a3e74c601e3beb1b7ae4f9ab2872a0aaf1dbc2cba89c7528cd54aa526e7a37d8ba2311a1d3d2ab79b3fbeaf3ebb9e7da9e7cdd9be1ae5a53595f47b1fdf62b0f540fca5458b063af9354925a6c3505a18ff164b6b195f6e517eaee1fb78364c2f89fdffa16729c9779f99562bc189d2ce4722ba0faedb11aa22d0d9db228fda";

	private AlertDialog pay(String tn) {
		js.doUpPay(tn);
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void emptyTnReportsTheNetworkAndGoesNoFurther() {
		pay("");
		assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
		AlertDialog first = (AlertDialog) ShadowAlertDialog.getShownDialogs().get(0);
		assertEquals("网络连接失败,请重试!", shadowOf(first).getMessage().toString());
	}

	@Test
	public void missingPluginOffersItsInstallAndGoesBack() {
		shadowOf(app.appView).setCanGoBack(true);
		js.setHistoryBack(false);
		AlertDialog dialog = pay("201512120001");
		assertEquals("银联安全支付", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=com.unionpay.uppay", shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(js.isAllowBack());
		assertEquals(1, shadowOf(app.appView).getGoBackInvocations());

		pay("201512120001").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(2, shadowOf(app.appView).getGoBackInvocations());
	}

	@Test
	public void presentPluginPaysInProductionModeAndTheResultReachesThePage() {
		PackageInfo plugin = new PackageInfo();
		plugin.packageName = "com.unionpay.uppay";
		plugin.versionCode = 34;
		plugin.signatures = new Signature[] { new Signature(PLUGIN_SIGNATURE) };
		shadowOf(app.getPackageManager()).installPackage(plugin);
		pay("201512120001");
		IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
		assertEquals("201512120001", started.intent.getStringExtra("tn"));
		assertEquals("00", started.intent.getStringExtra("mode"));

		shadowOf(app).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "fail'"));
		assertEquals("javascript:try{firePayCallbackEvent('fail\\u0027')}catch(e){};", shadowOf(app.appView).getLastLoadedUrl());
	}
}
