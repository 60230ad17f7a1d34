/*
 * Three static methods each start a background thread that calls a web service through
 * WebSiteHelper. Each turns the raw answer into a model with a matching WebSiteHelper parser and
 * posts it to the given Handler, which handles it on that Handler's thread. If anything throws,
 * the Message obj is the string "Error" instead, so receivers must check the type of obj before
 * casting. The thread fields keep only the most recent thread of each kind, and calls neither wait
 * for nor cancel earlier ones.
 */
package com.cyvavo.hcmsupplier.Service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cyvavo.hcmsupplier.GlobalModel.GlobalModel;
import com.cyvavo.hcmsupplier.GlobalModel.PingModel;
import com.cyvavo.hcmsupplier.WebSiteHelper;

import java.util.HashMap;

public class ProcessLoginService {
	private static Thread ProcessThread=null; 
	private static Thread ProcessTypeThread=null;
	private static Thread ProcessPingThread=null;
	/**
	 * The login result arrives as a GlobalModel with what left at 0, the same what as the error
	 * message.
	 */
	public static void ProcessUserLoginData(final Handler hd,
			final HashMap<String, Object> params, final String url,
			final String methodName) {
		ProcessThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg=new Message();
				try {
					Object answer = WebSiteHelper.GetWebServiceResponse(
							url, methodName, params);
					if (!answer.equals(null)) {
						GlobalModel mymodel=WebSiteHelper.GetLogin(answer);
						msg.obj=mymodel;
						hd.sendMessage(msg);
					}
				} catch (Exception e) {			
					Log.d("登录处理线程错误", e.toString());
					msg.obj = "Error";
					hd.sendMessage(msg);
				}
			}
		});
		ProcessThread.start();// 线程启动
	}

	public static void ProcessUserTypeData(final Handler hd,
			final HashMap<String, Object> params, final String url,
			final String methodName) {
		ProcessTypeThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg=new Message();
				try {
					Object answer = WebSiteHelper.GetWebServiceResponse(
							url, methodName, params);
					if (!answer.equals(null)) {
						GlobalModel mymodel=WebSiteHelper.GetUserType(answer);
						msg.obj=mymodel;
						hd.sendMessage(msg);
					}
				} catch (Exception e) {			
					Log.d("登录处理线程错误", e.toString());
					msg.obj = "Error";
					hd.sendMessage(msg);
				}
			}
		});
		ProcessTypeThread.start();// 线程启动
	}

	public static void ProcessPingData(final Integer type,final Handler hd,
	final HashMap<String, Object> params, final String url,
		final String methodName) {
		ProcessPingThread = new Thread(new Runnable() {
		@Override
		public void run() {
			
			Message message=Message.obtain();
			try {
				Object answer = WebSiteHelper.GetWebServiceResponse(
						url, methodName, params);
				if (!answer.equals(null)) {
					PingModel ping=WebSiteHelper.getPingData(answer);
					// type is copied into what only after parsing succeeds; if the call or
					// getPingData throws, what stays 0 and obj is "Error", so a receiver switching
					// on what sees the failure under 0.
					message.what=type;
					message.obj=ping;				
					hd.sendMessage(message);
				}
			} catch (Exception e) {			
				Log.d("Ping处理线程错误", e.toString());	
				message.obj = "Error";
				hd.sendMessage(message);
			}
		}
	});
	ProcessPingThread.start();// 线程启动
	}

	
	
}
