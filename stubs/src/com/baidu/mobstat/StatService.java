package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

/**
 * Stand-in for the analytics service's page statistics: it only logs the page that resumes or
 * pauses, and sends nothing.
 */
public class StatService {
	private static final String TAG = "StatService";

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getName());
	}

	public static void onResume(Fragment fragment) {
		Log.d(TAG, "resume " + fragment.getClass().getName());
	}

	public static void onPause(Fragment fragment) {
		Log.d(TAG, "pause " + fragment.getClass().getName());
	}
}
