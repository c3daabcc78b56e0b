package com.lanvira.sbwzzmj.p360;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
