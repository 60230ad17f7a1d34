/*
 * Collects stateless static helpers that screens call directly. StopSound reaches the system
 * through HCMSupplierApplication.mInstance, so it needs the application object to exist first.
 */
package com.cyvavo.hcmsupplier.Helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;

import com.cyvavo.hcmsupplier.HCMSupplierApplication;

public class UnitHelper {

	/** 供应商服务所在主机 **/
	public static String GetServiceHead() {
		return "api.example";
	}

	/** 外卖服务主机名的前缀 **/
	public static String GetTakeAwayService() {
		return "takeaway";
	}

	public static boolean CheckNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static ProgressDialog GetLoadingProgressDialog(Context context) {
		ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage("加载中，请稍候...");
		// Not cancellable by the user, so the caller must cancel or dismiss it when its work ends.
		pd.setCancelable(false);
		return pd;
	}

	public static void setFullScreen(Activity activity) {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void showExitDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setMessage("是否确定要退出?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).setNeutralButton("取消", null).show();
	}

	/** 新订单提醒(通知100)的铃声是持续的,取消该通知即停止铃声 **/
	public static void StopSound() {
		NotificationManager manager = (NotificationManager) HCMSupplierApplication.mInstance
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels by id alone, so the id must match the one the alert was posted with.
		manager.cancel(100);
	}
}
