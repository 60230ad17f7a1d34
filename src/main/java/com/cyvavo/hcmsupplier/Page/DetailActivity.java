/*
 * Shows one supplier order's details and lets the supplier accept or cancel it while the order is
 * in state 0 or 1. The order arrives as a serialized GetSupplierOrderListByIDModel under the
 * intent extra "obj". Header fields and the status colour come from the first entry of its detail
 * list, and the list view shows every entry through TakeAwayDetailDataAdapter. Accepting calls
 * ProcessChangeData directly. Cancelling first reveals a radio group of reasons, and checking one
 * sends the cancel request with that reason code. The web-service reply reaches _mHandler, which
 * reads the _mIsAccept flag to decide which final state to draw.
 */
package com.cyvavo.hcmsupplier.Page;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvavo.hcmsupplier.GlobalModel.GetSupplierOrderDetailByIDModel;
import com.cyvavo.hcmsupplier.GlobalModel.GetSupplierOrderListByIDModel;
import com.cyvavo.hcmsupplier.GlobalModel.ResultModel;
import com.cyvavo.hcmsupplier.HCMGlobalDataManager;
import com.cyvavo.hcmsupplier.Helper.UnitHelper;
import com.cyvavo.hcmsupplier.Page.Service.ProcessDataService;
import com.cyvavo.hcmsupplier.Page.Service.TakeAwayDetailDataAdapter;
import com.cyvavo.hcmsupplier.R;
import com.cyvavo.hcmsupplier.baidu.BaiDuStatisticsActivity;

import java.util.HashMap;

public class DetailActivity extends BaiDuStatisticsActivity {

