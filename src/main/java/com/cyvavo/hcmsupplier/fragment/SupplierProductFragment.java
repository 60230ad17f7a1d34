/*
 * Lists the supplier's products in a pull-down list, loading everything in one request of up to
 * 1000 items from the mobile web service. processDataRead sends the request with an action code, 0
 * for the first load and 1 for a pull-down refresh. The handler branches on msg.what using the
 * same codes and replaces the adapter on success. Pull-up loading does nothing, because a single
 * page carries all rows.
 */
package com.cyvavo.hcmsupplier.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cyvavo.hcmsupplier.GlobalModel.GetProductListBySupplierIdModel;
import com.cyvavo.hcmsupplier.HCMGlobalDataManager;
import com.cyvavo.hcmsupplier.Helper.UnitHelper;
import com.cyvavo.hcmsupplier.Page.PageActivity;
import com.cyvavo.hcmsupplier.Page.Service.ListiDataAdapter;
import com.cyvavo.hcmsupplier.Page.Service.ProcessDataService;
import com.cyvavo.hcmsupplier.R;
import com.cyvavo.hcmsupplier.UDControl.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SupplierProductFragment extends Fragment implements PullDownView.OnPullDownListener{
	private RelativeLayout _mLeftRL;
	private RelativeLayout _mRightRL;
	private PullDownView _mPullDownView;
	private ListView _mListView;
	private ListiDataAdapter listadapter;
	/**
	 * Rows shown by the list; each successful response replaces it, and handling a refresh clears
	 * it first.
	 */
	private List<GetProductListBySupplierIdModel> model = new ArrayList<GetProductListBySupplierIdModel>();
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;
	private SupplierResgistFragment resgistFragment;
	private ProgressDialog _mPD;
	private String wsdlUrl = "http://"
			+ UnitHelper.GetServiceHead()
			+ "/mobilewebservice.asmx";
	/**
	 * One map reused across requests; each call overwrites the same four keys.
	 */
	private HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_mainpage_product, null);
		
		_mLeftRL=(RelativeLayout)getActivity().findViewById(R.id.btnLeft);
		_mRightRL=(RelativeLayout)getActivity().findViewById(R.id.btnRight);
		_mPD = UnitHelper.GetLoadingProgressDialog(getActivity());
		
		_mPullDownView = (PullDownView) view.findViewById(R.id.mylist);
		_mListView = _mPullDownView.getListView();
		_mPullDownView.setOnPullDownListener(this);
		fragmentManager = getFragmentManager();
		// First load with action 0, which the handler ends with notifyDidLoad on success or error.
		processDataRead(0);
		_mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any row tap switches to fragment 2 through PageActivity; the tapped position is
				// not used.
				PageActivity.currFragment(2);
			}
		});
		return view;
	}

	private void processDataRead(int action)
	{		
		if (!UnitHelper.CheckNetWork(this.getActivity())) {
			new AlertDialog.Builder(this.getActivity())
					.setMessage("网络无法连接,请检查网络设置!")
					.setPositiveButton("Ok", null).show();
			return;
		} else {
			_mPD.show();
			_WebServiceParams.put("userId", HCMGlobalDataManager
					.getInstance().getUserId());
			_WebServiceParams.put("sessionKey", HCMGlobalDataManager
					.getInstance().getSessionKey());
			_WebServiceParams.put("pageIndex", 1);
			// Page 1 with size 1000 returns up to 1000 products in one response, and onMore loads
			// nothing further.
			_WebServiceParams.put("pageSize", 1000);
			ProcessDataService.ProcessListData(
					handler,
					_WebServiceParams,
					wsdlUrl,
					"GetProductListBySupplierId",action);
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (getActivity() == null)
				return;// 页面已离开
			if(msg.what == 0){
				_mPD.cancel();
				// On failure obj is the string "Error"; otherwise it is the product list.
				if(msg.obj.equals("Error")){
					Toast.makeText(
							SupplierProductFragment.this.getActivity(),
							"亲，加载失败，请稍后重试 ！",
							Toast.LENGTH_LONG).show();
					_mPullDownView.notifyDidLoad();
					return;
				}else{
					model = (List<GetProductListBySupplierIdModel>) msg.obj;
					if (model.size() == 0) {
						Toast.makeText(
								SupplierProductFragment.this.getActivity(),
								"亲，您当前没有订单 ！",
								Toast.LENGTH_LONG).show();
						// With no products the pull view is hidden completely, so no pull-down
						// refresh can be started from it.
						_mPullDownView.setVisibility(View.GONE);
						return;
					}else{
						listadapter = new ListiDataAdapter(
								getActivity(), R.layout.list_listitem,
								model);
						_mListView.setAdapter(listadapter);						
				        _mPullDownView.notifyDidLoad();						
					}
				}
			}else if(msg.what == 1){
				_mPD.cancel();
				// Clears the rows held by the current adapter before the reply is read, on both
				// success and error.
				model.clear();
				if(msg.obj.equals("Error")){
					Toast.makeText(
							SupplierProductFragment.this.getActivity(),
							"亲，加载失败，请稍后重试 ！",
							Toast.LENGTH_LONG).show();
					return;
				}else{
					model = (List<GetProductListBySupplierIdModel>) msg.obj;
					 if (model.size() == 0) {
							Toast.makeText(
									SupplierProductFragment.this.getActivity(),
									"亲，您当前没有订单 ！",
									Toast.LENGTH_LONG).show();
							_mPullDownView.notifyDidRefresh();
							return;
						}else{
							 listadapter = new ListiDataAdapter(
									 SupplierProductFragment.this.getActivity(), R.layout.list_listitem,
									 model);
	                       _mListView.setAdapter(listadapter);
	                     _mPullDownView.notifyDidRefresh();
						}
				}
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public void onRefresh() {
		// Refresh repeats the full request with action 1, which the what == 1 branch handles.
		processDataRead(1);		
	}
	@Override
	public void onMore() {
		
	}
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
