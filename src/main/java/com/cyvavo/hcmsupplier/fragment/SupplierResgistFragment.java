/*
 * Registers a coupon against the logged-in user. The code and password are typed on an on-screen
 * digit keypad, because the system keyboard is suppressed for these fields. There are two input
 * modes: one combined field holding "code password", or separate code and password fields plus a
 * note. Which field holds focus decides where keypad digits and the delete button go. The OK
 * button fills the shared num/psw/note fields and sends them through ProcessDataService with
 * message id 0. The handler then shows a result dialog, and its callbacks clear the inputs and
 * restore focus.
 */
package com.cyvavo.hcmsupplier.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.zxing.client.android.CaptureActivity1;
import com.cyvavo.hcmsupplier.GlobalModel.GlobalModel;
import com.cyvavo.hcmsupplier.HCMGlobalDataManager;
import com.cyvavo.hcmsupplier.Helper.UnitHelper;
import com.cyvavo.hcmsupplier.Page.Service.ProcessDataService;
import com.cyvavo.hcmsupplier.R;
import com.cyvavo.hcmsupplier.UDControl.VerfiyResultDialog;
import com.cyvavo.hcmsupplier.UDControl.VerfiyResultDialog.OnClickCallback;
import com.cyvavo.hcmsupplier.WelcomeActivity;

import java.util.HashMap;

public class SupplierResgistFragment extends Fragment {
	
	/**
	 * Sent to the service as the productId parameter; initialised to -1.
	 */
	private int _mGroupId = -1;
	
	private EditText groupnum,group10num;
	private EditText grouppsw;
	private EditText groupnote;
	private Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9;
	private Button button,btn_cancel;
	/**
	 * Values sent in the request. num and psw are also written by the combined-field watcher once
	 * it holds 11 characters. reset() clears only num and psw, never note.
	 */
	private String num = "", psw = "",note="";
	
	View tab1,tab2;
	View rootview;
	
	private ProgressDialog _mPD;
	
