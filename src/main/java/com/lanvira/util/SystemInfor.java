/*
 * Reads the device ID from the telephony service and the Wi-Fi MAC address from the Wi-Fi service
 * of the current activity. Any exception, such as a SecurityException when a permission is
 * missing, is printed and becomes null, so callers must handle null.
 */
package com.lanvira.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class SystemInfor {

	public static String getDeviceIMEI()
	{
		try {
			TelephonyManager tm = (TelephonyManager) GameActivity.getCurActivity().getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getMac()
	{
		try {
			WifiManager wm = (WifiManager) GameActivity.getCurActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