	private ListView _mListView;
	private GetSupplierOrderListByIDModel _mModel;
	private ProgressDialog _mPD;
	private RadioGroup radioGroup;
	private RadioButton NoPerson;
	private RadioButton LongDistance;
	private RadioButton NoGoods;
	private RadioButton Distribution;
	private RadioButton Holiday;
	private RadioButton Other;
	private RelativeLayout relativeLayout;
	/**
	 * Cancel reason code: 0 until a reason is checked, then 1 to 6. The accept path passes it too,
	 * but ProcessChangeData only sends it for a cancel.
	 */
	int TakeState = 0;
	/**
	 * Boxed and null until the first request. _mHandler reads it to tell an accept reply from a
	 * cancel reply.
	 */
	private Boolean _mIsAccept;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.acitvity_detalpage);
		_mPD = UnitHelper.GetLoadingProgressDialog(this);

		_mListView = (ListView) findViewById(R.id.list_detail);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		NoPerson = (RadioButton) findViewById(R.id.radio1);
		LongDistance = (RadioButton) findViewById(R.id.radio2);
		NoGoods = (RadioButton) findViewById(R.id.radio3);
		Distribution = (RadioButton) findViewById(R.id.radio4);
		Holiday = (RadioButton) findViewById(R.id.radio5);
		Other = (RadioButton) findViewById(R.id.radio6);
		relativeLayout = (RelativeLayout) findViewById(R.id.RelaRadio);

		// The model must be present and its detail list must hold at least one entry, because
		// every header field below reads get(0).
		_mModel = (GetSupplierOrderListByIDModel) getIntent().getSerializableExtra("obj");
		_mListView.setAdapter(new TakeAwayDetailDataAdapter(this, R.layout.takeaway_detailitem, _mModel.getDetailModel()));
		((TextView) findViewById(R.id.detail_address)).setText("地址：" + _mModel.getDetailModel().get(0).getAddress());
		((TextView) findViewById(R.id.detail_address2)).setText("地址：" + _mModel.getDetailModel().get(0).getAddress());
		((TextView) findViewById(R.id.detail_ordertime)).setText("下单时间：" + _mModel.getDetailModel().get(0).getOrderDt().replace("T", "  ").split("\\.")[0]);
		((TextView) findViewById(R.id.detail_payway)).setText(_mModel.getDetailModel().get(0).getIsOnlinePay() == true ? "付款方式：网上支付" : "付款方式：货到付款");

		((TextView) findViewById(R.id.detail_totalprice)).setText("总价：" + _mModel.getTotalMoney() + "元");
		((TextView) findViewById(R.id.detail_note)).setText("备注：" + _mModel.getDetailModel().get(0).getNote());

		// Only states 0, 1, 4, 6 and 7 restyle the header. Any other state keeps the layout's
		// defaults, and the tip view is shown only for 0 and 1.
		if (_mModel.getDetailModel().get(0).getOrderState() == 0 || _mModel.getDetailModel().get(0).getOrderState() == 1) {
			findViewById(R.id.detail_staterl).setBackgroundColor(Color.parseColor("#2277aa"));
			findViewById(R.id.detail_state_btn).setBackgroundColor(Color.parseColor("#2277aa"));
			((TextView) findViewById(R.id.detail_state_btn_text)).setText("未确认");
			((TextView) findViewById(R.id.detail_state)).setText("未确认");
			findViewById(R.id.detail_state_btn_tip).setVisibility(View.VISIBLE);
		}

		else if (_mModel.getDetailModel().get(0).getOrderState() == 4) {
			findViewById(R.id.detail_staterl).setBackgroundColor(Color.parseColor("#666666"));
			findViewById(R.id.detail_state_btn).setBackgroundColor(Color.parseColor("#666666"));
			((TextView) findViewById(R.id.detail_state_btn_text)).setText("取消");
			((TextView) findViewById(R.id.detail_state)).setText("取消");
			findViewById(R.id.detail_state_btn_tip).setVisibility(View.GONE);
		}

		else if (_mModel.getDetailModel().get(0).getOrderState() == 7) {
			// Same look that _mHandler applies after a successful accept, with the mobile number
			// shown on the button instead of a label.
			findViewById(R.id.detail_staterl).setBackgroundColor(Color.parseColor("#990000"));
			findViewById(R.id.detail_state_btn).setBackgroundColor(Color.parseColor("#990000"));
			((TextView) findViewById(R.id.detail_state_btn_text)).setText(_mModel.getDetailModel().get(0).getMobile());
			((TextView) findViewById(R.id.detail_state)).setText("派送中");
			findViewById(R.id.detail_state_btn_tip).setVisibility(View.GONE);
		}

		else if (_mModel.getDetailModel().get(0).getOrderState() == 6) {
			findViewById(R.id.detail_staterl).setBackgroundColor(Color.parseColor("#77AA22"));
			findViewById(R.id.detail_state_btn).setBackgroundColor(Color.parseColor("#77AA22"));
			((TextView) findViewById(R.id.detail_state_btn_text)).setText("交易完成");
			((TextView) findViewById(R.id.detail_state)).setText("交易完成");
			findViewById(R.id.detail_state_btn_tip).setVisibility(View.GONE);
		}

		findViewById(R.id.detail_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// The button only reacts in states 0 and 1. In any other state a click does nothing, and
		// after a successful change _mHandler disables it.
		findViewById(R.id.detail_state_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (_mModel.getDetailModel().get(0).getOrderState() == 0 || _mModel.getDetailModel().get(0).getOrderState() == 1) {
					AlertDialog.Builder builderBrand = new AlertDialog.Builder(DetailActivity.this).setTitle("订单操作");
					String[] alertStrings = { "确认订单", "取消订单" };
					builderBrand.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
					builderBrand.setItems(alertStrings, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							// Second confirmation. The list position `which` is captured from the
							// outer callback: 0 (the first item) accepts the order, anything else
							// starts the cancel flow.
							new AlertDialog.Builder(DetailActivity.this).setIcon(R.drawable.ic_launcher).setTitle("温馨提示").setMessage("是否确定要修改?")
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog, int whichButton) {
											if (which == 0) {
												_mPD.show();
												ProcessChangeData(true, TakeState);
												_mIsAccept = true;
											} else {
												// No request is sent here. The cancel request only
												// goes out once a reason is checked in the panel
												// that load() wires up.
												relativeLayout.setVisibility(View.VISIBLE);
												load();
											}
											
										}

									}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {

										}

									}).show();
						}
					});

					AlertDialog dialog = builderBrand.create();
					dialog.show();
				}
			}
		});

	}

	/**
	 * Attaches the reason listener. Checking a reason hides the panel, shows the progress dialog
	 * and sends the cancel request with the matching code.
	 */
	private void load() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// radio1 to radio6 map in order to codes 1 to 6. For example, the fourth button
				// (Distribution) gives TakeState 4.
				if (checkedId == NoPerson.getId()) {
					TakeState = 1;
				} else if (checkedId == LongDistance.getId()) {
					TakeState = 2;
				} else if (checkedId == NoGoods.getId()) {
					TakeState = 3;
				} else if (checkedId == Distribution.getId()) {
					TakeState = 4;
				} else if (checkedId == Holiday.getId()) {
					TakeState = 5;
				} else if (checkedId == Other.getId()) {
					TakeState = 6;
				}
				relativeLayout.setVisibility(View.INVISIBLE);
				_mPD.show();
				ProcessChangeData(false, TakeState);
				_mIsAccept = false;
				
			}
		});
	}

	/**
	 * msg.obj is either the string "Error" or a ResultModel. The progress dialog is cancelled
	 * first on every path, and any exception, such as a failed cast, ends in the same failure
	 * toast.
	 */
	private Handler _mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				_mPD.cancel();
				if (msg.obj.equals("Error")) {
					Toast.makeText(DetailActivity.this, "操作失败", Toast.LENGTH_LONG).show();
				} else {
					ResultModel model = (ResultModel) msg.obj;
					// On a false result the server's message is shown and the screen and button
					// are left as they were, so the supplier can try again.
					if (model.getResult()) {
						if (_mIsAccept) {// 确定接单
							findViewById(R.id.detail_staterl).setBackgroundColor(Color.parseColor("#990000"));
							findViewById(R.id.detail_state_btn).setBackgroundColor(Color.parseColor("#990000"));
							((TextView) findViewById(R.id.detail_state_btn_text)).setText(_mModel.getDetailModel().get(0).getMobile());
							((TextView) findViewById(R.id.detail_state)).setText("派送中");
							findViewById(R.id.detail_state_btn_tip).setVisibility(View.GONE);
							findViewById(R.id.detail_state_btn).setEnabled(false);
						} else {
							findViewById(R.id.detail_staterl).setBackgroundColor(Color.parseColor("#666666"));
							findViewById(R.id.detail_state_btn).setBackgroundColor(Color.parseColor("#666666"));
							((TextView) findViewById(R.id.detail_state_btn_text)).setText("取消");
							((TextView) findViewById(R.id.detail_state)).setText("取消");
							findViewById(R.id.detail_state_btn_tip).setVisibility(View.GONE);
							findViewById(R.id.detail_state_btn).setEnabled(false);
						}
						Toast.makeText(DetailActivity.this, "操作成功", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(DetailActivity.this, model.getMessage(), Toast.LENGTH_LONG).show();

					}
				}
			} catch (Exception error) {
				Toast.makeText(DetailActivity.this, "操作失败", Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Sends the accept or cancel request for this order's shopcarId, with the logged-in supplier
	 * id and session key from HCMGlobalDataManager. The host part of the service address comes
	 * from UnitHelper.GetTakeAwayService(). Without a network it cancels the progress dialog the
	 * caller has shown, alerts the user and sends nothing, so _mHandler is never called.
	 */
	public void ProcessChangeData(Boolean isAccept, int state) {
		if (!UnitHelper.CheckNetWork(this)) {
			_mPD.cancel();
			new AlertDialog.Builder(this).setMessage("网络无法连接,请检查网络设置!").setPositiveButton("Ok", null).show();
		} else {
			String wsdlUrl = "http://" + UnitHelper.GetTakeAwayService() + ".supplier-host.example/suppliers/takeawayservice.asmx";
			HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
			_WebServiceParams.put("shopcarId", _mModel.getShopCarId());
			_WebServiceParams.put("supplierId", HCMGlobalDataManager.getInstance().getUserId());
			_WebServiceParams.put("sessionkey", HCMGlobalDataManager.getInstance().getSessionKey());
			if (isAccept) {
				// The last argument names the web-service operation. Only the cancel call adds
				// "cancelreason".
				ProcessDataService.ProcessResultData(_mHandler, _WebServiceParams, wsdlUrl, "SupplierAcceptOrder");
			} else {
				_WebServiceParams.put("cancelreason", state);
				ProcessDataService.ProcessResultData(_mHandler, _WebServiceParams, wsdlUrl, "SupplierCancelOrder");
			}
		}
	}

}
