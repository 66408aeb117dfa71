/*
 * Adds a QQ app ID to the shared share parameters.
 */
package com.dortelio.mobile.qqshare;

import com.dortelio.mobile.model.ShareBaseParams;

public class QQHYParams extends ShareBaseParams{
	  private String app_ID_QQ;
	
	public String getApp_ID_QQ() {
		return app_ID_QQ;
	}

	public void setApp_ID_QQ(String appIDQQ) {
		app_ID_QQ = appIDQQ;
	}

}
