/*
 * Stand-in for the 360 game SDK's entry point (sign-in, payment, quit dialog, anti-addiction).
 * Its screens and servers are not rebuilt: a request stays open, as the SDK's screen would while
 * the user acts, until finish(data) hands the 360 side's answer to its callback. A payment
 * request is answered at once as unpaid.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

public class Matrix {
	public static final String APP_KEY = "stand-in-app-key";
	public static Intent request = null;
	public static IDispatcherCallback callback = null;

	public static void init(Activity activity) {
	}

	public static void destroy(Context context) {
	}

	/**
	 * A fixed key here; the 360 SDK reads its key from the manifest.
	 */
	public static String getAppKey(Context context) {
		return APP_KEY;
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback cb) {
		invokeActivity(context, intent, cb);
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback cb) {
		request = intent;
		callback = cb;
		if (intent.getIntExtra("function_code", 0) == 1025) {
			finish("{\"error_code\":1}");
		}
	}

	public static void finish(String data) {
		callback.onFinished(data);
	}
}
