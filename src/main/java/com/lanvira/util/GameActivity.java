/*
 * Abstract Cocos2d-x base activity. Its static initializer loads the native "game" library, and it
 * publishes itself in a static field for DxJniHelper. onCreate reads credentials passed by another
 * app, forwards them to native code and queues a one-time shortcut creation on its Handler. It
 * also adds a full-screen overlay layout and sends the channel name to native code. Web view state
 * lives in fields that other code sets through the setters and that onBackPressed and
 * destroyWebView tear down.
 */
package com.lanvira.util;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanvira.sbwzzmj.p360.R;
import com.lanvira.sbwzzmj.p360.SBWZJMJ;

import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class GameActivity extends Cocos2dxActivity implements Handler.Callback{
	
	/**
	 * Null until onCreate runs. getCurActivity and every DxJniHelper call that uses it depend on
	 * this being set.
	 */
	private	static	GameActivity	app;
	
	private	AudioManager	am;
	
	/**
	 * Message code handled in handleMessage.
	 */
	final		int	INSTALL_SHORTCUT	=	1;
	static {
		// Runs when the class loads, before any native method in DxJniHelper can be called.
		System.loadLibrary("game");
	}
	
	private Handler	handler;
	
	private FrameLayout topView;
	
	/**
	 * Filled from launch extras. Empty unless another app started this one with a username.
	 */
	public static	String ogs_username="";
	
	public static	String ogs_password ="";

	public static String ogs_otherclassname	="";
	

	private	WebView	webView			= null;
	private	LinearLayout	webViewContainer	= null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		app	=	this;

		keepScreenOn();
		
		am =(AudioManager)getSystemService(Context.AUDIO_SERVICE);
		
		// Extras are read only when a username is present. The missing password defaults to "".
		// The class name may stay null.
		if(getIntent().getExtras()!=null && getIntent().getExtras().getString("username")!=null)
		{
			ogs_username = getIntent().getExtras().getString("username");
			ogs_password  = getIntent().getExtras().getString("password", "");
			ogs_otherclassname = getIntent().getExtras().getString("classname");
			// Native code is told only when both username and password are non-empty.
			if(!ogs_username.equals("")&&!ogs_password.equals(""))
			{
				DxJniHelper.otherStartThis(ogs_username, ogs_password);
			}
		}
		
		initUpdataFileSys();
		
		handler = new Handler(this);
		// The Handler is bound to the creating thread's looper, so the shortcut check runs after
		// onCreate returns.
		handler.sendEmptyMessage(INSTALL_SHORTCUT);
		
		topView	=	new FrameLayout(this);
		// Full-size overlay container; destroyWebView clears all of its children.
		addContentView(topView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		initSbwPaySDK();
		
		// 设置渠道名
		DxJniHelper.setSpreaderName(MyTools.getExtraInfo("spreadername"));

		addWXPlatform();
		
		DxJniHelper.onUMengCreat(this);
	}
	
	//微信
		private void addWXPlatform() {
		}
		
		//微信
		private void setShareContent(String gameName, String text, String linkUrl,String imagePath) {
		}

		public void wieXinShare(String gameName, String text, String linkUrl,String imagePath) {
		}

		
		@Override
		protected void onResume() {
			super.onResume();
			DxJniHelper.onUMengResume(this);
		}

		@Override
		protected void onPause() {
			super.onPause();
			DxJniHelper.onUMengPause(this);
		}

		/**
		 * Does not call super, so with no web view Back does nothing. systemKeyBack gives the
		 * default behaviour.
		 */
		@Override
		public void onBackPressed() {
			if(webView != null){
				if(webView.canGoBack()){
					webView.goBack();
					Log.d("物理按键", "物理返回键 -- webView.goBack()");
				}else{
					Log.d("物理按键", "物理返回键 -- 销毁-内置网页");
					destroyWebView();
				}
			}
		}
		
	private void initSbwPaySDK(){
	}
	
	public void destroyWebView(){
		Log.d("物理按键", "销毁-内置网页");
		// Runs only if both the view and its container were supplied through the setters.
		if(webViewContainer != null && webView != null){
			webView.destroy();
			webViewContainer.destroyDrawingCache();
			webViewContainer.removeView(webView);
			
			topView.removeAllViews();
			
			webView	=	null;
			webViewContainer	=	null;
			
			// Returns input focus to the game surface once the web view is gone.
			getSurfaceView().requestFocus();
		}
	}
	
	public	static GameActivity getCurActivity()
	{
		return app;
	}

	@Override
	public boolean handleMessage(Message msg) {
		
		switch(msg.what){
			case	INSTALL_SHORTCUT:
				//判断第一次进入
				String rmsName="install";
			String rmsTarg="INSTALL_SHORTCUT";
				String strfirst = MyTools.loadStringRMS(rmsName, rmsTarg);
				// An empty stored value marks the first run. "yes" is saved before the broadcast,
				// so the shortcut is requested only once.
				if(strfirst.length()==0) {
					MyTools.saveStringRMS(rmsName, rmsTarg, "yes");
					//创建快捷方式
					Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT"); 
					Parcelable icon = Intent.ShortcutIconResource.fromContext( this, R.drawable.icon ); 
					Intent myIntent = new Intent(this,SBWZJMJ.class); 
					addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name)); 
					addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon); 
					addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent); 
					sendBroadcast(addIntent); 
				}
				break;
				
				
				
		}
		
		// False lets the Handler apply its default message handling after this callback.
		return false;
	}
	
	

    public void keepScreenOn()
	{
	final Window win = getWindow();
	win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
		switch(keyCode)
		{
		// Volume keys adjust the music stream with the system UI shown and are consumed. All other
		// keys go to Cocos2dx.
		case KeyEvent.KEYCODE_VOLUME_DOWN: 
			if(am!=null)
			{
				am.adjustStreamVolume(AudioManager.STREAM_MUSIC,  
	                     AudioManager.ADJUST_LOWER,
	                   AudioManager.FLAG_SHOW_UI  
	                     );       
			}
            return true;
        case KeyEvent.KEYCODE_VOLUME_UP: 
        	if(am!=null)
			{
	            am.adjustStreamVolume(AudioManager.STREAM_MUSIC,  
	                                 AudioManager.ADJUST_RAISE,  
	                                  AudioManager.FLAG_SHOW_UI  
	                                 );  
			}
            return true;
        default:
        	return super.onKeyDown(keyCode, event);
		}
	}
	
	//初始化更新文件系统
	public	void	initUpdataFileSys()
	{
		// Creates the IconUpdate singleton on a background thread instead of the UI thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				IconUpdate.getInstance();
			}
		}).start();
	}
	/**
    * 友盟意见反馈
    */
    public	void	UMFeedBack()
    {
    }
    
    public	void	systemKeyBack()
	{
		// Bypasses the overridden onBackPressed to get the platform's default back action.
		super.onBackPressed();
	}
    
    
    //回调发送成功界面
    public	void	onSendFinish(String order)
    {
    	Log.d("回调", "短信发送成功回调:"+order);
    	// Forwards the order string to the native helperCallBack.
    	DxJniHelper.helperCallBack(order);
    }


	public WebView getWebView() {
		return webView;
	}


	public void setWebView(WebView webView) {
		this.webView = webView;
	}


	public LinearLayout getWebViewContainer() {
		return webViewContainer;
	}


	public void setWebViewContainer(LinearLayout webViewContainer) {
		this.webViewContainer = webViewContainer;
	}


	public FrameLayout getTopView() {
		return topView;
	}


	public Handler getHandler() {
		return handler;
	}
	

  
}
