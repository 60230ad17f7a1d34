/*
 * Application subclass that stores itself in the static mInstance at startup and sets AQuery
 * network and bitmap-cache limits. It drops the bitmap memory cache on a low-memory warning.
 */
package com.cyvavo.hcmsupplier;

import android.app.Application;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;

import java.util.LinkedHashMap;
import java.util.Map;

public class HCMSupplierApplication extends Application {
	public static HCMSupplierApplication mInstance;

	public Map<Integer, String> _mCityMap = new LinkedHashMap<Integer, String>();

	@Override
	public void onCreate() {

		AjaxCallback.setNetworkLimit(8);
		BitmapAjaxCallback.setIconCacheLimit(20);
		BitmapAjaxCallback.setCacheLimit(40);
		// Images above 400 * 400 = 160000 pixels are not kept in the memory cache.
		BitmapAjaxCallback.setPixelLimit(400 * 400);
		BitmapAjaxCallback.setMaxPixelLimit(2000000);

		mInstance = this;
		super.onCreate();
	}

	public void startCatchException() {
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// 缓存图片会过多地占用内存，当有低内存警告时，需要清除所有图片的内存缓存
		BitmapAjaxCallback.clearCache();
	}

}
