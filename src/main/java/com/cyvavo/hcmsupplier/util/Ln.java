/*
 * Wraps android.util.Log with one fixed tag and drops every call when BuildConfig.DEBUG is false,
 * so release builds log nothing through it.
 */
package com.cyvavo.hcmsupplier.util;

import android.util.Log;

import com.cyvavo.hcmsupplier.BuildConfig;

/**
 * 调试日志, 只在 BuildConfig.DEBUG 时输出
 */
public class Ln {
	private static final String TAG = "HCMSupplier";

	public static void v(String msg) {
		if (BuildConfig.DEBUG)
			Log.v(TAG, msg);
	}

	public static void d(String msg) {
		if (BuildConfig.DEBUG)
			Log.d(TAG, msg);
	}

	public static void i(String msg) {
		if (BuildConfig.DEBUG)
			Log.i(TAG, msg);
	}

	public static void e(String msg) {
		if (BuildConfig.DEBUG)
			Log.e(TAG, msg);
	}
}