	/**
	 * Shared by the three code fields: when one of them gains focus, any open system soft keyboard
	 * is hidden so that only the on-screen keypad is used.
	 */
	OnFocusChangeListener _onfoucChangeListener = new OnFocusChangeListener(){

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			
			if(hasFocus){
				View view = getActivity().getCurrentFocus();
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);   
				if (imm != null) {                                                                          
				    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);  
				 } 
			}
			
		}
		
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// Inflated with no parent, so the layout is attached by the fragment machinery, not here.
		final View view = inflater.inflate(R.layout.activity_mainpage_register2,	null);
		
		rootview=view;

		// Created once and reused: it is shown before each request and cancelled in the handler
		// when the reply arrives.
		_mPD = UnitHelper.GetLoadingProgressDialog(getActivity());

		view.findViewById(R.id.btn_scan).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						// The scan screen is started in a new task, not stacked on this fragment's
						// activity.
						Intent intent = new Intent(getActivity(),
								CaptureActivity1.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				});
		
		view.findViewById(R.id.btn_logout).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// Logout clears the remember-password flag, the stored and in-memory session key,
				// and the login flag. It then relaunches WelcomeActivity with CLEAR_TOP and the
				// "exit" extra, and finishes the host activity.
				HCMGlobalDataManager.getInstance().setRememberPSW(getActivity(), false);
				HCMGlobalDataManager.getInstance().setSessionBySharedPreferences(getActivity(), "");
				HCMGlobalDataManager.getInstance().setSessionKey("");
				HCMGlobalDataManager.getInstance().setIsLogin(false);
				Intent itt=new Intent();
				itt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		
				itt.setClass(getActivity(), WelcomeActivity.class);
				itt.putExtra("exit", true);
				startActivity(itt);
				getActivity().finish();
				
			}
			
		});

		groupnum = (EditText) view.findViewById(R.id.detail_groupnum);
		grouppsw = (EditText) view.findViewById(R.id.detail_grouppsw);
		groupnote = (EditText) view.findViewById(R.id.detail_groupnote);

		// These watchers toggle fake bold only at lengths 0 and 1. An empty field renders regular;
		// the first digit switches to bold, which then persists as the text grows.
		grouppsw.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {

				if (grouppsw.getEditableText().length() == 0) {
					grouppsw.getPaint().setFakeBoldText(false);
				}

				if (grouppsw.getEditableText().length() == 1) {
					grouppsw.getPaint().setFakeBoldText(true);
				}
			}
		});
		
		groupnum.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {

				if (groupnum.getEditableText().length() == 0) {
					groupnum.getPaint().setFakeBoldText(false);
				}

				if (groupnum.getEditableText().length() == 1) {
					groupnum.getPaint().setFakeBoldText(true);
				}
			}
		});

		// Combined field for the whole "code password" string, shown under tab1.
		group10num = (EditText) rootview.findViewById(R.id.detail_groupnum10);

		group10num.addTextChangedListener(new TextWatcher() {

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void afterTextChanged(Editable s) {

				if (group10num.getEditableText().length() == 0) {
					group10num.getPaint().setFakeBoldText(false);
				}

				if (group10num.getEditableText().length() == 1) {
					group10num.getPaint().setFakeBoldText(true);
				}

				// Insert a separator after the 6-digit code while typing forward
				if (group10num.getEditableText().length() == 6
						&& !group10num.getEditableText().toString()
								.contains(" ") && last10GroupLeng < 6) {
					// The last10GroupLeng < 6 test means the space is added only while typing
					// forward. Typing the sixth digit (last 5, length 6) turns "123456" into
					// "123456 ". Deleting from "123456 " back to "123456" (last 7) adds no space.
					// The setText here re-enters this watcher with length 7.
					String code = group10num.getEditableText().toString();

					String newCodeString = code + " ";
					group10num.setText(newCodeString);
				}
				// Full input is "code password": 6 digits, a space, 4 digits
				if (group10num.getEditableText().length() == 11) {
					// For example, "123456 7890" gives num "123456" and psw "7890"; index 6 is the
					// separator space.
					String code = group10num.getEditableText().toString();

					num = code.substring(0, 6);
					psw = code.substring(7);
				} else {
					// At any other length the system keyboard is hidden again. Exceptions, such as
					// having no focused view, are ignored.
					try {
						View view=getActivity().getCurrentFocus();
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);   
						if (imm != null) {                                                                          
						    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);  
						 } 
					} catch (Exception e) {
						
					}
				}
				// Stored so the next call can tell typing forward from deleting.
				last10GroupLeng = group10num.getEditableText().length();
			}
		});
		
		// Acts as backspace for whichever code field has focus. For the combined field it can also
		// remove the separator space, and the caret is moved to the end.
		btn_cancel = (Button) view.findViewById(R.id.cancel);

		groupnum.setOnFocusChangeListener(_onfoucChangeListener);
		group10num.setOnFocusChangeListener(_onfoucChangeListener);
		grouppsw.setOnFocusChangeListener(_onfoucChangeListener);

		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				View rootview=getActivity().getWindow().getDecorView();
				
				if (rootview.findFocus().getId() == R.id.detail_groupnum) {
					String tmp = groupnum.getText().toString();
					if (!tmp.isEmpty()) {
						String ch = tmp.substring(0, tmp.length() - 1);
						groupnum.setText(ch);
					}
				} else if (rootview.findFocus().getId() == R.id.detail_grouppsw) {
					String tmp = grouppsw.getText().toString();
					if (!tmp.isEmpty()) {
						String ch = tmp.substring(0, tmp.length() - 1);
						grouppsw.setText(ch);
					}
				} else if (rootview.findFocus().getId() == R.id.detail_groupnum10) {
					String tmp = group10num.getText().toString();
					if (!tmp.isEmpty()) {
						String ch = tmp.substring(0, tmp.length() - 1);
						group10num.setText(ch);
						group10num.setSelection(ch.length());
					}
				}
			}
		});

		// TYPE_NULL stops these fields from opening the system keyboard; their text comes only
		// from the keypad buttons and setText. The note field keeps normal input.
		groupnum.setInputType(InputType.TYPE_NULL);
		grouppsw.setInputType(InputType.TYPE_NULL);
		group10num.setInputType(InputType.TYPE_NULL);

		groupnote.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		// The note field uses the system keyboard, so the on-screen keypad is hidden while the
		// note has focus and shown again when it loses focus.
		groupnote.setOnFocusChangeListener(new OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				if(v.hasFocus()){
					view.findViewById(R.id.rela_keyboard).setVisibility(View.INVISIBLE);
				}else{
					view.findViewById(R.id.rela_keyboard).setVisibility(View.VISIBLE);
				}
				
			}});

		button = (Button) view.findViewById(R.id.detail_okbtn);

		btn0 = (Button) view.findViewById(R.id.btn0);
		btn1 = (Button) view.findViewById(R.id.btn1);
		btn2 = (Button) view.findViewById(R.id.btn2);
		btn3 = (Button) view.findViewById(R.id.btn3);
		btn4 = (Button) view.findViewById(R.id.btn4);
		btn5 = (Button) view.findViewById(R.id.btn5);
		btn6 = (Button) view.findViewById(R.id.btn6);
		btn7 = (Button) view.findViewById(R.id.btn7);
		btn8 = (Button) view.findViewById(R.id.btn8);
		btn9 = (Button) view.findViewById(R.id.btn9);

		// Every digit button shares one listener, which appends the button's tag string, so each
		// button in the layout needs its digit as a tag.
		btn0.setOnClickListener(_numBtnClickListenr);
		btn1.setOnClickListener(_numBtnClickListenr);
		btn2.setOnClickListener(_numBtnClickListenr);
		btn3.setOnClickListener(_numBtnClickListenr);
		btn4.setOnClickListener(_numBtnClickListenr);
		btn5.setOnClickListener(_numBtnClickListenr);
		btn6.setOnClickListener(_numBtnClickListenr);
		btn7.setOnClickListener(_numBtnClickListenr);
		btn8.setOnClickListener(_numBtnClickListenr);
		btn9.setOnClickListener(_numBtnClickListenr);

		tab1 = view.findViewById(R.id.view_tab1);
		tab2 = view.findViewById(R.id.view_tab2);

		tab1.setOnClickListener(_tabBtnClickListenr);
		tab2.setOnClickListener(_tabBtnClickListenr);

		// A second watcher on the code field: once it holds 6 or more characters, focus jumps to
		// the password field so the keypad continues there.
		groupnum.addTextChangedListener(new TextWatcher() {

			CharSequence groupnum_input;

			public void beforeTextChanged(CharSequence s, int start,
					int before, int count) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void afterTextChanged(Editable s) {
				if (s.length() >= 6) {
					grouppsw.requestFocus();
				}
			}
		});

		button.setOnClickListener(new OnClickListener() {

			@SuppressLint("ShowToast")
			public void onClick(View v) {
				
				// Clears num and psw first, so an incomplete combined entry does not reuse values
				// left by its watcher.
				reset();

				// Split mode reads all three fields. Combined mode is used only at exactly 11
				// characters; otherwise num and psw stay empty.
				if (groupnum.getVisibility() == View.VISIBLE) {
					num = groupnum.getText().toString();
					
					psw = grouppsw.getText().toString();
					note = groupnote.getText().toString();
				} else if (group10num.getVisibility() == View.VISIBLE
						&& group10num.getEditableText().length() == 11) {
					String code = group10num.getEditableText().toString();

					num = code.substring(0, 6);
					psw = code.substring(7);
				}

				// The toast appears only when all three are empty. For example, a code with no
				// password is still sent.
				if (num.equals("") && psw.equals("") && note.equals("")) {
					Toast toast = Toast.makeText(getActivity(), "请输入正确的消费券号",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL,
							0, 0);
					toast.show();
				} else {
					processDataRead();
				}

			}

			private void processDataRead() {
				// With no network, only an alert is shown and no progress dialog. Otherwise the
				// endpoint URL is built from the service head, and the reply comes back to the
				// handler as message 0.
				if (!UnitHelper.CheckNetWork(getActivity())) {
					new AlertDialog.Builder(getActivity()).setMessage("网络无法连接,请检查网络设置!")
							.setPositiveButton("Ok", null).show();
				} else {
					_mPD.show();
					String wsdlUrl = "http://" + UnitHelper.GetServiceHead()
							+ "/mobilewebservice.asmx";

					HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
					_WebServiceParams.put("userId",
							HCMGlobalDataManager.getInstance().getUserId());
					_WebServiceParams.put("sessionKey",
							HCMGlobalDataManager.getInstance().getSessionKey());
					_WebServiceParams.put("couponCode", num);
					_WebServiceParams.put("couponPWD", psw);
					_WebServiceParams.put("productId", _mGroupId);
					_WebServiceParams.put("note", note);

					ProcessDataService.ProcessCouponRegisterData(0, handler,
							_WebServiceParams, wsdlUrl, "CouponRegister");
				}
			}
		});

		return view;
	}
	
	void reset(){
		
		num="";
		
		psw="";
	}

	private Handler handler = new Handler() {
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			// Replies that arrive after the fragment has left its activity are dropped, since
			// every branch needs getActivity().
			if (getActivity() == null)
				return;// 页面已离开
			switch (msg.what) {
			case 0:

				_mPD.cancel();

				// The service layer sends the string "Error" on failure; any other object is
				// treated as a GlobalModel result.
				if (msg.obj.equals("Error")) {
					Toast toast = Toast.makeText(getActivity(), "网络错误，稍后重试 ！",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL,
							0, 0);
					toast.show();
				} else {

					GlobalModel global = (GlobalModel) msg.obj;
					showVerifyDialog(global);
				}

				break;
			}
		}
	};

	/**
	 * tab1 shows the combined field and tab2 shows the split code and password fields. The
	 * backgrounds swap to mark the active tab, and focus moves to the now-visible field so keypad
	 * input lands there. The note field is not toggled.
	 */
	View.OnClickListener _tabBtnClickListenr = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.view_tab1:

				group10num.setVisibility(View.VISIBLE);

				groupnum.setVisibility(View.GONE);
				grouppsw.setVisibility(View.GONE);

				tab1.setBackgroundResource(R.drawable.supplier_tab);
				tab2.setBackgroundResource(R.drawable.supplier_tab1);

				group10num.requestFocus();

				break;

			case R.id.view_tab2:

				group10num.setVisibility(View.GONE);

				groupnum.setVisibility(View.VISIBLE);
				grouppsw.setVisibility(View.VISIBLE);

				tab1.setBackgroundResource(R.drawable.supplier_tab1);
				tab2.setBackgroundResource(R.drawable.supplier_tab);

				groupnum.requestFocus();

				break;
			}
		}
	};

	View.OnClickListener _numBtnClickListenr = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// This local holds the pressed digit and hides the num field inside this method.
			String num = (String) v.getTag();

			View rootview = getActivity().getWindow().getDecorView();

			// The target is found from the window's focused view; only the three code fields
			// react, so digits pressed while the note has focus are ignored.
			if (rootview.findFocus().getId() == R.id.detail_groupnum) {
				String ch = groupnum.getText().toString() + num;

				groupnum.setText(ch);

			} else if (rootview.findFocus().getId() == R.id.detail_grouppsw) {
				String ch = grouppsw.getText().toString() + num;
				grouppsw.setText(ch);
			} else if (rootview.findFocus().getId() == R.id.detail_groupnum10) {
				String ch = group10num.getText().toString() + num;
				group10num.setText(ch);
				group10num.setSelection(ch.length()-1);
			}
		}
	};

	VerfiyResultDialog commonDialog;

	/**
	 * Length of the combined field after the last watcher run; starts at 0.
	 */
	int last10GroupLeng;
	
	@Override
	public void onPause() {
		super.onPause();
        // Paired with StatService.onResume in onResume.
        StatService.onPause(this); 
	}
	
	/**
	 * Both callbacks clear all four inputs and refocus the visible code field. Cancel does so only
	 * when the result code is 0 or more, so on a negative code the typed values remain.
	 */
	void showVerifyDialog(final GlobalModel model){
		
		commonDialog=new VerfiyResultDialog(getActivity(), model, new OnClickCallback() {

            @Override
            public void onOK(Object obj) {
                groupnum.setText("");
                grouppsw.setText("");
                groupnote.setText("");
                group10num.setText("");
                RequestFocus();
            }

            @Override
            public void onCancel() {
                if(model.getCode()>=0)
                {
                    groupnum.setText("");
                    grouppsw.setText("");
                    groupnote.setText("");
                    group10num.setText("");
                    RequestFocus();
                }
            }
        });
		
		commonDialog.SetMode(false);
		
	}

	@Override
	public void onResume() {
		super.onResume();
        // Restores focus on every resume, so the keypad has a target field as soon as the page is
        // visible.
        RequestFocus();
        StatService.onResume(this);
	}
    /**
     * Chooses the combined field when it is visible, otherwise the split code field.
     */
    void RequestFocus(){
        if(group10num.getVisibility()!=View.VISIBLE){
            groupnum.requestFocus();
        }else{
            group10num.requestFocus();
        }
    }

}
