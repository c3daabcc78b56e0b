/*
 * Static helpers for the game: read manifest meta-data, store strings in private shared
 * preferences, show a web page or the dialer, test text for digits, Latin letters or CJK
 * ideographs, and forward a share request. All of them except isWithType look up
 * GameActivity.getCurActivity() when they run, so they need a live activity. openHttpWeb and
 * weiXinShare post their work to its UI thread.
 */
package com.lanvira.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class MyTools {

	/**
	 * 读取AndroidManifest.xml中application的meta-data
	 */
	public static String getExtraInfo(String name)
	{
		GameActivity act = GameActivity.getCurActivity();
		try {
			ApplicationInfo info = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
			// Any meta-data type is turned into text with String.valueOf. A missing entry, a
			// missing bundle or a lookup error all give "" plus a log line.
			if(info.metaData != null && info.metaData.get(name) != null)
			{
				return String.valueOf(info.metaData.get(name));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("MyTools", "没有找到配置:" + name);
		return "";
	}

	public static String loadStringRMS(String rmsName, String rmsTarg)
	{
		SharedPreferences sp = GameActivity.getCurActivity().getSharedPreferences(rmsName, Context.MODE_PRIVATE);
		// A key that was never saved gives "", which IconUpdate checks for.
		return sp.getString(rmsTarg, "");
	}

	public static void saveStringRMS(String rmsName, String rmsTarg, String value)
	{
		SharedPreferences sp = GameActivity.getCurActivity().getSharedPreferences(rmsName, Context.MODE_PRIVATE);
		// commit writes synchronously and returns only after the value is saved.
		sp.edit().putString(rmsTarg, value).commit();
	}

	/*打开内置网页*/
	public static void openHttpWeb(final String url)
	{
		final GameActivity act = GameActivity.getCurActivity();
		act.runOnUiThread(new Runnable() {
			public void run() {
				WebView webView = new WebView(act);
				webView.setWebViewClient(new WebViewClient());
				LinearLayout webViewContainer = new LinearLayout(act);
				webViewContainer.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				webView.loadUrl(url);
				// The full-size container is added over the game in the activity's top view, and
				// both views are handed to the activity.
				act.getTopView().addView(webViewContainer);
				act.setWebView(webView);
				act.setWebViewContainer(webViewContainer);
			}
		});
	}

	/*打开拨号界面*/
	public static void openTelephone(String telephoneNumber)
	{
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephoneNumber));
		GameActivity.getCurActivity().startActivity(intent);
	}

	/**
	 * type 0 数字，1 英文字母，2 汉字
	 */
	public static boolean isWithType(String s, int type)
	{
		String regex;
		switch (type) {
		case 0:
			regex = ".*[0-9].*";
			break;
		case 1:
			regex = ".*[a-zA-Z].*";
			break;
		case 2:
			regex = ".*[\u4e00-\u9fa5].*";
			break;
		default:
			return false;
		}
		// matches needs the whole string to match, hence the .* around each class. Because "."
		// stops at line breaks, text containing a newline gives false, and an empty string gives
		// false for every type.
		return s.matches(regex);
	}

	public static void weiXinShare(int type, final String gameName, final String text, final String linkUrl, final String imagePath)
	{
		GameActivity.getCurActivity().runOnUiThread(new Runnable() {
			public void run() {
				GameActivity.getCurActivity().wieXinShare(gameName, text, linkUrl, imagePath);
			}
		});
	}
}
