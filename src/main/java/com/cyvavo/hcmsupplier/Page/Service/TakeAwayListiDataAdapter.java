/*
 * Shows supplier take-away orders as list rows. Each row shows the order's shop-cart code and
 * total money from the order model. Payment way, order time, address and state come from the
 * order's first detail model. AddDataList and ClearDataList change the same list the caller passed
 * in. Neither notifies the list view, so the caller must call notifyDataSetChanged afterwards for
 * rows to redraw.
 */
package com.cyvavo.hcmsupplier.Page.Service;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvavo.hcmsupplier.GlobalModel.GetSupplierOrderDetailByIDModel;
import com.cyvavo.hcmsupplier.GlobalModel.GetSupplierOrderListByIDModel;
import com.cyvavo.hcmsupplier.R;

import java.util.ArrayList;
import java.util.List;

public class TakeAwayListiDataAdapter  extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<GetSupplierOrderListByIDModel> mapList=new ArrayList<GetSupplierOrderListByIDModel>();
    private int resourceId;

    public TakeAwayListiDataAdapter(Context context, int textViewResourceId,List<GetSupplierOrderListByIDModel> objects){
        resourceId = textViewResourceId;
        mLayoutInflater = LayoutInflater.from(context);
        mapList=objects;
    }


    public void AddDataList(List<GetSupplierOrderListByIDModel> list)
    {
        // Appends after the existing rows, keeping their positions; duplicate orders are not
        // filtered out.
        mapList.addAll(list);
    }


    public void ClearDataList()
    {
        // Removing the list from itself empties it, which also empties the caller's list, since
        // the adapter holds that same object.
        mapList.removeAll(mapList);
    }


    @Override
    public int getCount() {
        return mapList.size();
    }

    @Override
    public Object getItem(int position) {
        return mapList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }




    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {



        if(convertView==null)
        {
            convertView = mLayoutInflater.inflate(resourceId, null);
        }

        GetSupplierOrderListByIDModel model=(GetSupplierOrderListByIDModel) getItem(position);
        // Payment, time, address and state are read only from the first detail; an order whose
        // detail list is empty makes get(0) throw.
        GetSupplierOrderDetailByIDModel detailModel=model.getDetailModel().get(0);
        TextView orderid=(TextView) convertView.findViewById(R.id.takeaway_item_orderid);
        TextView payway=(TextView) convertView.findViewById(R.id.takeaway_item_payway);
        TextView ordertime=(TextView) convertView.findViewById(R.id.takeaway_item_ordertime);
        TextView address=(TextView) convertView.findViewById(R.id.takeaway_item_address);
        TextView price=(TextView) convertView.findViewById(R.id.takeaway_item_price);
        RelativeLayout statebgLayout=(RelativeLayout)convertView.findViewById(R.id.staterl);
        TextView statetext=(TextView)convertView.findViewById(R.id.takeaway_item_state);



        orderid.setText("订单号："+model.getShopCarCode().trim());
        // A true online-pay flag shows the online-payment label and false shows cash on delivery.
        payway.setText(detailModel.getIsOnlinePay()?"付款方式：网上支付":"付款方式：货到付款");
        // Every T becomes two spaces and everything from the first dot is cut, so
        // "yyyy-MM-ddTHH:mm:ss.SSS" shows as "yyyy-MM-dd  HH:mm:ss"; text without a dot is kept
        // whole.
        ordertime.setText("下单时间："+detailModel.getOrderDt().replace("T", "  ").split("\\.")[0]);
        address.setText("地址："+detailModel.getAddress());
        price.setText("总价："+model.getTotalMoney()+"元");


        // State codes map to labels: 0 or 1 is unconfirmed (blue), 4 is cancelled (grey), 7 is out
        // for delivery (dark red), and 6 is completed (green); any other code shows no label.
        if(detailModel.getOrderState()==0||detailModel.getOrderState()==1)
        {
            statebgLayout.setBackgroundColor(Color.parseColor("#2277aa"));
            statetext.setText("未确认");
        }
        else if(detailModel.getOrderState()==4)
        {
            statebgLayout.setBackgroundColor(Color.parseColor("#666666"));
            statetext.setText("取消");
        }
        else if(detailModel.getOrderState()==7)
        {
            statebgLayout.setBackgroundColor(Color.parseColor("#990000"));
            statetext.setText("派送中");
        }
        else if(detailModel.getOrderState()==6)
        {
            statebgLayout.setBackgroundColor(Color.parseColor("#77AA22"));
            statetext.setText("交易完成");
        }
        else
        {
            // Resetting to transparent and empty text keeps a recycled row from showing the
            // previous order's state colour and label.
            statebgLayout.setBackgroundColor(Color.TRANSPARENT);
            statetext.setText("");
        }

        return convertView;
    }
}
