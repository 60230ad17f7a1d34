/*
 * Hosts the supplier's main screen: three bottom tabs over a content area in which the product,
 * order and registration fragments are swapped. The user type from HCMGlobalDataManager decides
 * which tabs respond. Type 0 uses the left (product) and right (registration) tabs and starts on
 * the right one, while a positive type uses only the middle (order) tab. Views, fragments and the
 * fragment manager live in static fields so the static currFragment can reach them, which means
 * onCreate must run before any currFragment call. Pressing back asks to exit, then clears the
 * cache, stops background services, restores the Wi-Fi sleep policy and kills the process.
 */
package com.cyvavo.hcmsupplier.Page;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvavo.hcmsupplier.HCMGlobalDataManager;
import com.cyvavo.hcmsupplier.Helper.UnitHelper;
import com.cyvavo.hcmsupplier.JPush.PingService;
import com.cyvavo.hcmsupplier.JPush.TempService;
import com.cyvavo.hcmsupplier.R;
import com.cyvavo.hcmsupplier.UpdateDataService;
import com.cyvavo.hcmsupplier.fragment.SupplierOrderFragment;
import com.cyvavo.hcmsupplier.fragment.SupplierProductFragment;
import com.cyvavo.hcmsupplier.fragment.SupplierResgistFragment;

import java.io.File;

