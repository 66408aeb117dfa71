/*
 * Stand-in for the old Sina Weibo SDK's TextObject.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
	public String text;
	public String actionUrl;
}
