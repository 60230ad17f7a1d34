/*
 * Holds global constants and mutable static screen values. getScreenSize fills Density,
 * DensityDpi, ScreenWidth, ScreenHeight and StatusbarHeight, and other code reads them afterwards,
 * so it must run before they are used. The path constants are all built from FileUtil.getDir() and
 * end in a separator, so file names can be appended directly, as HttpResponse does with
 * DATA_STORE.
 */
package com.cyvavo.hcmsupplier.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.cyvavo.hcmsupplier.util.FileUtil;

import java.io.File;
import java.lang.reflect.Method;

public class GlobalStatic {
	public final static String ANDRORID_KEY = "YOUR_ANDROID_KEY";

	/**
	 * Density, DensityDpi, ScreenWidth and ScreenHeight stay zero until getScreenSize has run.
	 */
	public static float Density;
	public static int DensityDpi;
	public static int ScreenWidth;
	public static int ScreenHeight;
	/**
	 * Set to the full display height minus the app-usable height on API 13 and later; stays 0 on
	 * older versions or when the reflective calls fail.
	 */
	public static int StatusbarHeight = 0;

	/** 临时路径 **/
	public static String TEMP_DIR = FileUtil.getDir() + File.separator + "temp" + File.separator;
	/**
	 * HttpResponse writes ".log" files here and deletes from here, appending names right after the
	 * trailing separator.
	 */
	public static String DATA_STORE = FileUtil.getDir() + File.separator + "data" + File.separator;
	public static final String BEAN = "_bean";
	/** rmb **/
	public static final String RMB = "￥";
	public static final String YUAN = "元";
	public static String IMG_SAVE_STORE = FileUtil.getDir() + File.separator + ".image" + File.separator;

	/** 上传点评图片 **/
	public static int MAX_UPLOAD_COMMENT_IMG = 9;
	
	public static int GiftDetailId = 0;

	private static String TAG = "Screntt";

	/**
	 * get screen size method
	 * **/
	public static final void getScreenSize(Context mContext) {

		Resources res = mContext.getResources();
		// 默认初始化屏幕方向

		Configuration config = new Configuration(); // 屏幕信息
		// Resets the configuration to defaults and applies it to the resources before the metrics
		// are read, so the metrics reflect that configuration.
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());

		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

		Density = dm.density; // 屏幕密度，1.5 (240dpi)，1 (160dpi)
		DensityDpi = dm.densityDpi; // 240,160
		ScreenWidth = dm.widthPixels;
		ScreenHeight = dm.heightPixels; // 800,480

		int ver = Build.VERSION.SDK_INT;
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException here.
		WindowManager windowManager = (WindowManager) ((Activity) mContext).getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// 13 表示 3.2以后
		// 17 表示 4.2.2
		// API level 17会比API level 13在获取屏幕大小方面要简洁和方便很多
		if (ver >= Build.VERSION_CODES.HONEYCOMB_MR2 && ver < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				Method mt = display.getClass().getMethod("getRawHeight");
				ScreenHeight = (Integer) mt.invoke(display);
				mt = display.getClass().getMethod("getRawWidth");
				ScreenWidth = (Integer) mt.invoke(display);
				// heightPixels leaves out system decorations, so the difference between the raw
				// height and it is the space they take up.
				StatusbarHeight = ScreenHeight - dm.heightPixels;
			} catch (Exception e) {
			}
		} else if (ver >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				Point realSize = new Point();
				Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
				ScreenWidth = realSize.x;
				ScreenHeight = realSize.y;
				StatusbarHeight = ScreenHeight - dm.heightPixels;
				
				// The visible frame is only logged and is not stored in any field.
				Rect rect = new Rect();
				((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
				Log.i("vita","vita = "+rect.height());
				
			} catch (Exception e) {

			}
		}
		Log.i(TAG, "getScreenSize() 宽： " + ScreenWidth);
		Log.i(TAG, "getScreenSize() 高 ：" + ScreenHeight);
		Log.i(TAG, "getScreenSize() 密度 ：" + Density);
		Log.i(TAG, "getScreenSize() 状态栏高度： " + StatusbarHeight);
		Log.i(TAG, "getScreenSize() 一英寸多少像素： " + 160 * Density);// 160 For -> 1.0
																		// , 240 for -> 1.5

		// 屏幕尺寸
		double x = Math.pow(ScreenWidth, 2);
		double y = Math.pow(ScreenHeight, 2);
		double diagonal = Math.sqrt(x + y);

		// The pixel diagonal is divided by pixels per inch (160 × density). For example, 1080×1920
		// at density 3 gives sqrt(1166400 + 3686400) ≈ 2202.9, and 2202.9 / 480 ≈ 4.59, so the
		// phone branch logs. The result only chooses a log line.
		double screenSize = diagonal / (160 * Density);
		Log.i(TAG, "getScreenSize() 物理尺寸： " + screenSize);
		if (screenSize > 6) {
			Log.d(TAG, "getScreenSize() screenSize > 6  平板 ");
		} else {
			Log.d(TAG, "getScreenSize() screenSize < 6 手机 ");
		}
	}

}
