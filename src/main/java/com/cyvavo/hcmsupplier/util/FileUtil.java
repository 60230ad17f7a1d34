/*
 * Builds the app's folder path under the external storage root; nothing here creates or checks the
 * folder.
 */
package com.cyvavo.hcmsupplier.util;

import android.os.Environment;

import java.io.File;

public class FileUtil {
	/**
	 * 程序在SD卡上的根目录
	 */
	public static String getDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "HCMSupplier";
	}
}
