/*
 * Feeds the district step of the address picker to a ListView, one platform text row per district.
 * The list is kept by reference, so edits to it appear after notifyDataSetChanged, and a null list
 * gives zero rows. Row ids are positions and change when items move.
 */
package com.valrelio.wawaji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrelio.wawaji.model.bean.Province;

import java.util.List;

/**
 * 选择区县: one row per element, showing its name. getItem returns the element itself.
 */
public class AddressDistrictAdapter extends BaseAdapter {

    private Context context;
    private List<Province.District> data;

    public AddressDistrictAdapter(Context context, List<Province.District> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions below getCount; a null list yields a count of 0, so no position
        // reaches it.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled row keeps its inflated view and only gets new text, so each visible row
            // is inflated once.
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(data.get(position).name);
        return view;
    }
}
