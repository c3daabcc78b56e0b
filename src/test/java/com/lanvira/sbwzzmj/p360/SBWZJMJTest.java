/*
 * Checks what launching SBWZJMJ does: the application class, the current activity, the
 * keep-screen-on flag and the login callback. It then checks a second launch that carries an
 * account from another app.
 */
package com.lanvira.sbwzzmj.p360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.WindowManager;

import cn.cmgame.billing.api.GameInterface;

import com.lanvira.util.GameActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SBWZJMJTest extends GameHost {
	@Test
	public void startMakesShortcutOnceAndTakesAccountFromOtherApp() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof CmgameApplication);
		assertSame(activity, GameActivity.getCurActivity());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertNotNull(GameInterface.loginCallback);

		// The second launch carries username and password extras, which must end up in
		// GameActivity's static ogs fields.
		Intent other = new Intent(app, SBWZJMJ.class).putExtra("username", "u1").putExtra("password", "p1");
		SBWZJMJ second = Robolectric.buildActivity(SBWZJMJ.class, other).setup().get();
		assertSame(second, GameActivity.getCurActivity());
		assertEquals("u1", GameActivity.ogs_username);
		assertEquals("p1", GameActivity.ogs_password);

		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		// One broadcast over both launches shows the shortcut is made once, not on every start.
		assertEquals(1, broadcasts.size());
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcasts.get(0).getAction());
		assertEquals("转转麻将", broadcasts.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
	}
}
