/*
 * Signs a supplier in through two web calls and then opens the main page. ProcessReadData sends
 * the account and password to the Login method, and _mHandler receives the reply. On Code 0 that
 * handler stores the session and credentials in HCMGlobalDataManager and requests GetUserType,
 * whose reply reaches _mTypeHandler. That handler records the user type, opens PageActivity,
 * closes this screen and may start UpdateDataService. The progress dialog stays visible across
 * both calls, and onStart repeats the login on its own when the remember flag is set.
 */
package com.cyvavo.hcmsupplier;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvavo.hcmsupplier.GlobalModel.GlobalModel;
import com.cyvavo.hcmsupplier.Helper.UnitHelper;
import com.cyvavo.hcmsupplier.Page.PageActivity;
import com.cyvavo.hcmsupplier.Service.ProcessLoginService;
import com.cyvavo.hcmsupplier.baidu.BaiDuStatisticsActivity;
import com.cyvavo.hcmsupplier.common.GlobalStatic;

import java.util.HashMap;

public class WelcomeActivity extends BaiDuStatisticsActivity {

	private EditText _mLoginAccount, _mLoginUserPSW;
	private Button _mLoginBtn;
	/**
	 * Shown when a login starts and cancelled only by the handlers, so it covers both web calls.
	 */
	private ProgressDialog _mPD;

	/**
	 * Handles the GetUserType reply, the second step of login. A message object that is not a
	 * GlobalModel fails the cast and shows a network error toast instead.
	 */
	private Handler _mTypeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			GlobalModel lm;
			_mPD.cancel();
			try {
				lm = (GlobalModel) msg.obj;
			} catch (Exception e) {
				Log.d("_LOGIN", "登录失败");
				Toast.makeText(WelcomeActivity.this, "登录失败,请检查网络", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// Code 0 means success; any other code leaves this screen open with the dialog already
			// closed.
			if (lm.getCode() == 0) {
				setWifiDormancy();
				// The UserId field of this reply is stored as the user type, and UpdateDataService
				// is started only when that value is above zero.
				HCMGlobalDataManager.getInstance().setUserType(lm.getUserId());
				Log.e("lm.getUserId(): ,", lm.getUserId().toString());
				Intent itt = new Intent();
				itt.setClass(WelcomeActivity.this, PageActivity.class);
				WelcomeActivity.this.startActivity(itt);
				WelcomeActivity.this.finish();

				if (HCMGlobalDataManager.getInstance().getUserType() > 0) {
					Intent intent = new Intent(WelcomeActivity.this,
							UpdateDataService.class);
					startService(intent);
				}
			}

		}
	};

	/**
	 * Handles the Login reply, the first step; its message is shown as a toast whatever the code.
	 */
	private Handler _mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			GlobalModel lm;
			try {
				lm = (GlobalModel) msg.obj;
			} catch (Exception e) {
				_mPD.cancel();
				Log.d("_LOGIN", "登录失败");
				Toast.makeText(WelcomeActivity.this, "登录失败,请检查网络", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			Toast.makeText(WelcomeActivity.this, lm.getMessage(),
					Toast.LENGTH_SHORT).show();
			if (lm.getCode() == 0) {
				// On success the session key and user id go to the shared manager. The typed
				// account and password are saved with the remember flag set, so the next onStart
				// logs in automatically.
				HCMGlobalDataManager.getInstance().setIsLogin(true);
				HCMGlobalDataManager.getInstance().setSessionKey(
						lm.getSessionKey());
				HCMGlobalDataManager.getInstance().setUserId(lm.getUserId());
				HCMGlobalDataManager.getInstance().setUserName(
						_mLoginAccount.getText().toString());
				HCMGlobalDataManager.getInstance()
						.setUserNameBySharedPreferences(WelcomeActivity.this,
								_mLoginAccount.getText().toString());
				HCMGlobalDataManager
						.getInstance()
						.setUserPswBySharedPreferences(WelcomeActivity.this,
								_mLoginUserPSW.getText().toString());
				HCMGlobalDataManager.getInstance().setUserIDBySharedPreferences(
						WelcomeActivity.this, lm.getUserId());
				HCMGlobalDataManager.getInstance().setRememberPSW(
						WelcomeActivity.this, true);

				// The user type comes from the supplier service endpoint, not the login endpoint.
				// The dialog stays open until _mTypeHandler cancels it.
				String wsdlUrl = "http://" + UnitHelper.GetServiceHead()
						+ "/Supplier/SupplierWebService.asmx";
				HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
				_WebServiceParams.put("userID", lm.getUserId());
				ProcessLoginService.ProcessUserTypeData(_mTypeHandler,
						_WebServiceParams, wsdlUrl, "GetUserType");
			} else {
				_mPD.cancel();
			}
		}
	};

