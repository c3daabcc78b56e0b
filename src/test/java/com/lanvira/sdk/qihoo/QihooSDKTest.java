/*
 * Checks login, account switch, the age query and exit through Matrix. Each action must leave the
 * expected request in Matrix.request, and each answer fed to Matrix.finish must set the user ids
 * or show the expected toast.
 */
package com.lanvira.sdk.qihoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvira.sbwzzmj.p360.GameBaseSDK_360;
import com.lanvira.sbwzzmj.p360.GameHost;
import com.lanvira.sdk.qihoo.utils.QihooUserInfo;
import com.lanvira.sdk.qihoo.utils.QihooUserInfoTask;
import com.lanvira.util.DxJniHelper;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class QihooSDKTest extends GameHost {
	@Test
	public void loginAsksAccountServerForGameAccount() throws Exception {
		// The token contains "+", which the account server URL-decodes. "360_tok+1" therefore
		// comes back only if the token was sent encoded as %2B, since a raw "+" would decode to a
		// space.
		login("tok+1");
		assertEquals(257, Matrix.request.getIntExtra("function_code", 0));
		assertEquals("360_tok+1", QihooSDK.SBW_USER_ID);
		assertEquals("tok+1", QihooSDK.QIHOO_USER_ID);
	}

	@Test
	public void rejectedTokenReportsNoUser() throws Exception {
		// got starts non-null, so the wait ends only when the callback delivers null. An empty
		// token brings that about, because the account server then answers "error".
		QihooUserInfo[] got = { new QihooUserInfo() };
		QihooUserInfoTask.newInstance().doRequest(activity, "", Matrix.APP_KEY, userInfo -> got[0] = userInfo);
		idleUntil(() -> got[0] == null);
		assertNull(QihooSDK.SBW_USER_ID);
	}

	@Test
	public void cancelledOrTokenlessLoginAsksNothing() throws Exception {
		DxJniHelper.startSDKLogin();
		Matrix.finish("{\"errno\":-1}");
		assertEquals("已取消登录", ShadowToast.getTextOfLatestToast());
		Matrix.finish("{\"errno\":0,\"data\":{}}");
		assertEquals("Get access_token failed!", ShadowToast.getTextOfLatestToast());
		// The short sleep and idle give any stray lookup time to finish before the check that no
		// user was set.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(QihooSDK.SBW_USER_ID);
	}

	@Test
	public void switchAccountSetsNewAccount() throws Exception {
		login("tok1");
		DxJniHelper.switchSDKAccount();
		assertEquals(258, Matrix.request.getIntExtra("function_code", 0));
		Matrix.finish("{\"errno\":0,\"data\":{\"access_token\":\"tok2\"}}");
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		idleUntil(() -> "360_tok2".equals(QihooSDK.SBW_USER_ID));
		assertEquals("tok2", QihooSDK.QIHOO_USER_ID);
	}

	@Test
	public void antiAddictionQuery() throws Exception {
		// Before login there is no user, so the query sends nothing.
		DxJniHelper.checkChengNian(1);
		assertNull(Matrix.request);

		login("tok1");
		DxJniHelper.checkChengNian(1);
		assertEquals(2052, Matrix.request.getIntExtra("function_code", 0));
		assertEquals("tok1", Matrix.request.getStringExtra("qihoo_user_id"));
		// Status 0 on a first-time query must lead straight to a new request with code 260.
		Matrix.finish("{\"error_code\":0,\"content\":{\"ret\":[{\"status\":0}]}}");
		assertEquals(260, Matrix.request.getIntExtra("function_code", 0));

		assertQueryToast(1, "{\"error_code\":0,\"content\":{\"ret\":[{\"status\":2}]}}", "查询结果:已成年");
		assertQueryToast(0, "{\"error_code\":0,\"content\":{\"ret\":[{\"status\":0}]}}", "查询结果:尚未实名注册，请进行认证！");
		assertQueryToast(0, "{\"error_code\":5,\"error_msg\":\"查询失败\"}", "查询失败");
		assertQueryToast(0, "{\"error_code\":0}", "查询出现异常");
	}

	/**
	 * Runs one query and checks the toast its answer brings; an answer without content must give
	 * the error toast.
	 */
	private static void assertQueryToast(int isFirstTime, String answer, String toast) {
		DxJniHelper.checkChengNian(isFirstTime);
		Matrix.finish(answer);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backKeyAndExitGameAskToQuit() {
		DxJniHelper.systemKeyBack();
		assertEquals(2050, Matrix.request.getIntExtra("function_code", 0));
		Matrix.request = null;
		GameBaseSDK_360.getInstance().exitGame(activity);
		assertEquals(2050, Matrix.request.getIntExtra("function_code", 0));
	}
}
