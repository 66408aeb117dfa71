/*
 * Holds the app name, share URL and storage path that the share plugins read; each stays null
 * until its setter runs.
 */
package com.dortelio.mobile.model;

public class ShareBaseParams {
	  private String app_Name =null; //应用的名字
	  
	  private String app_share_url = null; //应用的下载地址
	  
	  /**
	   * QQHaoYouSharePlugin appends this directly to the storage root.
	   */
	  private String app_path = null; //应用在sd卡上的路径
	  
	  public String getApp_Name() {
		return app_Name;
	}
	public void setApp_Name(String appName) {
		app_Name = appName;
	}
	
	public String getApp_share_url() {
		return app_share_url;
	}
	public void setApp_share_url(String appShareUrl) {
		app_share_url = appShareUrl;
	}
	public String getApp_path() {
		return app_path;
	}
	public void setApp_path(String appPath) {
		app_path = appPath;
	}



}
