/*
 * Holds share parameters, adding a WX application ID to the fields inherited from ShareBaseParams.
 */
package com.dortelio.guangdong.qingyuan.jiaojing.wxapi;

import com.dortelio.mobile.model.ShareBaseParams;

public class WxParams extends ShareBaseParams {
	private String app_ID_WX = null;

	public String getApp_ID_WX() {
		return app_ID_WX;
	}

	public void setApp_ID_WX(String app_ID_WX) {
		this.app_ID_WX = app_ID_WX;
	}
}
