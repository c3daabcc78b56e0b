/*
 * Wraps the GameInterface billing library behind one lazily created shared instance. onCreate
 * initializes billing and records the logged-in account. sdkPay turns a yuan amount into a pay
 * code and a padded order string, then reports the outcome as a toast. exitGame closes billing
 * before asking QihooSDK to run its quit flow on the UI thread.
 */
package com.lanvira.sbwzzmj.p360;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.lanvira.sdk.qihoo.QihooSDK;
import com.lanvira.util.GameActivity;

public class GameBaseSDK_360 {	
	public static GameBaseSDK_360 instance = null;	
	/**
	 * Empty until the login callback in onCreate reports result code 1 or 2; it then holds the
	 * account that callback gave.
	 */
	public String userID = "";	
	public static GameBaseSDK_360 getInstance(){		
		if(instance == null)
		{			
			instance =  new GameBaseSDK_360();
		}
		return instance;
	}
	public void onCreate(Activity act)
	{
		
		GameInterface.initializeApp(act, "转转麻将",
				"示例公司","4000000000", null, new GameInterface.ILoginCallback(){

					@Override
					public void onResult(int resultCode, String account,
							Object arg2) {
						if (resultCode == 2 || resultCode == 1) {
							userID =  account;
						} 

					}
					
				});
		
	}
	/**
	 * Maps a pay code back to the amount in yuan that sdkPay sends it for.
	 */
	public static String billingIndexConvert (String index)
	{
		String yuan = "";
		if(index.equalsIgnoreCase("001"))
		{
			yuan = "1";
		}else if (index.equalsIgnoreCase("002"))
		{
			yuan = "5";
		}else if (index.equalsIgnoreCase("003"))
		{
			yuan = "10";
		}else if (index.equalsIgnoreCase("004"))
		{
			yuan = "20";
		}else if (index.equalsIgnoreCase("005"))
		{
			yuan = "30";
		}else if (index.equalsIgnoreCase("006"))
		{
			yuan = "50";
		}
		Log.e("GameBaseSDK", "billingIndexConvert yuan=" + yuan);
		return yuan;
	}
	
	public void sdkPay(final Activity act,final String orderID,int money)
	{
		String payCode = "";
		// Only these six amounts have a pay code, the inverse of billingIndexConvert; for example,
		// 20 yuan gives "004" and maps back to "20".
		switch (money) {
		case 1:
			payCode = "001";
			break;
		case 5:
			payCode = "002";
			break;
		case 10:
			payCode = "003";
			break;
		case 20:
			payCode = "004";
			break;
		case 30:
			payCode = "005";
			break;
		case 50:
			payCode = "006";
			break;		

		default:
			break;
		}
		 String cpparam = orderGroup(orderID,money);// 由CP定义后的订单信息
		GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
		@Override
		public void onResult(int resultCode, String billingIndex, Object obj) {
		String result = null;
		// The callback receives the pay code, not the amount, so it is mapped back to yuan for the
		// message; an unknown code gives an empty amount.
		String yuan = billingIndexConvert(billingIndex);
		switch (resultCode) {
		case 1:
		// 支付成功
		result = "您成功充值了:[" + yuan + "] 元,请重新登录游戏!";
		break;
		case 2:
		result = "您选择的:[" + yuan + "] 元充值失败!";
		break;
		default:
		result = "您取消了:[" + yuan+ "] 元充值!";
		break;
		}
		Toast.makeText(act, result, Toast.LENGTH_SHORT).show();
		}
		};
		 
		GameInterface.doBilling(act, true, true, payCode, cpparam, payCallback);

	}

	public void exitGame(Activity act)
	{
		Log.e("Test", "exit");
		GameInterface.exitApp();
		// The quit screen is opened on the current activity's UI thread, and its callback then
		// finishes the activity and exits the process.
		GameActivity.getCurActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				QihooSDK.getInstance().doSdkQuit();
			}
		});
	}
	
	public void isMusicOpen(boolean onOff)
	{
		
	}
	/**
	 * Pads an order ID of 4 to 10 characters with 'A' to exactly 16; a 7-character ID, for
	 * example, gains nine. Any other length returns an empty string.
	 */
	public static String orderGroup(String orderID,int yuan)
	{	

		int len = orderID.length();
		String orderStr = "";
		switch (len) {
		case 4:
			orderStr = orderID + "AAAAAAAAAAAA";
			break;
		case 5:
			orderStr = orderID + "AAAAAAAAAAA";
			break;
		case 6:
			orderStr = orderID + "AAAAAAAAAA";
			break;
		case 7:
			orderStr = orderID + "AAAAAAAAA";
			break;
		case 8:
			orderStr = orderID + "AAAAAAAA";
			break;
		case 9:
			orderStr = orderID + "AAAAAAA";
			break;
		case 10:
			orderStr = orderID + "AAAAAA";
			break;
		
		
		default:
			break;
		}
		return orderStr;
		
	}
	
	
}