	/**
	 * The fields are filled from saved preferences here and again in AutoLoginIfRem, because
	 * onStart runs after onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_welcome1);

		GlobalStatic.getScreenSize(this);
		UnitHelper.setFullScreen(this);
		_mPD = UnitHelper.GetLoadingProgressDialog(WelcomeActivity.this);

		_mLoginAccount = (EditText) findViewById(R.id.welcome_account);
		_mLoginAccount.setText(HCMGlobalDataManager.getInstance()
				.getUserNameBySharedPreferences(WelcomeActivity.this));

		_mLoginUserPSW = (EditText) findViewById(R.id.welcome_psw);
		_mLoginUserPSW.setText(HCMGlobalDataManager.getInstance()
				.getUserPswBySharedPreferences(WelcomeActivity.this));

		_mLoginBtn = (Button) findViewById(R.id.welcome_loginbtn);
		_mLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProcessReadData();
			}
		});

		findViewById(R.id.icon_search_clear).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						_mLoginAccount.setText("");
					}
				});

		findViewById(R.id.icon_search_clear1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						_mLoginUserPSW.setText("");
					}
				});

		// Each clear icon is visible only while its field holds text.
		_mLoginAccount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (_mLoginAccount.getEditableText().toString().length() > 0) {
					findViewById(R.id.icon_search_clear).setVisibility(
							View.VISIBLE);
				} else {
					findViewById(R.id.icon_search_clear).setVisibility(
							View.GONE);
				}
			}
		});

		_mLoginUserPSW.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (_mLoginUserPSW.getEditableText().toString().length() > 0) {
					findViewById(R.id.icon_search_clear1).setVisibility(
							View.VISIBLE);
				} else {
					findViewById(R.id.icon_search_clear1).setVisibility(
							View.GONE);
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		AutoLoginIfRem();
	}

	/**
	 * Runs on every onStart, so returning to this screen with the remember flag set starts a new
	 * login. Without the flag the password is cleared from the field but not from preferences.
	 */
	public void AutoLoginIfRem() {
		boolean isRem = HCMGlobalDataManager.getInstance().getRememberPSW(
				WelcomeActivity.this);
		_mLoginAccount.setText(HCMGlobalDataManager.getInstance()
				.getUserNameBySharedPreferences(WelcomeActivity.this));
		_mLoginUserPSW.setText(HCMGlobalDataManager.getInstance()
				.getUserPswBySharedPreferences(WelcomeActivity.this));
		if (isRem)
			ProcessReadData();
		else
			_mLoginUserPSW.setText("");
	}

	public void ProcessReadData() {

		// Without a network connection only an alert appears; no request is sent and no dialog is
		// shown.
		if (!UnitHelper.CheckNetWork(this)) {
			new AlertDialog.Builder(this).setMessage("网络无法连接,请检查网络设置!")
					.setPositiveButton("Ok", null).show();
		} else {
			_mPD.show();

			String wsdlUrl = "http://" + UnitHelper.GetServiceHead()
					+ "/MobileWebService.asmx";
			HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
			_WebServiceParams.put("userName", _mLoginAccount.getText()
					.toString());
			_WebServiceParams.put("password", _mLoginUserPSW.getText()
					.toString());
			_WebServiceParams.put("key", "YOUR_SERVICE_KEY");

			ProcessLoginService.ProcessUserLoginData(_mHandler,
					_WebServiceParams, wsdlUrl, "Login");
		}
	}

	/**
	 * A first Back press, with repeat count zero, shows the exit dialog and is consumed; repeats
	 * and other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			UnitHelper.showExitDialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Saves the current Wi-Fi sleep policy, or the default when none is set, under wifi_sleep in
	 * the wifi preferences. It then sets the system policy to never sleep if it differs, so Wi-Fi
	 * stays on after login.
	 */
	private void setWifiDormancy() {
		int value = Settings.System.getInt(this.getContentResolver(),
				Settings.System.WIFI_SLEEP_POLICY,
				Settings.System.WIFI_SLEEP_POLICY_DEFAULT);

		// 读写共享参数保存Wifi休眠政策
		SharedPreferences sp = getSharedPreferences("wifi", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("wifi_sleep", value);
		editor.commit();

		// 设置Android设备的Wifi休眠为 永不休眠 类型

		if (Settings.System.WIFI_SLEEP_POLICY_NEVER != value) {
			Settings.System.putInt(this.getContentResolver(),
					Settings.System.WIFI_SLEEP_POLICY,
					Settings.System.WIFI_SLEEP_POLICY_NEVER);
		}
	}
}
