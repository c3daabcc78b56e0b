/*
 * Callback pair for an HTTP task: a response body or cancellation.
 */
package com.lanvira.sdk.qihoo.utils;

public interface SdkHttpListener {
    void onCancelled();

    void onResponse(String response);
}
