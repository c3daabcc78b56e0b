/*
 * Fetches the user id for an access token from an app server and reports it to a
 * QihooUserInfoListener. Each doRequest replaces any pending HTTP task, and the response callback
 * either stores the id in QihooSDK and the native layer, retries, or reports null. mSdkHttpTask
 * and retryCount are shared across the retries.
 */
package com.lanvira.sdk.qihoo.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.lanvira.sdk.qihoo.QihooSDK;
import com.lanvira.util.DxJniHelper;

public class QihooUserInfoTask {
    private static final String TAG = "QihooUserInfoTask";
    
    /**
     * 应用服务器API列表
     */
    private static final String DEMO_APP_SERVER_URL_GET_USER = "https://pay.game-api.example/360api/returnuserinfo.asp?token=";

    /**
     * Extra attempts allowed after the first failed response before null is reported.
     */
    private static final int MAX_RETRY = 3;

    private SdkHttpTask mSdkHttpTask;

    private int retryCount;

    public static QihooUserInfoTask newInstance() {
        return new QihooUserInfoTask();
    }
    
    public void doRequest(final Context context, final String accessToken, final String appKey, final QihooUserInfoListener listener) {
        // The token and app key are URI-encoded, and the game id is appended as-is.
        String	url	=	DEMO_APP_SERVER_URL_GET_USER +Uri.encode(accessToken)+"&appkey="+Uri.encode(appKey)+"&gameid="+QihooSDK.gameId;
        // The logged URL omits the token and app key.
        Log.e(TAG,"url ="+DEMO_APP_SERVER_URL_GET_USER+"***&gameid="+QihooSDK.gameId);
        if (mSdkHttpTask != null) {
            // Only one request is kept in flight: a new request cancels the previous one,
            // including during a retry.
            mSdkHttpTask.cancel(true);
        }
        mSdkHttpTask = new SdkHttpTask(context);
        mSdkHttpTask.doGet(new SdkHttpListener() {
            public void onResponse(String response) {
            	
            	Log.e(TAG,"onResponse="+response);
                // A success is any response of at least four characters starting with "360". For
                // "360_12345", SBW_USER_ID keeps the whole string and QIHOO_USER_ID gets "12345",
                // because substring(4) drops the first four characters.
                if (response.length()>=4&& response.substring(0,3).equals("360")) {
                	 retryCount = 0;
                	 QihooSDK.SBW_USER_ID	= response;
                	 QihooSDK.QIHOO_USER_ID	= response.substring(4);
                     DxJniHelper.sendSDKAccount(QihooSDK.SBW_USER_ID);
                	QihooUserInfo qihooUserInfo = new QihooUserInfo();
                    qihooUserInfo.setName(response);
                    listener.onGotUserInfo(qihooUserInfo);
                    mSdkHttpTask = null;
                } else if (retryCount++ < MAX_RETRY) {
                	doRequest(context, accessToken, appKey, listener);
                } else {
                	onCancelled();
                }
            }

            public void onCancelled() {
                // The count is reset so a later doRequest gets full retries again, and the
                // listener receives null as the failure signal.
                retryCount = 0;
                listener.onGotUserInfo(null);
                mSdkHttpTask = null;
            }
        }, url);
    }

    /**
     * Returns false when nothing is pending, otherwise the result of cancelling the current task.
     */
    public boolean doCancel() {
        if (mSdkHttpTask != null) {
            return mSdkHttpTask.cancel(true);
        }
        return false;
    }
}
