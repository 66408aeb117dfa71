/*
 * Shares a title, picture and link to QQ friends through the Tencent SDK. sendRequest creates the
 * Tencent instance on first use, turns a '#'-separated message into a share Bundle and calls
 * shareToQQ; each listener callback then deletes the local screenshot if one was shared.
 */
package com.dortelio.mobile.qqshare;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dortelio.guangdong.qingyuan.jiaojing.R;
import com.dortelio.mobile.DortelioAppActivity;
import com.dortelio.mobile.model.ShareBaseParams;

import java.io.File;

public class QQHaoYouSharePlugin { 
	private Tencent mTencent; 
	
	private ShareBaseParams qqhyParams;
	
	private final Activity cordovaActivity;
	
	
	
	private String sharePicName = "sharePic.png"; //分享截图的名字
	private String SDCARD_ROOT = Environment.getExternalStorageDirectory().toString();
	private String sharePicPath = null; //存放截图的路径


	public QQHaoYouSharePlugin(DortelioAppActivity cordovaActivity) {
		this.cordovaActivity = cordovaActivity;
		qqhyParams = cordovaActivity.getShareBaseParams();
		// app_path is read once here, so later changes to the share params are not seen.
		sharePicPath = SDCARD_ROOT + qqhyParams.getApp_path() + sharePicName;
	}

public void init() {
		
		mTencent = Tencent.createInstance(cordovaActivity.getString(R.string.app_wbapp_id), cordovaActivity.getApplicationContext());
	}
	
	public void sendRequest(String msg) {
		if(mTencent==null){
			init();
		}
		
		// msg needs at least three '#'-separated parts or indexing throws; the text "null" marks
		// an empty part. E.g. "Hi#null#null" gives title Hi, the default share URL and req_type 1
		// with summary Hi.
		final String[] msgs = msg.split("#");
		String title = msgs[0].trim();  //标题
		final String picurl = msgs[1].trim(); //图片地址
		String url = msgs[2].trim();  //url路径
		Bundle params = new Bundle();
		params.putString("appName", qqhyParams.getApp_Name());
		params.putString("title", title);
		if(url.equals("null")){
			url = qqhyParams.getApp_share_url();
		}
		params.putString("targetUrl", url);
		
		// When title and picture are both "null", no req_type or summary is set.
		if(!title.equals("null")&&picurl.equals("null")){
			//图文不全时候按照后台给的报文
			params.putInt("req_type", 1);
			params.putString("summary", title);
		}else if(!picurl.equals("null")){
			//如果是分享截图,分享本地图片
			if("localPic".equals(picurl)){
				params.putInt("req_type", 5);
				params.putString("imageLocalUrl", sharePicPath);
			}else{//url串
				params.putInt("req_type", 1);
				params.putString("imageUrl", picurl);
				params.putString("summary", title);
			}
		}
		
		mTencent.shareToQQ(cordovaActivity, params, new IUiListener() {
			
			@Override
			public void onError(UiError error) {
				delSharePic(picurl);
				Toast.makeText(cordovaActivity, error.errorMessage, Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onComplete(Object response) {
				delSharePic(picurl);
			}
			
			@Override
			public void onCancel() {
				delSharePic(picurl);
			}
		});
		
	}
	
	/**
	 * 删除图片
	 */
	private void delSharePic(String picurl){
		File  file = new  File(sharePicPath);
		// Only a shared screenshot ("localPic") is removed; a remote image URL leaves the file
		// alone.
		if("localPic".equals(picurl))
		{
			if (file!=null){
	   		    file.delete();
	   	    }
		}
		
		
	}
	
}
