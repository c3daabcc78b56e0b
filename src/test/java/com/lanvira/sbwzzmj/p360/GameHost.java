/*
 * Base for the Robolectric tests. Before each test it starts AccountServer over a fresh temporary
 * folder, clears the static SDK state and launches SBWZJMJ; after each test it stops the server.
 * The resets come before the launch so the new activity never sees a user id, request or instance
 * left by an earlier test.
 */
package com.lanvira.sbwzzmj.p360;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import accountserver.AccountServer;
import cn.cmgame.billing.api.GameInterface;

import com.lanvira.sdk.qihoo.QihooSDK;
import com.lanvira.util.DxJniHelper;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part for the tests: the account-server stand-in, fresh SDK state and a launched game.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHost {
	@Rule
	public TemporaryFolder served = new TemporaryFolder();

	protected AccountServer server;
	protected SBWZJMJ activity;

	@Before
	public void launch() throws Exception {
		server = AccountServer.start(served.getRoot());
		QihooSDK.instance = null;
		QihooSDK.SBW_USER_ID = null;
		QihooSDK.QIHOO_USER_ID = null;
		Matrix.request = null;
		GameInterface.billingResult = 2;
		activity = Robolectric.buildActivity(SBWZJMJ.class).setup().get();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	/**
	 * Polls for at most 200 rounds of 25 ms, about five seconds, running queued main-looper tasks
	 * each round, then fails with "timed out" if the condition is still false.
	 */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	public static void login(String token) throws InterruptedException {
		DxJniHelper.startSDKLogin();
		// Feeds a successful login answer carrying the token and a user named player, then waits
		// until the account lookup sets SBW_USER_ID.
		Matrix.finish("{\"errno\":0,\"data\":{\"access_token\":\"" + token
				+ "\",\"user_login_res\":{\"data\":{\"accessinfo\":{\"user_me\":{\"name\":\"player\"}}}}}}");
		idleUntil(() -> QihooSDK.SBW_USER_ID != null);
	}
}
