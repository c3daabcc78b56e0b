/*
 * Checks the static DxJniHelper entry points against the launched activity, Robolectric shadows
 * and GameHost's server. It covers config, web page and dialer, text checks, device id, icon and
 * app downloads, other apps and operators, small tools, the SMS toast, volume keys and the
 * progress dialog. The hosts in the URLs reach the local server because AccountServer.start points
 * the JVM proxy settings at it.
 */
package com.lanvira.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.lanvira.sbwzzmj.p360.GameHost;
import com.lanvira.sdk.qihoo.utils.ProgressUtil;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

public class DxJniHelperTest extends GameHost {
	@Test
	public void configComesFromManifest() {
		assertEquals("360", DxJniHelper.getStringConfig("spreadername"));
		assertEquals(360, DxJniHelper.getIntConfig("spreadername"));
		// A name that is not in the manifest gives "" rather than null.
		assertEquals("", DxJniHelper.getStringConfig("nothing"));
	}

	@Test
	public void webPageOpensInTopViewAndBackKeyClosesIt() {
		// openHttpWeb runs at once because the test is on the main thread, where runOnUiThread
		// does not queue, so no idling is needed.
		DxJniHelper.openHttpWeb("http://www.example/notice.html");
		assertEquals(1, activity.getTopView().getChildCount());
		assertEquals("http://www.example/notice.html", shadowOf(activity.getWebView()).getLastLoadedUrl());
		activity.onBackPressed();
		assertEquals(0, activity.getTopView().getChildCount());
		assertNull(activity.getWebView());
	}

	@Test
	public void telephoneOpensDialer() {
		// ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
		DxJniHelper.openTelephone("4000000000");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void textCheck() {
		// Results are 1 or 0, and one character of the class is enough: "12x" passes type 1 while
		// "12麻将" fails it. Type 3 and an empty string give 0.
		assertEquals(1, DxJniHelper.isWithType("ab1", 0));
		assertEquals(0, DxJniHelper.isWithType("ab", 0));
		assertEquals(1, DxJniHelper.isWithType("12x", 1));
		assertEquals(0, DxJniHelper.isWithType("12麻将", 1));
		assertEquals(1, DxJniHelper.isWithType("a麻将", 2));
		assertEquals(0, DxJniHelper.isWithType("ab12", 2));
		assertEquals(0, DxJniHelper.isWithType("ab12", 3));
		assertEquals(0, DxJniHelper.isWithType("", 0));
	}

	@Test
	public void deviceIdFallsBackToMac() {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("11:22:33:44:55:66");
		shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		// With only a MAC address configured, the expected id is that MAC prefixed with "m".
		assertEquals("m11:22:33:44:55:66", DxJniHelper.getEMEI());
	}

	@Test
	public void iconIsDownloadedOncePerVersion() throws Exception {
		new File(served.getRoot(), "icon").mkdirs();
		Files.write(new File(served.getRoot(), "icon/7.png").toPath(), new byte[] { 1, 2, 3 });
		// Clearing the singleton makes getIconPath create the icon folder under this test's
		// activity.
		IconUpdate.instance = null;
		File icon = new File(DxJniHelper.getIconPath() + "7.png");
		assertTrue(icon.getParentFile().isDirectory());

		// The download server answers this URL with icon/7.png from the temporary folder.
		DxJniHelper.updateIcon(2, 7, "http://res.game-api.example/icon/7.png");
		idleUntil(() -> DxJniHelper.isEndUpdateIcon() == 1);
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(icon.toPath()));

		icon.delete();
		// Version 2 is now stored, so asking for 2 again returns at once with the flag still set
		// and no download, and the deleted file stays gone.
		DxJniHelper.updateIcon(2, 7, "http://res.game-api.example/icon/7.png");
		assertEquals(1, DxJniHelper.isEndUpdateIcon());
		assertFalse(icon.exists());
	}

	@Test
	public void appUpdateDownloadsAndStartsInstaller() throws Exception {
		Files.write(new File(served.getRoot(), "game.apk").toPath(), new byte[1024 * 1536]);
		String address = "[http://down.game-api.example/game.apk]";
		// 1024 × 1536 = 1572864 bytes, and 1572864 / 1024 / 1024 = 1.5, shown as "1.50M"; a
		// missing file answers 404 and shows "0.00M".
		assertEquals("1.50M", DxJniHelper.getDownloadSize(address));
		assertEquals("0.00M", DxJniHelper.getDownloadSize("[http://down.game-api.example/none.apk]"));

		// Version "1.0" equals getVision, so nothing is downloaded or started.
		DxJniHelper.downLoadApp("1.0", address);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).peekNextStartedActivity());

		DxJniHelper.downLoadApp("1.1", address);
		// Version "1.1" is newer, so the APK downloads in the background and the installer intent
		// starts when the task finishes.
		idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(1024 * 1536, new File(install.getData().getPath()).length());
	}

	@Test
	public void otherAppAndOperator() {
		assertEquals(0, DxJniHelper.startOtherApp("[com.other.game.MainActivity]", "u", "p"));
		ComponentName lookAlike = new ComponentName("com.other.game2", "com.other.game2.MainActivity");
		// A look-alike package with a launcher activity must not be taken for the requested one.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(lookAlike);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(lookAlike, launcher);
		assertEquals(0, DxJniHelper.startOtherApp("[com.other.game.MainActivity]", "u", "p"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String[] operators = { "46000", "46001", "46003", "46011" };
		for (int i = 0; i < operators.length; i++) {
			shadowOf(tm).setSimOperator(operators[i]);
			// The expected codes for the four operators run 1, 2, 3, then (3 + 1) % 4 = 0.
			assertEquals((i + 1) % 4, DxJniHelper.getYunYingShang());
		}
	}

	@Test
	public void tools() {
		// md5 gives the digest as 32 lowercase hex digits.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", DxJniHelper.md5("abc"));
		String tradeNo = DxJniHelper.getOutTradeNo();
		assertEquals(18, tradeNo.length());
		// The trade number has 18 characters and starts with today's date as yyyyMMdd.
		assertTrue(tradeNo.startsWith(new SimpleDateFormat("yyyyMMdd").format(new Date())));
		assertEquals("1.0", DxJniHelper.getVision());
		assertEquals(1, DxJniHelper.isUpdateVision("1.1"));
		assertEquals(0, DxJniHelper.isUpdateVision("1.0"));
		// A version that is not newer, or not numeric such as "v2", gives 0.
		assertEquals(0, DxJniHelper.isUpdateVision("v2"));
		assertFalse(DxJniHelper.isIpad());
	}

	@Test
	public void smsResultVolumeKeysAndProgressDialog() {
		DxJniHelper.yiDongSMSResultOK(1);
		assertEquals("短信充值已到账，请退出重新登录后查验。", ShadowToast.getTextOfLatestToast());
		DxJniHelper.yiDongSMSResultOK(0);
		assertEquals("充值失败！", ShadowToast.getTextOfLatestToast());

		AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// The volume keys move the music stream one step each: 5 up to 6, then back down to 5.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(5, am.getStreamVolume(AudioManager.STREAM_MUSIC));

		ProgressDialog pd = ProgressUtil.show(activity, "登录", "请稍候");
		assertTrue(pd.isShowing());
		ProgressUtil.setText(pd, "支付", "处理中");
		assertEquals("处理中", shadowOf(pd).getMessage());
		ProgressUtil.dismiss(pd);
		assertFalse(pd.isShowing());
	}
}
