/*
 * Checks how payment requests are built and how each payment answer is reported to the player
 * through a toast.
 */
package com.lanvira.sbwzzmj.p360;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.lanvira.util.DxJniHelper;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PaymentTest extends GameHost {
	@Test
	public void qihooPaySendsPayIntentAndShowsAnswers() {
		DxJniHelper.startSDKPay(123, 456, 10, "金币", 0);
		Intent pay = Matrix.request;
		assertEquals(1025, pay.getIntExtra("function_code", 0));
		assertEquals("1000", pay.getStringExtra("amount"));
		assertEquals("30000", pay.getStringExtra("rate"));
		assertEquals("示例30万金币", pay.getStringExtra("product_name"));
		assertEquals("10010", pay.getStringExtra("product_id"));
		assertEquals("123", pay.getStringExtra("app_order_id"));
		assertEquals("456", pay.getStringExtra("app_ext_1"));
		// A failure toast is expected right after the request is sent, before any answer arrives.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

		// Each answer is fed through Matrix.finish, and its error_code chooses the toast.
		Matrix.finish("{\"error_code\":0}");
		assertEquals("支付成功，请重新登录查看金币", ShadowToast.getTextOfLatestToast());
		Matrix.finish("{\"error_code\":-1}");
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		Matrix.finish("{\"error_code\":4009911}");
		assertEquals("QT失效, errorCode = 4009911", ShadowToast.getTextOfLatestToast());
		Matrix.finish("{\"error_code\":4010201}");
		assertEquals("acess_token失效, errorCode = 4010201", ShadowToast.getTextOfLatestToast());
		// An answer that is not JSON must show no toast, which the unchanged toast count checks.
		int shown = ShadowToast.shownToastCount();
		Matrix.finish("not json");
		assertEquals(shown, ShadowToast.shownToastCount());
	}

	@Test
	public void smsPayOnChinaMobileSim() {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// With this SIM operator set, paying must send no Matrix request and end with the failure
		// toast.
		shadowOf(tm).setSimOperator("46000");
		DxJniHelper.recharge(1, 1, 456, 1f, "普通");
		DxJniHelper.startSDKPay(12345, 456, 1, "金币", 0);
		assertEquals(null, Matrix.request);
		assertEquals("您选择的:[1] 元充值失败!", ShadowToast.getTextOfLatestToast());
		// orderGroup pads the five-digit order number with A's and gives "" for the three-digit
		// one.
		assertEquals("12345AAAAAAAAAAA", GameBaseSDK_360.orderGroup("12345", 1));
		assertEquals("", GameBaseSDK_360.orderGroup("123", 1));
	}
}
