/*
 * Test Activity with a login form whose account and password fields are filled from stored
 * preferences. Pressing the button posts a fixed test parameter through HttpResponse to a URL read
 * from the "hcm.handler.url" system property, with a built-in fallback, and passes CouponJsonModel
 * as the reply type. Success is ignored and failure goes to the base handler.
 */
package com.cyvavo.hcmsupplier;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvavo.hcmsupplier.Helper.UnitHelper;
import com.cyvavo.hcmsupplier.Model.CouponJsonModel;
import com.cyvavo.hcmsupplier.common.http.HttpResponse;
import com.cyvavo.hcmsupplier.common.http.RequestDataHandler;
import com.cyvavo.hcmsupplier.common.http.ResultModule;
import com.loopj.android.http.RequestParams;

public class TestPost extends Activity {
	
	private EditText _mLoginAccount;
	private EditText _mLoginUserPSW;
	private Button _mLoginBtn;

	private ProgressDialog _mPD;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testpost);
		UnitHelper.setFullScreen(this);
        _mPD = UnitHelper.GetLoadingProgressDialog(this);
		_mLoginAccount = (EditText)findViewById(R.id.welcome_account);
		// Shows the last saved login name, or an empty field if none was saved.
		_mLoginAccount.setText(HCMGlobalDataManager.getInstance().getUserNameBySharedPreferences(TestPost.this));
		
		_mLoginUserPSW = (EditText)findViewById(R.id.welcome_psw);
		_mLoginUserPSW.setText(HCMGlobalDataManager.getInstance().getUserPswBySharedPreferences(TestPost.this));

		_mLoginBtn = (Button)findViewById(R.id.welcome_loginbtn);
		_mLoginBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RequestParams requestParams = new RequestParams();
				requestParams.put("TEST", "FUCK");
				// System.getProperty returns the second argument when the property is not set.
				String url = System.getProperty("hcm.handler.url", "http://192.168.1.144:8088/Handler1.ashx");// 运行与测试指向桩服务器
				HttpResponse httpResponse = new HttpResponse(TestPost.this);
				httpResponse.postData(CouponJsonModel.class, url, requestParams, new RequestDataHandler() {
					@Override
					public void onSuccess(Object object) {
						
					}

					@Override
					public void onFail(ResultModule error) {
						// Nothing is done here beyond the default RequestDataHandler failure
						// handling.
						super.onFail(error);
					}
				});
				
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
	}	
	}
