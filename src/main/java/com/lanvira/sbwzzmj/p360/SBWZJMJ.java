/*
 * Game activity that sets up the billing wrapper and then Matrix when created, and releases Matrix
 * after the base class is destroyed.
 */
package com.lanvira.sbwzzmj.p360;

import android.os.Bundle;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.lanvira.util.GameActivity;

public class SBWZJMJ extends GameActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameBaseSDK_360.getInstance().onCreate(this);
		Matrix.init(this);
		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Matrix.destroy(this);
	}
}
