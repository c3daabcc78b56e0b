/*
 * Static bridge between the game's native library and Android and SDK code. Native methods send
 * events into the game. The Java methods reach the current activity through
 * GameActivity.getCurActivity(), which must already be set. Most SDK calls are posted to the UI
 * thread. The isSMS flag, written by recharge and read by startSDKPay, selects the payment path.
 * Several methods take arguments wrapped in square brackets and use only the text between the
 * first "[" and the first "]".
 */
package com.lanvira.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.lanvira.download.VersionUpdateAsyncTask;
import com.lanvira.sbwzzmj.p360.GameBaseSDK_360;
import com.lanvira.sdk.qihoo.QihooSDK;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class DxJniHelper {

	//定义是否是短信充值
		static	int	isSMS	=	0;
		
		public static	void	startSDKLogin()
		{
			// The SDK call is posted to the UI thread, so this method returns before the login
			// starts.
			GameActivity.getCurActivity().runOnUiThread(new Runnable() {
		           public void run() {
		        	   QihooSDK.getInstance().doSdkLogin();
	               }
		      });
		}
		
		public static	void	startSDKPay(final int orderID, final int userID,final int money, final String name,final int score)
		{
			GameActivity.getCurActivity().runOnUiThread(new Runnable() {
		           public void run() {
		        	   // The SMS path runs only when recharge last set payType 1 and the SIM
		        	   // operator code is 1. Every other case, including an unknown operator, uses
		        	   // the custom SDK payment.
		        	   if(isSMS==1 && getYunYingShang()==1)
		        	   {
		        		   GameBaseSDK_360.getInstance().sdkPay(GameActivity.getCurActivity(),  ""+orderID,money);
		        	   }
		        	   else
		        	   {
		        		    QihooSDK.getInstance().doCustomSdkPay(orderID, userID, money);
		        	   }
	               }
		      });
		}
		public  native static void helperCallBack(String order);
		
		public static	String  getStringConfig(String configName)
		{
			return MyTools.getExtraInfo(configName);
		}
		public static	int    getIntConfig(String configName)
		{
			// Throws NumberFormatException if the config value is missing or not a plain integer.
			return Integer.parseInt(MyTools.getExtraInfo(configName));
		}
		
		public static void showFuChuang()
		{
			   GameActivity.getCurActivity().runOnUiThread(new Runnable() {
		           public void run() {
	               }
		      });
		}
		
		public static void closeFuChuang()
		{
			 GameActivity.getCurActivity().runOnUiThread(new Runnable() {
		           public void run() {
	               }
		      });
		}
		
		public static void systemKeyBack()
		{
			 GameActivity.getCurActivity().runOnUiThread(new Runnable() {
		           public void run() {
		        	   QihooSDK.getInstance().doSdkQuit();
	               }
		      });
		}
		
		public static void	switchSDKAccount()
		{
			
			 GameActivity.getCurActivity().runOnUiThread(new Runnable() {
		           public void run() {
		        	   QihooSDK.getInstance().doSdkSwitchAccount();
	               }
		      });
		}
		/**
		 * 防沉迷用
		 */
		public static void	checkChengNian(final int isFirstTime)
		{
			Log.e("Test","checkChengNian "+isFirstTime);
			GameActivity.getCurActivity().runOnUiThread(new Runnable() {
		           public void run() {
		        	   QihooSDK.getInstance().checkChengNian(isFirstTime);
	               }
		      });
			
		}
	
	 //启动其他应用
	public static int startOtherApp(String mainActivityClassName,String username,String password)
	{
		boolean ishave=false;
		int canStart = 0;
		// Example: "[com.a.b.Main]" gives the class "com.a.b.Main" and the package "com.a.b", the
		// part before the last dot.
		mainActivityClassName	=	mainActivityClassName.substring(mainActivityClassName.indexOf("[")+1,mainActivityClassName.indexOf("]"));
		String	packName	=	mainActivityClassName.substring(0, mainActivityClassName.lastIndexOf("."));
		String start_className;
		String start_PkgName;
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = GameActivity.getCurActivity().getPackageManager()
        		.queryIntentActivities(mainIntent, 0);
        start_className =null;
        start_PkgName = null;
         int j = resolveInfos.size();
		// Takes the first launcher activity whose package matches. Its class comes from the
		// package manager, not from the passed class name.
		OUT:for(int i= 0;i < j; i++){
        	String tempPkgName = resolveInfos.get(i).activityInfo.packageName;
        	if(tempPkgName.equals(packName)){
        		start_PkgName = tempPkgName;
        		start_className = resolveInfos.get(i).activityInfo.name;
        		ishave =true;
        		 canStart = 1;
        		break OUT;
        	}
        } 
		
		if(ishave)
		{
        	// The target receives the credentials and this app's GameActivity class name. These
        	// are the extras that GameActivity.onCreate reads.
        	Intent intent = new Intent();
        	intent.putExtra("username", username);
        	intent.putExtra("password", password);
        	intent.putExtra("classname", GameActivity.getCurActivity().getPackageName()+".GameActivity");
        	ComponentName componentName = new ComponentName(start_PkgName, start_className);  
        	intent.setComponent(componentName);  
        	GameActivity.getCurActivity().startActivity(intent);
        	// Ends this process right after starting the other app, so the return below is reached
        	// only when no match was found, returning 0.
        	System.exit(0);
		}
		return canStart;
	}
	
	/**
	 * 判断版本
	 */
	
	public static  int isUpdateVision(String serverVision)
	{
		int result=0;
		String clientVision=getVision();
		Log.d("版本校验","服务端版本："+serverVision+",客户端版本："+clientVision);
		try
		{
			// Versions are compared as decimal numbers: "1.10" parses to 1.1 and is lower than
			// "1.2". A value such as "1.2.3" fails to parse and yields 0.
			double dServerVision=Double.parseDouble(serverVision);
			double dClientVision=Double.parseDouble(clientVision);
			if(dServerVision>dClientVision)
			{
				Log.d("版本校验结果","客户端版本过低，需下载更新！");
				result=1;
			}
			else
			{
				Log.d("版本校验结果","当前客户端版本已是最新版本！无需下载更新！");
				result=0;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			result=0;
		}
		return result;
	}
	
	
	/**
	 * 本应用更新
	 */
	public static	void	downLoadApp(String serverVision,String address)
	{
		// Starts a download only when isUpdateVision reports a newer server version.
		int result=isUpdateVision(serverVision);
		if(result!=0)
		{
			downLoadOtherApp(address);
		}
	}
	/**
	 * 下载具体网址
	 * @param address
	 */
	public static	void	downLoadOtherApp(String address)
	{
		// Only the bracketed part is used. The download itself runs as an AsyncTask started from
		// the UI thread.
		address=address.substring(address.indexOf("[")+1,address.indexOf("]"));
		final String  url	= address;
		Log.d("","");
		GameActivity.getCurActivity().runOnUiThread(new Runnable() {
		           public void run() {
		        		new VersionUpdateAsyncTask(url).execute(0);
	               }
		      });
		
	}
	/**
	 * 返回下载文件大小
	 * @param address
	 */
	public static	String	getDownloadSize(String address)
	{
		address=address.substring(address.indexOf("[")+1,address.indexOf("]"));
		return VersionUpdateAsyncTask.getDownLoadSize(address);
	}
	
	public static	String	getIconPath()
	{
		return IconUpdate.getInstance().getDirPath();
	}
	
	public static	void	updateIcon(int vision,int gamekind,String urlPath)
	{
		IconUpdate.getInstance().updateIcon(vision, gamekind, urlPath);
	}
	
	public static	int	isEndUpdateIcon()
	{
		// Converts the boolean to 1 or 0 as the int return type requires.
		return IconUpdate.getInstance().isEndUpdateIcon()?1:0;
	}
	
	/**
	 * 获取手机IMEI值
	 */
	public static String getEMEI(){
		// Falls back from IMEI to MAC address, then to a fixed marker. The result always carries
		// an "m" prefix, for example "mnoDeviceNum".
		String emei = SystemInfor.getDeviceIMEI();      //emei
		if(emei == null){
			Log.d("IMEI---", "空，换用MAC地址");
			emei = SystemInfor.getMac();
			if(emei==null){
				emei = "noDeviceNum";
			}
		}
		Log.i("CC--all--Java", emei);
		return "m"+emei;
	}
	
	
	/**
	 * 获取应用版本号
	 */
	public static String getVision()
	{
		// Returns "1.0" if the package lookup fails.
		String versionName ="1.0"; 
		try {
			//获取软件版本号，对应AndroidManifest.xml里面的android:versionName
			PackageManager packageManager = GameActivity.getCurActivity().getPackageManager();  
			PackageInfo packInfo = packageManager.getPackageInfo(GameActivity.getCurActivity().getPackageName(),0);  
			versionName = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return  versionName;
	}
	
	
	  /**
    * 友盟意见反馈
    */
	    public static void	UMFeedBack()
	    {
	    	GameActivity.getCurActivity().runOnUiThread(new Runnable() {
		           public void run() {
		        	   GameActivity.getCurActivity().UMFeedBack();
	               }
		      });
	    	
	    }
   public static native	void	sendSDKAccount(String p);
	
   /*打开指定网址*/
   public static void openHttpWeb(String url)
   {
	   MyTools.openHttpWeb(url);
   }
   
   
   /**
    * 打开拨打电话
    * @param telephoneNumber
    */
	public static void openTelephone(String telephoneNumber) {
		MyTools.openTelephone(telephoneNumber);
	}
	
	/**
	 * 获取运营商
	 */
	public static int getYunYingShang(Activity act) {// 返回0 其他，1中国移动，2中国联通，3中国电信
		TelephonyManager    telManager  =  (TelephonyManager)act.getSystemService(Context.TELEPHONY_SERVICE);
		// getSimOperator returns the SIM's MCC+MNC digits. Any code not listed, including an empty
		// string, gives 0.
		String  operator    =   telManager.getSimOperator();   
		if(operator!=null){    
		    if(operator.equals("46000")||operator.equals("46002")||operator.equals("46007")){    
		        //中国移动    
		    	return 1;
		    }else if(operator.equals("46001")){    
		        //中国联通    
		    	return 2;
		    }else if(operator.equals("46003")){    
		        //中国电信 
		    	return 3;
		    }    
		}   
		return 0;
	}
	
	
	public static int getYunYingShang(){
		return getYunYingShang(GameActivity.getCurActivity());
	}
	
	public static  void	 recharge(int payType,int gameId,int userId,float yuan,String mode)
	{
		Log.d("充值", "调用java代码==需要运营商状态：" + (payType == 0 ? "false" : "true") + "充值ID:"+ userId + ",金额："+yuan + ",游戏类型："+gameId+"，充值模式："+mode);
		// Stores payType before the order request, so the later startSDKPay call sees the chosen
		// path.
		isSMS = payType;
		// The amount is truncated toward zero, for example 6.9 becomes 6. The mode string is
		// passed as the native gameName parameter.
		getSDKZFOrder((int)yuan,mode);
	}

	public static native void changeKeFuIcon();
	public static native void rechargeComplete();
	public static native void exitApp();
	
	public static void onUMengUpdateCreat()
	{
		GameActivity.getCurActivity().runOnUiThread(new Runnable() {
	           public void run() {
            }
       });
	}
	
	public static void onUMengCreat(Activity act)
	{
	}
	
	public static void onUMengResume(Activity act)
	{
	}
	
	public static void onUMengPause(Activity act)
	{
	}
	
	public static native void showZFBLiBao();
	
	public static int isWithType(String s,int type)
	{
		return MyTools.isWithType(s,type)?1:0;
	}
	
	public static void yiDongSMSResultOK(int resultCode){
		Log.d("yiDongSMSResultOK", "resultCode:"+resultCode);
	    
		if(resultCode==1)
		{
			
			GameActivity.getCurActivity().runOnUiThread(new Runnable() {
		           public void run() {
		        	   Toast.makeText(GameActivity.getCurActivity(), "短信充值已到账，请退出重新登录后查验。", Toast.LENGTH_LONG).show();
	               }
		      });
		}
		else
		{
			GameActivity.getCurActivity().runOnUiThread(new Runnable() {
		           public void run() {
		        	   Toast.makeText(GameActivity.getCurActivity(), "充值失败！", Toast.LENGTH_LONG).show();
	               }
		      });
		}
	}
	
	public static native void stopAllAction();
	public static native void startAllAction();
	public  native static void setSpreaderName(String spreaderName);
	
	public static String getOutTradeNo() {    
	
		  // The 14-digit timestamp followed by the random number is cut to 18 characters, keeping
		  // only the first four characters of the random part.
		  SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		  Date date = new Date();
		  String strKey = format.format(date);
		  Random r = new Random();
		  strKey = strKey + Math.abs(r.nextInt());
		  strKey = strKey.substring(0, 18);
		  return strKey;
	}
	
	public static String md5(String plainText) { 
		String md5Str=null;
		try{
		    StringBuffer buf = new StringBuffer();
	            MessageDigest md = MessageDigest.getInstance("MD5");
	            // getBytes() uses the platform default charset. Null is returned if digesting
	            // fails.
	            md.update(plainText.getBytes());
	            byte b[] = md.digest();
	            int i;
	 
	            for (int offset = 0; offset < b.length; offset++) {
	                i = b[offset];
	                // Bytes are signed, so -1 becomes 255 ("ff"). Values below 16 get a leading
	                // zero ("05"), giving 32 lowercase hex characters.
	                if(i<0) i+= 256;
	                if(i<16)
	                    buf.append("0");
	                buf.append(Integer.toHexString(i));//此处使用小写
	            }
	            md5Str = buf.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		return md5Str;
	}
	
	//发送
	public static native void getSDKZFOrder(int money,String gameName);
	
	public static void weiXinShare(int type,String gameName,String text,String linkUrl,String imagePath){
		MyTools.weiXinShare(type, gameName, text, linkUrl, imagePath);
	}
	
	public static boolean isIpad(){
	    Context context = GameActivity.getContext();
	    // True for the large and xlarge screen-size buckets, whatever the device type.
	    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	public native static void otherStartThis(String username,String password);

}
