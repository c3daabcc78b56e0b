/*
 * Stand-in for the 360 game SDK's callback: the SDK hands its answer to onFinished as JSON text.
 */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}
