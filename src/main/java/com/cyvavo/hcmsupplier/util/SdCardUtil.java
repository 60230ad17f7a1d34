/*
 * Checks that external storage is exactly MEDIA_MOUNTED; a read-only mount returns false.
 */
package com.cyvavo.hcmsupplier.util;

import android.os.Environment;

public class SdCardUtil {
	/**
	 * SD卡是否已挂载并可读写
	 */
	public static boolean sdCardEnabled() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
