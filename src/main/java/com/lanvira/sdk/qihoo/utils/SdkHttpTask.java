/*
 * Fetches a URL on a background thread into memory through VersionUpdateAsyncTask.downLoad,
 * decodes the bytes as UTF-8 and hands the text to the listener on the main thread. A failure,
 * whether a non-200 answer or an exception, reaches the listener as onCancelled, the same call
 * made when the task is cancelled.
 */
package com.lanvira.sdk.qihoo.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.lanvira.download.VersionUpdateAsyncTask;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

public class SdkHttpTask extends AsyncTask<String, Void, String> {

    private SdkHttpListener mListener;

    public SdkHttpTask(Context context) {
    }

    /**
     * The listener must be set before execute so that both callbacks have it. An AsyncTask runs
     * only once, so each instance serves one request.
     */
    public void doGet(SdkHttpListener listener, String url) {
        this.mListener = listener;
        execute(url);
    }

    @Override
    protected String doInBackground(String... params) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!VersionUpdateAsyncTask.downLoad(params[0], out)) {
            return null;
        }
        return new String(out.toByteArray(), Charset.forName("UTF-8"));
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
