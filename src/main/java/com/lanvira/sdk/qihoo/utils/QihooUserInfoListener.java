/*
 * Callback that receives a user-info lookup result, or null.
 */
package com.lanvira.sdk.qihoo.utils;

public interface QihooUserInfoListener {
    void onGotUserInfo(QihooUserInfo userInfo);
}
