package com.lanvira.sbwzzmj.p360;

import com.lanvira.sdk.qihoo.QihooSDK;
import com.lanvira.util.DxJniHelper;

import org.junit.Test;

/**
 * Starts the game as the launcher does and logs in to 360 as the game's login screen does:
 * mvn -B test -Dtest=StartGame [-Dtoken=...]
 */
public class StartGame extends GameHost {
	@Test
	public void start() throws Exception {
		login(System.getProperty("token", "demo-token"));
		System.out.println("app name: " + activity.getString(R.string.app_name));
		System.out.println("spreadername: " + DxJniHelper.getStringConfig("spreadername"));
		System.out.println("SBW_USER_ID: " + QihooSDK.SBW_USER_ID);
		System.out.println("QIHOO_USER_ID: " + QihooSDK.QIHOO_USER_ID);
	}
}
