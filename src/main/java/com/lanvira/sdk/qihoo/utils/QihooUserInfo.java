/*
 * Builds a record from a user JSON object, keeping only its "name" field, which optString turns
 * into "" when the key is missing.
 */
package com.lanvira.sdk.qihoo.utils;

import org.json.JSONObject;

public class QihooUserInfo {
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public static QihooUserInfo parseUserInfo(JSONObject joUserMe) {
        QihooUserInfo userInfo = new QihooUserInfo();
        userInfo.setName(joUserMe.optString("name"));
        return userInfo;
    }
}
