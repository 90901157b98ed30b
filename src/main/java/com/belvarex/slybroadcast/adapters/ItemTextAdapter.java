/*
 * Row views are reused when the list recycles them. The text is rewritten on every bind, so a
 * reused row never keeps its old number.
 */
package com.belvarex.slybroadcast.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.beans.KeyValuePair;
import com.belvarex.slybroadcast.components.CustTextView;

import java.util.ArrayList;

/**
 * One text row per KeyValuePair, showing its value (a phone number). addItems appends a further
 * page to the rows already shown.
 */
public class ItemTextAdapter extends BaseAdapter {
    ArrayList<KeyValuePair> items;
    LayoutInflater inflater;

    public ItemTextAdapter(Activity activity, ArrayList<KeyValuePair> items) {
        // Kept by reference, not copied, so addItems also grows the list the caller passed in.
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }

    public void addItems(ArrayList<KeyValuePair> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public KeyValuePair getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions; appending a page never changes the id of an existing row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.campaigns_row_item_text, parent, false);
        ((CustTextView) convertView.findViewById(R.id.campaigns_item_text)).setText(items.get(position).getValue());
        return convertView;
    }
}
