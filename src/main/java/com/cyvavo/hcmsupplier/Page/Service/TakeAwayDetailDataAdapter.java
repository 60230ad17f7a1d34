/*
 * Shows the line items of one supplier order in a list, one row per item with the product's group
 * name and a quantity and price line. It keeps the list passed to the constructor and never
 * changes it. Adding or removing items is therefore up to the caller, who must also refresh the
 * view.
 */
package com.cyvavo.hcmsupplier.Page.Service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvavo.hcmsupplier.GlobalModel.GetSupplierOrderDetailByIDModel;
import com.cyvavo.hcmsupplier.R;

import java.util.ArrayList;
import java.util.List;

public class TakeAwayDetailDataAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<GetSupplierOrderDetailByIDModel> mapList=new ArrayList<GetSupplierOrderDetailByIDModel>();
    private int resourceId;

    public TakeAwayDetailDataAdapter(Context context, int textViewResourceId,List<GetSupplierOrderDetailByIDModel> objects){
        resourceId = textViewResourceId;
        mLayoutInflater = LayoutInflater.from(context);
        mapList=objects;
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
        // Recycled rows are reused; both text views are set again for every position, so no
        // earlier item's text remains.
        if(convertView==null)
        {
            convertView = mLayoutInflater.inflate(resourceId, null);
        }

        GetSupplierOrderDetailByIDModel model=(GetSupplierOrderDetailByIDModel) getItem(position);
        TextView name=(TextView) convertView.findViewById(R.id.detail_item_name);
        TextView info=(TextView) convertView.findViewById(R.id.detail_item_info);

        name.setText(model.getGroupName());
        // Builds the summary text, so quantity 2 and price 15 give "2份/15元".
        info.setText(model.getQuantity()+"份/"+model.getPrice()+"元");

        return convertView;
    }
}
