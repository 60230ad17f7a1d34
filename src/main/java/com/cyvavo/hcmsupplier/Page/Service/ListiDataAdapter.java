/*
 * Binds a list of supplier product models to list rows. Each row is inflated from the layout id
 * given at construction, or reused when the list view hands one back, and filled with the
 * product's picture, name, price and its sold and used counts. The adapter holds the caller's list
 * object itself rather than a copy, so clearData and any outside change act on the same list. The
 * caller must then tell the view to redraw.
 */
package com.cyvavo.hcmsupplier.Page.Service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.cyvavo.hcmsupplier.GlobalModel.GetProductListBySupplierIdModel;
import com.cyvavo.hcmsupplier.R;

import java.util.ArrayList;
import java.util.List;

public class ListiDataAdapter  extends BaseAdapter  {
    private LayoutInflater mLayoutInflater;
    private List<GetProductListBySupplierIdModel> mapList=new ArrayList<GetProductListBySupplierIdModel>();
    /**
     * Layout inflated for each new row; getView expects it to contain every item_* view and
     * textView3 that it looks up.
     */
    private int resourceId;

    public ListiDataAdapter(Context context, int textViewResourceId,List<GetProductListBySupplierIdModel> objects){
        resourceId = textViewResourceId;
        mLayoutInflater = LayoutInflater.from(context);
        mapList=objects;
    }

    public void clearData()
    {
        // Removing the list from itself empties it, and because mapList is the caller's list, the
        // caller's list is emptied as well.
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
        // Ids are just positions, so an item's id changes when items before it are added or
        // removed.
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {



        // A recycled row is reused as is; every field below is set again for each position so no
        // text from the row's previous item remains.
        if(convertView==null)
        {
            convertView = mLayoutInflater.inflate(resourceId, null);
        }

        GetProductListBySupplierIdModel model=(GetProductListBySupplierIdModel) getItem(position);
        TextView titelText=(TextView) convertView.findViewById(R.id.item_title);
        TextView price=(TextView) convertView.findViewById(R.id.item_price);
        TextView saled=(TextView) convertView.findViewById(R.id.item_num);
        TextView used=(TextView) convertView.findViewById(R.id.item_saled);
        TextView textView3=(TextView) convertView.findViewById(R.id.textView3);
        String imageUrl=model.getPhoto();

        AQuery aq=new AQuery(convertView);
        // Loads the photo URL into item_pic while item_pBar shows progress; the two true flags
        // turn on AQuery's memory and file caches.
        aq.id(R.id.item_pic).progress(R.id.item_pBar).image(imageUrl, true, true, 0, 0);

        titelText.setText(model.getGroupName().trim());
        price.setText(model.getPrice());
        // Counts get the 份 unit appended, so a sale quantity of 12 shows as "12份".
        saled.setText(model.getTotalSaleQuantity() +"份");
        used.setText(model.getTotalUsedQuantity()+"份");

        // A negative sale quantity hides the sale count together with its label textView3; any
        // other shows them again in a recycled row.
        if(model.getTotalSaleQuantity()<0)
        {
            saled.setVisibility(View.GONE);
            textView3.setVisibility(View.GONE);
        }
        else
        {
            saled.setVisibility(View.VISIBLE);
            textView3.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
