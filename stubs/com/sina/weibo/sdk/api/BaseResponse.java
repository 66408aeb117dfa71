/*
 * Stand-in for the old Sina Weibo SDK's BaseResponse: 0 success, 1 cancelled, 2 failed.
 */
package com.sina.weibo.sdk.api;

public class BaseResponse {
	public int errCode;
	public String errMsg;
}