public class PageActivity extends FragmentActivity implements
		View.OnClickListener {

	private static ImageView left;
	private static ImageView middle;
	private static ImageView right;
	private static RelativeLayout _mLeftRL;
	private static RelativeLayout _mMiddleRL;
	private static RelativeLayout _mRightRL;
	private static FragmentManager fragmentManager;
	private static FragmentTransaction fragmentTransaction;
	private static int type;
	private static SupplierProductFragment productFragment;
	private static SupplierOrderFragment orderFragment;
	private static SupplierResgistFragment resgistFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainpage);
		// The static fields outlive an activity instance. Resetting them here keeps fragments from
		// an earlier instance out of this instance's fragment manager.
		fragmentTransaction = null;
		fragmentManager = null;
		orderFragment = null;
		productFragment = null;
		resgistFragment = null;
		type = HCMGlobalDataManager.getInstance().getUserType();
		initView();
		fragmentManager = getSupportFragmentManager();
		// A negative type matches neither branch, so no fragment is shown.
		if (type > 0)
			currFragment(1);
		if (type == 0)
			currFragment(2);
		
		UnitHelper.StopSound();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat-count check keeps a held back key from opening several dialogs. Returning
		// true consumes the key so the activity is not finished by default.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			new AlertDialog.Builder(PageActivity.this)
					.setMessage("是否确定要退出?")
					.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// clear cache files
							File[] files = getCacheDir().listFiles();
							for (File f : files) {
								f.delete();
							}

							Intent intent_temp = new Intent();
							intent_temp.setClass(PageActivity.this,
									TempService.class);
							stopService(intent_temp);

							Intent ping_temp = new Intent();
							ping_temp.setClass(PageActivity.this,
									PingService.class);
							stopService(ping_temp);

							Intent intent = new Intent(PageActivity.this,
									UpdateDataService.class);
							stopService(intent);
							PageActivity.this.finish();
							// Runs before killProcess, since nothing after that call executes.
							restoreWifiDormancy();
							android.os.Process
									.killProcess(android.os.Process.myPid());
							System.exit(0);
						}

					})
					.setNeutralButton("取消", new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.cancel();

						}
					}).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * Writes back the policy saved under "wifi_sleep" in the "wifi" preferences, or 0 if none was
	 * saved, to the system Wi-Fi sleep setting.
	 */
	private void restoreWifiDormancy() {
	    //获取原来默认的Wi-Fi策略
	    int defaultPolicy = getSharedPreferences("wifi", MODE_PRIVATE).getInt("wifi_sleep", 0);
	    //恢复Wi-Fi策略
	    Settings.System.putInt(getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, defaultPolicy);

	}
	
	
	private void initView() {
		_mLeftRL = (RelativeLayout) findViewById(R.id.btnLeft);
		_mMiddleRL = (RelativeLayout) findViewById(R.id.btnmiddle);
		_mRightRL = (RelativeLayout) findViewById(R.id.btnRight);

		left = (ImageView) findViewById(R.id.ImageView02);
		middle = (ImageView) findViewById(R.id.ImageView03);
		right = (ImageView) findViewById(R.id.ImageView01);

		_mLeftRL.setOnClickListener(this);
		_mRightRL.setOnClickListener(this);
		_mMiddleRL.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		// Clicks on tabs that do not belong to the user's type are ignored. The middle tab only
		// acts while no order fragment exists, so later clicks on it do nothing.
		switch (arg0.getId()) {
		case R.id.btnLeft: {
			if (type == 0) {
				if (productFragment == null)
					currFragment(0);
				else
					currFragment(0);
			}
			break;
		}
		case R.id.btnmiddle: {
			if (type > 0) {
				if (orderFragment == null)
					currFragment(1);
			}

			break;
		}
		case R.id.btnRight: {
			if (type == 0) {
				if (resgistFragment == null)
					currFragment(2);
				else
					currFragment(2);
			}

			break;
		}
		default:

			break;
		}
	}

	/**
	 * Opens a transaction and hides every fragment created so far. It then either adds the chosen
	 * fragment on first use or shows the existing one, updates the tab backgrounds and commits.
	 * The first add also hides the icons of tabs the user type cannot use.
	 */
	public static void currFragment(int index) {
		fragmentTransaction = fragmentManager.beginTransaction();
		hideFragment(fragmentTransaction);
		switch (index) {
		case 0: {
			if (type == 0 && productFragment == null) {
				productFragment = new SupplierProductFragment();
				fragmentTransaction.add(R.id.content, productFragment);
				_mLeftRL.setBackgroundResource(R.drawable.bottom_btnbg);
				middle.setVisibility(View.INVISIBLE);
				_mRightRL.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			} else {
				fragmentTransaction.show(productFragment);
				_mRightRL.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				_mLeftRL.setBackgroundResource(R.drawable.bottom_btnbg);
			}
			break;
		}
		case 1: {
			// With type > 0, the only way this case is reached, the else branch runs: it creates
			// and adds a new order fragment and hides the left and right icons.
			if (type <= 0 && orderFragment != null)
				fragmentTransaction.show(orderFragment);
			else {
				orderFragment = new SupplierOrderFragment();
				fragmentTransaction.add(R.id.content, orderFragment);
				_mMiddleRL.setBackgroundResource(R.drawable.bottom_btnbg);
				left.setVisibility(View.INVISIBLE);
				right.setVisibility(View.INVISIBLE);
			}
			break;
		}
		case 2: {
			if (type == 0 && resgistFragment == null) {
				resgistFragment = new SupplierResgistFragment();
				middle.setVisibility(View.INVISIBLE);
				fragmentTransaction.add(R.id.content, resgistFragment);
				_mRightRL.setBackgroundResource(R.drawable.bottom_btnbg);
				_mLeftRL.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			} else {
				fragmentTransaction.show(resgistFragment);
				_mRightRL.setBackgroundResource(R.drawable.bottom_btnbg);
				_mLeftRL.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			}
			break;
		}
		default:
			break;
		}
		fragmentTransaction.commit();
	}

	/**
	 * The null checks are needed because each fragment is created lazily on its first currFragment
	 * call.
	 */
	private static void hideFragment(FragmentTransaction fragmentTransaction) {
		if (orderFragment != null)
			fragmentTransaction.hide(orderFragment);
		if (productFragment != null)
			fragmentTransaction.hide(productFragment);
		if (resgistFragment != null)
			fragmentTransaction.hide(resgistFragment);
	}

}
