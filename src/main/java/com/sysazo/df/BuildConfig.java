package com.sysazo.df;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
