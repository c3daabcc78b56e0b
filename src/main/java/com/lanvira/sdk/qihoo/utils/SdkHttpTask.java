package com.lanvira.sdk.qihoo.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SdkHttpTask extends AsyncTask<String, Void, String> {
    private static final String TAG = "SdkHttpTask";

    private SdkHttpListener mListener;

    public SdkHttpTask(Context context) {
    }

    public void doGet(SdkHttpListener listener, String url) {
        this.mListener = listener;
        execute(url);
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(params[0]).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "responseCode=" + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (response == null) {
            mListener.onCancelled();
        } else {
            mListener.onResponse(response);
        }
    }

    @Override
    protected void onCancelled() {
        mListener.onCancelled();
    }
}
