/*
 * Drives the Matrix SDK's login, account switch, payment, quit, real-name and anti-addiction
 * screens. Each request builds an Intent for ContainerActivity, tags it with a function code and
 * hands it to Matrix with a callback that parses the JSON result and shows a toast. One lazily
 * created instance holds the activity captured at construction and the access token from the last
 * login or switch. The payment and anti-addiction requests then send that token. The static
 * validity flags are shared: the pay callback clears them on token errors, and each user-info
 * request sets them again.
 */
package com.lanvira.sdk.qihoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.lanvira.sbwzzmj.p360.R;
import com.lanvira.sdk.qihoo.payment.QihooPayInfo;
import com.lanvira.sdk.qihoo.utils.QihooUserInfo;
import com.lanvira.sdk.qihoo.utils.QihooUserInfoListener;
import com.lanvira.sdk.qihoo.utils.QihooUserInfoTask;
import com.lanvira.util.GameActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QihooSDK implements QihooUserInfoListener
{
	public static String gameId = "YOUR_360_APP_ID";
	public static QihooSDK instance = null;
	/**
	 * Read as the user ID for payment and anti-addiction requests; while it is null,
	 * checkChengNian does nothing.
	 */
	public static String QIHOO_USER_ID = null;
	/**
	 * Sent as both the app user name and the app user ID of each payment.
	 */
	public static String SBW_USER_ID = null;
	public static String ACCESS_TOKEN = null;
	/**
	 * Set true by getUserInfo and by a pay result of -2; cleared by pay error 4010201.
	 */
	protected static boolean isAccessTokenValid = true;
	/**
	 * Set true by getUserInfo and by a pay result of -2; cleared by pay error 4009911.
	 */
	protected static boolean isQTValid = true;
	
	protected boolean mIsLandscape;
	protected QihooUserInfo mQihooUserInfo;
	/**
	 * Captured once in the constructor, so every toast and Matrix call uses this activity, not one
	 * that becomes current later.
	 */
	Activity act = null; 
	/**
	 * Sent as notify_uri with every payment.
	 */
	String sNotifyUri = "http://pay.example/360api/notify.asp";
	String sAppName = "";
	String sAppUserId = "";
	String sAppExt2 = "";
	String sAppExt1 = "";
	String sAppOrderId = "";
	/**
	 * Passed as screen_orientation to the login, switch, quit and pay intents.
	 */
	boolean isLandScape = true;
	
	/**
	 * Sent as pay_type_default, or as an empty string while null.
	 */
	private String mDefaultPayType;
	/**
	 * Sent as pay_type_definition only when it is non-empty.
	 */
	private List<String> mPayTypeList = new ArrayList<String>();
	/**
	 * Replaced by each non-cancelled login or switch result; it becomes null when that result had
	 * no token.
	 */
	protected String mAccessToken = null;
	
	public static QihooSDK getInstance() {
        if (instance == null)
        {
            instance = new QihooSDK();
        }
        return instance;
    }
	
    /**
     * Needs a current GameActivity: its resources supply the app name, and a null activity would
     * throw here.
     */
    public QihooSDK()
    {
    	act = GameActivity.getCurActivity();
    	sAppName = act.getResources().getString(R.string.app_name);
    }
    
  //登录处理回调逻辑
  	private IDispatcherCallback mLoginCallback = new IDispatcherCallback() 
  	{
  		@Override
  		public void onFinished(String data) 
  		{
  			// A result without "errno", or with -1, is treated as a cancel; any other result,
  			// also one that is not valid JSON, continues.
  			if(!isCancelLogin(data))
  			{
  				// The previous user info is cleared first; a result without the user_me object
  				// leaves the parsed info null.
  				mQihooUserInfo = null;
  	 			QihooUserInfo userinfo = parseUserInfoFromLoginResult(data);
  	 			
  	 			mAccessToken = parseAccessTokenFromLoginResult(data);
  	 			
  	 			// A missing token shows a failure toast and skips the user-info request.
  	 			if (!TextUtils.isEmpty(mAccessToken)) 
  	 			{
  	 				getUserInfo(userinfo);
  	 			}
  	 			else
  	 			{
  	 				Toast.makeText(act, "Get access_token failed!", Toast.LENGTH_LONG).show();
  	 			}
  			}
  		}
  	};
  	
  //切换账号处理回调逻辑
  	private IDispatcherCallback mAccountSwitchCallback = new IDispatcherCallback() 
  	{
			@Override
  		public void onFinished(String data) 
  		{
  			// Unlike login, this keeps the old mQihooUserInfo and shows a success toast right
  			// after starting the user-info request.
  			if(!isCancelLogin(data))
  			{
  				QihooUserInfo userinfo = parseUserInfoFromLoginResult(data);
  	 			
  	 			mAccessToken = parseAccessTokenFromLoginResult(data);
  	 			if (!TextUtils.isEmpty(mAccessToken)) 
  	 			{
  	 				getUserInfo(userinfo);
  	 	 			Toast.makeText(act, "登录成功！", Toast.LENGTH_SHORT).show();
  	 			}
  	 			else
  	 			{
  	 				Toast.makeText(act, "Get access_token failed!", Toast.LENGTH_LONG).show();
  	 			}
  			}
  		}
  	};
  
	/**
	 * Shared by login and switch. The toast appears only in the cancel case, and a parse failure
	 * is swallowed so the caller goes on.
	 */
	private boolean isCancelLogin(String data) 
	{
			try {
				JSONObject joData = new JSONObject(data);
				int errno = joData.optInt("errno", -1);
				if (-1 == errno) {
					Toast.makeText(act, "已取消登录", Toast.LENGTH_LONG).show();
					return true;
				}			
			} catch (Exception e) {}
			
			return false;
		}
  	
  	/**
  	 * Reads data.access_token; a missing level or bad JSON yields null, which both callers treat
  	 * as a failed login.
  	 */
  	private String parseAccessTokenFromLoginResult(String loginRes) 
  	{
  		String access_token = null;
  		try {
  			JSONObject joResult = new JSONObject(loginRes);
  			JSONObject joData = joResult.getJSONObject("data");
  			access_token = joData.getString("access_token");
  		} catch (Exception e) 
  		{
  			e.printStackTrace();
  		}

  		return access_token;
  	}
  	
  	/**
  	 * Resets both validity flags, then asks QihooUserInfoTask for the user with mAccessToken and
  	 * the Matrix app key, passing the shared instance as listener.
  	 */
  	private void getUserInfo(QihooUserInfo info) 
  	{
  		isAccessTokenValid = true; 
  		isQTValid = true; 
  		
  		QihooUserInfoTask.newInstance().doRequest(act, mAccessToken, Matrix.getAppKey(act), getInstance());
  	}
  	
  	@Override
  	public void onGotUserInfo(QihooUserInfo userinfo) {}
  	
  	/**
  	 * Walks data.user_login_res.data.accessinfo.user_me; if any object on that path is missing,
  	 * the result is null.
  	 */
  	private QihooUserInfo parseUserInfoFromLoginResult(String loginRes) 
  	{
  		QihooUserInfo userinfo = null;
  		try {
  			JSONObject joUserMe = new JSONObject(loginRes).getJSONObject("data").getJSONObject("user_login_res").getJSONObject("data").getJSONObject("accessinfo").getJSONObject("user_me");
  			userinfo = QihooUserInfo.parseUserInfo(joUserMe);
  		} catch (Exception e) 
  		{
  			e.printStackTrace();
  		}

  		return userinfo;
  	}
  	
	
  //退出处理回调逻辑
  	private IDispatcherCallback mQuitCallback = new IDispatcherCallback() 
  	{
  		@Override
  		public void onFinished(String data) 
  		{
  			// Exits billing, finishes the captured activity and ends the process, whatever data
  			// the quit screen returns; an exception is only logged.
  			try
  			{
  				GameInterface.exitApp();
  				act.finish();
  				System.exit(0);
  			}
  			catch(Exception e)
  			{
  				e.printStackTrace();
  			}
  		}
  	};
  	
  //支付处理回调逻辑
  	protected IDispatcherCallback mPayCallback = new IDispatcherCallback() 
  	{
  		@Override
  		public void onFinished(String data) 
  		{
  			// An empty result is ignored without a toast or a log entry.
  			if (TextUtils.isEmpty(data))  return; 
  			
  			boolean isCallbackParseOk = false;
  			try {
  				JSONObject joData = new JSONObject(data);
  				// optInt gives 0 when error_code is missing or not a number, so such a result
  				// takes the success branch.
  				int errorCode = joData.optInt("error_code");

  				// Reached only after the JSON parses, so the format log below fires only for
  				// unparseable text.
  				isCallbackParseOk = true;
  				
  				String toastMsg = null;
  				switch (errorCode) 
  				{
  				case 0: // 支付成功.
  					toastMsg = "支付成功，请重新登录查看金币";
  					Toast.makeText(act, toastMsg, Toast.LENGTH_LONG).show();
  					break;
  				case 1: // 支付失败.
  					toastMsg = "支付失败";
  					Toast.makeText(act, toastMsg, Toast.LENGTH_SHORT).show();
  					break;
  				case -1: // 支付取消.
  					toastMsg = "支付取消";
  					Toast.makeText(act, toastMsg, Toast.LENGTH_SHORT).show();
  					break;
  				case -2: // 支付进行中...
  					toastMsg = "支付进行中, errorCode = " + errorCode;
  					// A pending payment marks both credentials as valid again.
  					isAccessTokenValid = true; 
  					isQTValid = true;
  					Toast.makeText(act, toastMsg, Toast.LENGTH_SHORT).show();
  					break;
  				case 4009911: // 凭证失效
  					isQTValid = false;
  					toastMsg = "QT失效, errorCode = " + errorCode;
  					Toast.makeText(act,toastMsg, Toast.LENGTH_SHORT).show();
  					break;
  				case 4010201: // access_token失效
  					isAccessTokenValid = false;
  					toastMsg = "acess_token失效, errorCode = " + errorCode;
  					Toast.makeText(act,toastMsg, Toast.LENGTH_SHORT).show();
  					break;
  				// Other codes end without a toast.
  				default:
  					break;
  				}

  			} catch (JSONException e) {
  				e.printStackTrace();
  			}
  			
  			if (!isCallbackParseOk) {
  				Log.e("mPayCallback", "数据格式异常");
  			}
  		}
  	};
  	
  	/**
  	 * orderID and userID travel as app_order_id and app_ext_1; money is in yuan and becomes fen in
  	 * getQihooPayInfo.
  	 */
  	public void doCustomSdkPay(int orderID,int userID ,int money)
	{
		
		QihooPayInfo mQihooPayInfo = getQihooPayInfo(orderID,userID,money);

		Intent intent = getPayIntent(isLandScape, mQihooPayInfo);
		Bundle mBundle = new Bundle();
		// The pay-type list is added only when non-empty, while the default key is always sent.
		int iLen = mPayTypeList.size();
		if (iLen > 0) 
		{
			final String[] arrayPayTypes = mPayTypeList.toArray(new String[iLen]);
			mBundle.putStringArray("pay_type_definition", arrayPayTypes);
		}
		mBundle.putString("pay_type_default", (mDefaultPayType == null ? "" : mDefaultPayType));
		intent.putExtras(mBundle);
		// Sets the same function code that getPayIntent already stored in the bundle.
		intent.putExtra("function_code", 1025);
		Matrix.invokeActivity(act, intent, mPayCallback);
	}
	
	public void doSdkLogin() {
		Intent intent = getLoginIntent(isLandScape);
		Matrix.execute(act, intent, mLoginCallback);
	}
	
	public void doSdkSwitchAccount() {
		Intent intent = getSwitchAccountIntent(isLandScape);
		Matrix.invokeActivity(act, intent, mAccountSwitchCallback);
	}
	
	public void doSdkQuit() {
		Bundle mBundle = new Bundle();
		// Quit uses the same landscape flag; mQuitCallback ends the process once the screen
		// reports back.
		mBundle.putBoolean("screen_orientation", isLandScape);
		mBundle.putInt("function_code", 2050);
		Intent intent = new Intent(act, ContainerActivity.class);
		intent.putExtras(mBundle);
		Matrix.invokeActivity(act, intent, mQuitCallback);
	}
	public void checkChengNian(int isFirstTime)
	{
		// Uses the token from the last login and the static user ID, and a null ID makes the query
		// a no-op. Passing 1 registers users who are not yet registered and confirms adults; any
		// other value only warns.
		doSdkAntiAddictionQuery(mAccessToken, QihooSDK.QIHOO_USER_ID,isFirstTime);
	}
	
	private Intent getLoginIntent(boolean isLandScape) {
		Intent mQihooLoginIntent = new Intent(act, ContainerActivity.class);
		mQihooLoginIntent.putExtra("screen_orientation", isLandScape);
		mQihooLoginIntent.putExtra("function_code", 257);
		mQihooLoginIntent.putExtra("login_show_close_icon", true);
		mQihooLoginIntent.putExtra("support_offline", false);
		mQihooLoginIntent.putExtra("show_autologin_switch", true);
		mQihooLoginIntent.putExtra("hide_wellcom", true);
		mQihooLoginIntent.putExtra("autologin_noui", false);
		mQihooLoginIntent.putExtra("show_dlg_on_failed_autologin", false);
		return mQihooLoginIntent;
	}	
	
	private Intent getSwitchAccountIntent(boolean isLandScape) {
		Intent mQihooLoginIntent = new Intent(act, ContainerActivity.class);
		mQihooLoginIntent.putExtra("screen_orientation", isLandScape);
		mQihooLoginIntent.putExtra("function_code", 258);
		mQihooLoginIntent.putExtra("login_show_close_icon", true);
		mQihooLoginIntent.putExtra("support_offline", false);
		mQihooLoginIntent.putExtra("hide_wellcom", true);
		return mQihooLoginIntent;
	}

	/**
	 * Does nothing without a user ID; the screen's result is ignored.
	 */
	protected void doSdkRealNameRegister(String qihooUserId, boolean screenOrientation) {
		if (qihooUserId == null) {
			return;
		}
		Intent intent = getRealNameRegisterIntent(screenOrientation, qihooUserId);
		Matrix.invokeActivity(act, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
			}
		});
	}

	private Intent getRealNameRegisterIntent(boolean isLandScape, String qihooUserId) {
		Bundle mBundle = new Bundle();
		mBundle.putBoolean("screen_orientation", isLandScape);
		mBundle.putString("qihoo_user_id", qihooUserId);
		mBundle.putString("ui_background_pictrue", "");
		mBundle.putInt("function_code", 260);
		Intent intent = new Intent(act, ContainerActivity.class);
		intent.putExtras(mBundle);
		return intent;
	}
	
	protected void doSdkAntiAddictionQuery(String accessToken, final String qihooUserId,final int isFirstTime) 
	{
		if (qihooUserId == null) 
		{
			return;
		}
		Log.d("Test", "doSdkAntiAddictionQuery");
		Intent intent = getAntiAddictionIntent(accessToken, qihooUserId);
		Matrix.execute(act, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				// An empty result is ignored.
				if (!TextUtils.isEmpty(data)) {
					try {
						JSONObject jsonRes = new JSONObject(data);
						int errno = jsonRes.optInt("error_code");
						String msg = jsonRes.optString("error_msg");
						// A non-zero error_code shows error_msg and stops there.
						if (errno != 0) 
						{
							//防沉迷返回错误
							Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
							return;
						}
						
						// getJSONObject and getJSONArray throw when content or ret is missing, so
						// those cases fall through to the generic failure toast below.
						JSONObject jsonContent = jsonRes.getJSONObject("content");
						if (null != jsonContent) 
						{
							JSONArray array = jsonContent.getJSONArray("ret");
							if (null != array && array.length() > 0) 
							{
								JSONObject ret = array.getJSONObject(0);
								if (null != ret) 
								{
									// Only the first entry of ret is read; a status other than 0,
									// 1 or 2 shows nothing.
									int status = ret.optInt("status");
									switch (status) 
									{
									//尚未实名注册的管理
									case 0:
										if(isFirstTime==1)
										{
											// Registration is always opened with landscape set to
											// true, not with isLandScape.
											doSdkRealNameRegister(qihooUserId,true);
										}
										else
										{
											msg = "查询结果:尚未实名注册，请进行认证！";
											Toast.makeText(act, msg, Toast.LENGTH_LONG).show();
										}
										break;
									//查询结果显示未成年，或禁止游戏	
									case 1: 
										msg = "查询结果显示您未成年，请适度游戏!";
										Toast.makeText(act, msg, Toast.LENGTH_LONG).show();
										break;
									//已成年	
									case 2: 
										if(isFirstTime==1)
										{
											msg = "查询结果:已成年";
											Toast.makeText(act, msg, Toast.LENGTH_LONG).show();
										}
										break;
									default:
										break;
									}
									// Any parsed status returns here, which skips the failure
									// toast below.
									return;
								}
							}
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Reached on a JSON error or when ret is empty.
					Toast.makeText(act, "查询出现异常", Toast.LENGTH_LONG).show();
				} 
			}
		});
	}

	private Intent getAntiAddictionIntent(String accessToken, String qihooUserId) {
		Bundle mBundle = new Bundle();
		mBundle.putString("access_token", accessToken);
		mBundle.putString("qihoo_user_id", qihooUserId);
		mBundle.putInt("function_code", 2052);
		Intent intent = new Intent(act, ContainerActivity.class);
		intent.putExtras(mBundle);
		return intent;
	}
	
	 protected QihooPayInfo getQihooPayInfo(int orderID,int userID ,int money) {
			
			QihooPayInfo qihooPay = new QihooPayInfo();
			qihooPay.setAccessToken(mAccessToken);
			qihooPay.setQihooUserId(QIHOO_USER_ID);
			// The amount is in fen: 10 yuan gives "1000".
			qihooPay.setMoneyAmount(String.valueOf(money*100));//单位：分
			// The rate and product name both match 30,000 coins per yuan, e.g. 10 yuan gives a
			// name of 30 (万) coins.
			qihooPay.setExchangeRate("30000");
			qihooPay.setProductName("示例" + money*3 + "万金币");
			// The product ID is 10000 plus the yuan amount; 10 yuan, for example, gives "10010".
			qihooPay.setProductId(String.valueOf(10000 + money));
			qihooPay.setNotifyUri(sNotifyUri);
			qihooPay.setAppName(sAppName);
			qihooPay.setAppUserName(SBW_USER_ID);
			qihooPay.setAppUserId(SBW_USER_ID);
			// Carries the caller's user ID, while the order ID goes into app_order_id.
			qihooPay.setAppExt1(String.valueOf(userID));
			qihooPay.setAppExt2(sAppExt2);
			qihooPay.setAppOrderId(String.valueOf(orderID));
			
			return qihooPay;
		}
	 
	 /**
	  * Copies each QihooPayInfo field into its own bundle key, null values included, and targets
	  * ContainerActivity with function code 1025.
	  */
	 protected Intent getPayIntent(boolean isLandScape, QihooPayInfo qihooPayInfo) {
			Bundle mBundle = new Bundle();
			mBundle.putBoolean("screen_orientation", isLandScape);
			mBundle.putString("access_token", qihooPayInfo.getAccessToken());
			mBundle.putString("qihoo_user_id", qihooPayInfo.getQihooUserId());
			mBundle.putString("amount", qihooPayInfo.getMoneyAmount());
			mBundle.putString("rate", qihooPayInfo.getExchangeRate());
			mBundle.putString("product_name", qihooPayInfo.getProductName());
			mBundle.putString("product_id",qihooPayInfo.getProductId());
			mBundle.putString("notify_uri", qihooPayInfo.getNotifyUri());
			mBundle.putString("app_name", qihooPayInfo.getAppName());
			mBundle.putString("app_user_name", qihooPayInfo.getAppUserName());
			mBundle.putString("app_user_id", qihooPayInfo.getAppUserId());
			mBundle.putString("app_ext_1", qihooPayInfo.getAppExt1());
			mBundle.putString("app_ext_2", qihooPayInfo.getAppExt2());
			mBundle.putString("app_order_id", qihooPayInfo.getAppOrderId());
			mBundle.putInt("function_code", 1025);
			Intent intent = new Intent(act, ContainerActivity.class);
			intent.putExtras(mBundle);
			return intent;
		}
	 
}
