/*
 * Stand-in for the QQ open SDK's IUiListener (the SDK is not served).
 */
package com.tencent.tauth;

public interface IUiListener {
	public void onComplete(Object response);

	public void onError(UiError error);

	public void onCancel();
}
