/*
 * Stand-in for the old Sina Weibo SDK's Util: a new id each call.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Util {
	public static String generateId() {
		return UUID.randomUUID().toString();
	}
}
