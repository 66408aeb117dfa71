/*
 * Stand-in for the old Sina Weibo SDK's IWeiboHandler: the reply callback.
 */
package com.sina.weibo.sdk.api;

public interface IWeiboHandler {
	public interface Response {
		public void onResponse(BaseResponse baseResp);
	}
}
