/*
 * Passes text or a string resource straight to Toast.makeText; callers must still call show on the
 * result.
 */
package com.cyvavo.hcmsupplier.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 的统一入口, 时长常量与 SystemUtils 一致
 */
public class UToast {
	/**
	 * Copied once from SystemUtils when this class loads; not final, so any assignment changes it
	 * for every later reader.
	 */
	public static int UToast_SHORT = SystemUtils.UToast_SHORT;

	public static Toast makeText(Context context, CharSequence text, int duration) {
		return Toast.makeText(context, text, duration);
	}

	public static Toast makeText(Context context, int resId, int duration) {
		return Toast.makeText(context, resId, duration);
	}
}
