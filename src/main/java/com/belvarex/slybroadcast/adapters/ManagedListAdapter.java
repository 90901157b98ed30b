/*
 * Binds phone lists to rows through a view holder. In select mode it keeps a single choice by
 * writing the selected flag straight into the SelectableLink items. The host reads the choice back
 * through getItems after selectPosition, so the flags on that shared list are the state both sides
 * rely on.
 */
package com.belvarex.slybroadcast.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.activities.SelectManagedListActivity;
import com.belvarex.slybroadcast.beans.SelectableLink;
import com.belvarex.slybroadcast.components.CustTextView;
import com.ralridor.utils.AndroidUtils;

import java.util.ArrayList;

/**
 * One row per phone list with its name and number count. In select mode each row shows whether it
 * is chosen, and choosing one re-enables the host's done button.
 */
public class ManagedListAdapter extends BaseAdapter {

    ArrayList<SelectableLink> items;
    LayoutInflater inflater;
    Activity activity;
    /**
     * Fixed at construction; when false, every row hides the check icon whatever the selected
     * flags hold.
     */
    boolean selectMode;

    public ManagedListAdapter(Activity activity, ArrayList<SelectableLink> items, boolean selectMode) {
        this.activity = activity;
        this.items = items;
        this.selectMode = selectMode;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Marks only the list at position selected and clears all others, then enables the done button
     * of SelectManagedListActivity.
     */
    public void selectPosition(int position) {
        // An out-of-range position such as -1 clears every flag and still enables the done button.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == position);
        }
        // The cast fails when the host is another activity; the exception is printed and the
        // selection still stands.
        try {
            AndroidUtils.enableView(((SelectManagedListActivity) activity).doneButton);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Redraws the rows so the old check turns off and the new one turns on.
        notifyDataSetChanged();
    }

    public ArrayList<SelectableLink> getItems() {
        // The live list, so the caller sees the flags selectPosition set.
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SelectableLink getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ListItemHolder();
            convertView = inflater.inflate(R.layout.account_row_managed_list, parent, false);

            viewHolder.nameView = convertView.findViewById(R.id.account_list_name);
            viewHolder.countView = convertView.findViewById(R.id.account_list_count);
            viewHolder.checkView = convertView.findViewById(R.id.account_list_check);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ListItemHolder) convertView.getTag();
        }

        SelectableLink item = items.get(position);
        // The subtitle is the list's name and the url its number of phones.
        viewHolder.nameView.setText(item.getSubtitle());
        viewHolder.countView.setText(activity.getString(R.string.account_list_count, item.getUrl()));
        if (selectMode) {
            viewHolder.checkView.setVisibility(View.VISIBLE);
            // Both branches set visibility, and the image is reset on each bind, since a recycled
            // row still shows the check of the item it held before.
            viewHolder.checkView.setImageResource(item.isSelected() ? R.drawable.ic_circle_check : R.drawable.checkbox_unselected);
        } else {
            viewHolder.checkView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ListItemHolder {
        CustTextView nameView;
        CustTextView countView;
        ImageView checkView;
    }
}
