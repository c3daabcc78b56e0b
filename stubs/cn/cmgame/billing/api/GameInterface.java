/*
 * Stand-in for China Mobile's billing SDK. No SMS is sent: doBilling answers at once with the
 * result code in billingResult, 2 (failed: unpaid) unless a test's own code set it.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;

public class GameInterface {
	public static ILoginCallback loginCallback = null;
	public static int billingResult = 2;

	public interface ILoginCallback {
		void onResult(int resultCode, String account, Object arg);
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object arg);
	}

	public static void initializeApp(Activity activity, String gameName, String company,
			String telephone, String extra, ILoginCallback callback) {
		loginCallback = callback;
	}

	public static void doBilling(Context context, boolean isRepeated, boolean useSms,
			String billingIndex, String cpparam, IPayCallback callback) {
		callback.onResult(billingResult, billingIndex, null);
	}

	public static void exitApp() {
	}
}
