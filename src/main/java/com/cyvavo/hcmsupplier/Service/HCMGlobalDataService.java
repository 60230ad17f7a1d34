/*
 * Runs one web-service call on a new background thread and passes the result to the caller's
 * Handler as a Message. The Message obj is the answer's string form, or "Error" when the call or
 * its handling throws.
 */
package com.cyvavo.hcmsupplier.Service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cyvavo.hcmsupplier.WebSiteHelper;

import java.util.HashMap;

public class HCMGlobalDataService {
	/**
	 * Holds only the latest thread; each call replaces the reference and earlier threads keep
	 * running.
	 */
	private static Thread GlobalProcessThread=null; 
	
	public static void ProcessCouponData(final Handler hd,
			final HashMap<String, Object> params, final String url,final String methodName) {
		GlobalProcessThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg=new Message();
				try {
					Object answer = WebSiteHelper.GetWebServiceResponse(
							url, methodName, params);
					if (!answer.equals(null)) {
						msg.obj = answer.toString();
						hd.sendMessage(msg);
					}
				} catch (Exception e) {			
					Log.d("公共服务线程错误", e.toString());
					msg.obj = "Error";
					hd.sendMessage(msg);
				}
			}
		});
		GlobalProcessThread.start();// 线程启动
	}

}
