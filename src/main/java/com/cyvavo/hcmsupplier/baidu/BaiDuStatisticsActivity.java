/*
 * Base activity that logs each resume and pause under the "BaiDuStatistics" tag and then reports
 * it to StatService after the superclass call, so any activity that extends it gets page
 * statistics.
 */
package com.cyvavo.hcmsupplier.baidu;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.baidu.mobstat.StatService;

public class BaiDuStatisticsActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public void onResume() {
		Log.w("BaiDuStatistics", this.getClass().getName()+" Resume");	
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	public void onPause() {
		Log.w("BaiDuStatistics", this.getClass().getName()+" Pause");
		super.onPause();
		StatService.onPause(this);
	}
}
