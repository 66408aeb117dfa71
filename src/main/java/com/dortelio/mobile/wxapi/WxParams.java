/*
 * Adds a WeChat app ID, null until set, to the shared share parameters.
 */
package com.dortelio.mobile.wxapi;

import com.dortelio.mobile.model.ShareBaseParams;

public class WxParams extends ShareBaseParams {
	private String app_ID_WX = null;
	public String getApp_ID_WX() {
	    return app_ID_WX;
    }
	public void setApp_ID_WX(final String app_ID_WX) {
	    this.app_ID_WX = app_ID_WX;
    }
}
