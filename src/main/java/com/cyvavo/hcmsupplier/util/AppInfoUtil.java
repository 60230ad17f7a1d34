/*
 * Reads the versionCode of this app's own package; any exception during the lookup yields 0
 * instead of reaching the caller.
 */
package com.cyvavo.hcmsupplier.util;

import android.content.Context;

public class AppInfoUtil {
	/**
	 * 读取清单中的 versionCode, 读不到时为 0
	 */
	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}
}
