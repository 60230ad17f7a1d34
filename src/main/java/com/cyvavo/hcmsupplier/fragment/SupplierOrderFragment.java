/*
 * Shows the supplier's take-away orders as a paged list with pull-down refresh and pull-up
 * loading. Every load goes through ProcessDataService with a type code: 0 for the first load, 1
 * for a header refresh, 2 for the next page and 8 for a broadcast refresh. The handlers branch on
 * msg.what using these same codes and expect obj to be either the string "Error" or a list of
 * GetSupplierOrderListByIDModel. The list, adapter and progress dialog are static so that the
 * nested BroadcastMain receiver can reload page 1 when a broadcast arrives. Creating the view also
 * starts PingService.
 */
package com.cyvavo.hcmsupplier.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cyvavo.hcmsupplier.GlobalModel.GetSupplierOrderListByIDModel;
import com.cyvavo.hcmsupplier.HCMGlobalDataManager;
import com.cyvavo.hcmsupplier.Helper.PullToRefreshView;
import com.cyvavo.hcmsupplier.Helper.UnitHelper;
import com.cyvavo.hcmsupplier.JPush.PingService;
import com.cyvavo.hcmsupplier.Page.DetailActivity;
import com.cyvavo.hcmsupplier.Page.Service.ProcessDataService;
import com.cyvavo.hcmsupplier.Page.Service.TakeAwayListiDataAdapter;
import com.cyvavo.hcmsupplier.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SupplierOrderFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {


    private ListView listView;
    /**
     * The endpoint is built once per fragment instance from UnitHelper.GetTakeAwayService();
     * processDataBroad builds the same address again on its own.
     */
    String wsdlUrl = "http://" + UnitHelper.GetTakeAwayService() + ".supplier-service.example/Suppliers/TakeAwayService.asmx";
    private HashMap<String, Object> _WebServiceParams;
    /**
     * Static so that BroadcastMain, a static nested class, can reach it; it holds the current
     * rows, and onItemClick indexes it by row position.
     */
    private static List<GetSupplierOrderListByIDModel> mapList;
    private PullToRefreshView pullToRefreshView;
    /**
     * 1-based page number sent as pageindex; onHeaderRefresh and onResume reset it to 1, and
     * onFooterRefresh advances it.
     */
    Integer pageIndex = 1;
    Integer pageSize = 10;
    /**
     * Kind of the last request (0 first load, 1 header refresh, 2 next page), passed along so the
     * handler can choose the matching case.
     */
    int type = 0;
    /**
     * Created in onCreateView; processDataRead and processDataBroad show it, and handler cases 0
     * and 8 cancel it.
     */
    private static ProgressDialog _mPD;
    private static TakeAwayListiDataAdapter listiDataAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_mainpage_orderlist, null);

        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pull_refresh);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);

        listView = (ListView) view.findViewById(R.id.order_listview);
        _mPD = UnitHelper.GetLoadingProgressDialog(getActivity());
        type = 0;
        pageIndex = 1;
        // Initial load of page 1 with type 0, the only path besides onResume that shows the
        // progress dialog.
        processDataRead(pageIndex, type);
        Intent intent = new Intent(getActivity(), PingService.class);
        getActivity().startService(intent);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // position maps straight into mapList, the list handed to the adapter in handler
                // case 0.
                GetSupplierOrderListByIDModel model = mapList.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The whole row model travels to DetailActivity as a Serializable under the key
                // "obj".
                bundle.putSerializable("obj", model);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), DetailActivity.class);

                startActivity(intent);
            }

        });


        return view;
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Example: after the first load pageIndex is 1, so the first pull-up asks for page 2 with
        // pagesize 10, and handler case 2 appends the result.
        pageIndex++;
        type = 2;
        processDataReadnext(pageIndex, type);

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

        // Empties the static list before asking again for page 1; handler case 1 then adds the
        // fresh rows through the adapter.
        if (mapList != null)
            mapList.removeAll(mapList);
        pageIndex = 1;
        type = 1;
        processDataReadnext(pageIndex, type);


    }


    @Override
    public void onResume() {
        super.onResume();

        // Reloads page 1 only when a list is already held, for example on returning from
        // DetailActivity, so the shown orders are current; the statistics call runs either way.
        if (mapList != null) {
            mapList.removeAll(mapList);
            type = 0;
            pageIndex = 1;
            processDataRead(pageIndex, type);
        }
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * Without a connection an alert is shown and no request is sent, so the progress dialog is
     * never left open with no response to cancel it.
     */
    private void processDataRead(Integer pageIndex, int type) {

        if (!UnitHelper.CheckNetWork(this.getActivity())) {
            new AlertDialog.Builder(this.getActivity()).setMessage(
                    "网络无法连接,请检查网络设置!").setPositiveButton("Ok", null).show();
            return;
        } else {
            _mPD.show();

            _WebServiceParams = new HashMap<String, Object>();

            _WebServiceParams.put("supplierid", HCMGlobalDataManager.getInstance().getUserId());
            _WebServiceParams.put("sessionkey", HCMGlobalDataManager.getInstance().getSessionKey());
            _WebServiceParams.put("pageindex", pageIndex);
            _WebServiceParams.put("pagesize", pageSize);
            // The reply goes to _mTakeAwayHandler, whose case 0 cancels the dialog shown above.
            ProcessDataService.ProcessTakeAwayListData(type, _mTakeAwayHandler, _WebServiceParams, wsdlUrl, "GetSupplierOrderListByID");
        }
    }

    /**
     * Same request as processDataRead but without the progress dialog; the pull view's own header
     * or footer indicator is visible instead, and handler cases 1 and 2 close it.
     */
    private void processDataReadnext(Integer pageIndex, int type) {

        if (!UnitHelper.CheckNetWork(this.getActivity())) {
            new AlertDialog.Builder(this.getActivity()).setMessage(
                    "网络无法连接,请检查网络设置!").setPositiveButton("Ok", null).show();
            return;
        } else {

            _WebServiceParams = new HashMap<String, Object>();

            _WebServiceParams.put("supplierid", HCMGlobalDataManager.getInstance().getUserId());
            _WebServiceParams.put("sessionkey", HCMGlobalDataManager.getInstance().getSessionKey());
            _WebServiceParams.put("pageindex", pageIndex);
            _WebServiceParams.put("pagesize", pageSize);
            ProcessDataService.ProcessTakeAwayListData(type, _mTakeAwayHandler, _WebServiceParams, wsdlUrl, "GetSupplierOrderListByID");
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler _mTakeAwayHandler = new Handler() {
        public void handleMessage(Message msg) {

            if (getActivity() == null)
                return;// 页面已离开
            // Each case matches the type one caller passed: 0 from processDataRead, 1 and 2 from
            // processDataReadnext.
            switch (msg.what) {
                case 0:

                    _mPD.cancel();
                    // On failure obj is the string "Error"; otherwise it is a list of order
                    // models.
                    if (msg.obj.equals("Error")) {
                        Toast toast = Toast.makeText(SupplierOrderFragment.this.getActivity(), "亲，加载失败，请稍后重试 ！", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // 空列表也设上适配器：下拉刷新和上拉加载往它里面加
                        mapList = new ArrayList<GetSupplierOrderListByIDModel>();
                        listiDataAdapter = new TakeAwayListiDataAdapter(getActivity(), R.layout.takeaway_listitem, mapList);
                        listView.setAdapter(listiDataAdapter);
                        return;

                    } else {
                        // A successful first load replaces the static list and the adapter
                        // outright instead of appending.
                        mapList = (List<GetSupplierOrderListByIDModel>) msg.obj;
                        // 没有订单也先设上适配器：下拉刷新、上拉加载和推送刷新都往它里面加
                        listiDataAdapter = new TakeAwayListiDataAdapter(getActivity(), R.layout.takeaway_listitem, mapList);
                        listView.setAdapter(listiDataAdapter);
                        if (mapList.size() == 0) {

                            //没有外卖订单
                            Toast toast = Toast.makeText(SupplierOrderFragment.this.getActivity(), "亲，您当前没有订单 ", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;

                        } else {
                            listiDataAdapter.notifyDataSetChanged();

                        }

                    }
                    break;

                case 1:
                    // Header refresh appends the returned rows to the adapter after
                    // onHeaderRefresh emptied mapList, and the header indicator is closed on both
                    // outcomes.
                    if (msg.obj.equals("Error")) {

                        Toast toast = Toast.makeText(SupplierOrderFragment.this.getActivity(), "亲，加载失败，请稍后重试 ！", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // Closing the header after a failure lets the user pull again.
                        pullToRefreshView.onHeaderRefreshComplete();
                        break;

                    } else {
                        List<GetSupplierOrderListByIDModel> mlist = (List<GetSupplierOrderListByIDModel>) msg.obj;
                        listiDataAdapter.AddDataList(mlist);
                        listiDataAdapter.notifyDataSetChanged();
                        Toast toast = Toast.makeText(SupplierOrderFragment.this.getActivity(), "亲，更新成功 ！", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        pullToRefreshView.onHeaderRefreshComplete();

                    }
                    break;
                case 2:

                    if (msg.obj.equals("Error")) {

                        Toast toast = Toast.makeText(SupplierOrderFragment.this.getActivity(), "亲，加载失败，请稍后重试 ！", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        pullToRefreshView.onFooterRefreshComplete();
                        break;

                    } else {
                        List<GetSupplierOrderListByIDModel> mlist = (List<GetSupplierOrderListByIDModel>) msg.obj;

                        // An empty page means nothing lies beyond the pages already loaded; the
                        // footer is still closed so a later pull-up works.
                        if (mlist.size() == 0) {

                            Toast toast = Toast.makeText(SupplierOrderFragment.this.getActivity(), "亲，已是最末尾 ！", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            pullToRefreshView.onFooterRefreshComplete();

                        } else {
                            listiDataAdapter.AddDataList(mlist);
                            listiDataAdapter.notifyDataSetChanged();
                            pullToRefreshView.onFooterRefreshComplete();

                        }
                    }
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

/**
 * Reloads the first order page when a broadcast arrives. It has no fragment instance, so it works
 * only on the fragment's static list, adapter and dialog.
 */
public static class BroadcastMain extends BroadcastReceiver {

    /**
     * Static because the enclosing receiver class is static; it handles only what 8, the code
     * processDataBroad sends.
     */
    private static Handler _mBroadHandler = new Handler() {
        public void handleMessage(Message msg) {

            if (msg.what == 8) {
                // Cancels the dialog processDataBroad showed, on success and on failure alike.
                _mPD.cancel();
                if (msg.obj.equals("Error")) {
                    return;
                } else {
                    // Rows are added only while mapList is still empty, as onReceive left it; if
                    // another load filled it in the meantime, this result is dropped.
                    if (mapList.size() == 0) {
                        List<GetSupplierOrderListByIDModel> mlist = (List<GetSupplierOrderListByIDModel>) msg.obj;


                        listiDataAdapter.AddDataList(mlist);
                        listiDataAdapter.notifyDataSetChanged();
                    }
                }
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void onReceive(Context context, Intent intent) {
        // 订单列表还没打开过（_mPD 等还没有）时不刷新
        if (mapList != null) {
            mapList.removeAll(mapList);
            processDataBroad();
        }

    }

    private void processDataBroad() {
        // Rebuilt on each call from the same service name as the fragment's wsdlUrl, because the
        // static receiver cannot reach that instance field.
        String Url = "http://" + UnitHelper.GetTakeAwayService() + ".supplier-service.example/Suppliers/TakeAwayService.asmx";
        _mPD.show();

        HashMap<String, Object> _WebServiceParam = new HashMap<String, Object>();
        _WebServiceParam.put("supplierid", HCMGlobalDataManager.getInstance().getUserId());
        _WebServiceParam.put("sessionkey", HCMGlobalDataManager.getInstance().getSessionKey());
        // Always page 1 with size 10, matching the fragment's pageSize, so a broadcast refresh
        // shows the same first page as a fresh load.
        _WebServiceParam.put("pageindex", 1);
        _WebServiceParam.put("pagesize", 10);
        ProcessDataService.ProcessTakeAwayListData(8, _mBroadHandler, _WebServiceParam, Url, "GetSupplierOrderListByID");

    }

}

}
