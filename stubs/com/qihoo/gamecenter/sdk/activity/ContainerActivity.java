/*
 * Stand-in for the 360 game SDK's screen activity, named by the requests' Intents; its screens are
 * not rebuilt here.
 */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
