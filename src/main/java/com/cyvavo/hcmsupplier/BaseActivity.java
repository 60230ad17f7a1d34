/*
 * Activity base class whose onStop runs a foreground check after the framework's own stop
 * handling. isAppOnForeground asks the ActivityManager for the running processes and returns true
 * only when a process named exactly like the app package has IMPORTANCE_FOREGROUND. A null list,
 * or no such entry, gives false.
 */
package com.cyvavo.hcmsupplier;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

public class BaseActivity extends Activity{
	
	@Override
	protected void onStop() {
	    super.onStop();
	    isAppOnForeground();
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	}
	
	public boolean isAppOnForeground() {
	    // Returns a list of application processes that are running on the
	    // device

		ActivityManager activityManager = (ActivityManager) getApplicationContext()
	            .getSystemService(Context.ACTIVITY_SERVICE);
	    String packageName = getApplicationContext().getPackageName();

	    List<RunningAppProcessInfo> appProcesses = activityManager
	            .getRunningAppProcesses();
	    if (appProcesses == null)
	        return false;

	    // Names must match the package exactly, so a process named like
	    // "com.cyvavo.hcmsupplier:remote" would not count as the app.
	    for (RunningAppProcessInfo appProcess : appProcesses) {
	        // The name of the process that this object is associated with.
	        if (appProcess.processName.equals(packageName)
	                && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
	            return true;
	        }
	    }

	    return false;

	}
}
