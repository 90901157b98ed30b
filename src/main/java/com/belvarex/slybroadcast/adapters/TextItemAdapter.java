/*
 * Lists NamedUrl items by name, one item_spinner row each, and reuses a row's TextView through a
 * holder kept in the row tag.
 */
package com.belvarex.slybroadcast.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.beans.NamedUrl;

import java.util.ArrayList;

public class TextItemAdapter extends BaseAdapter {
    private ArrayList<NamedUrl> items;

    private LayoutInflater inflater;
    private Context context;

    public TextItemAdapter(Context context, ArrayList<NamedUrl> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public NamedUrl getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so a selection is identified by its position or by getItem,
        // not by its id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextItemHolder viewHolder;

        // A row is inflated only when none is recycled. The holder stored in the tag spares a
        // findViewById on later binds.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_spinner, parent, false);
            viewHolder = new TextItemHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TextItemHolder) convertView.getTag();
        }
        // Only getName is displayed; getItem returns the whole item to the caller.
        viewHolder.label.setText(items.get(position).getName());

        return convertView;
    }

    private class TextItemHolder {
        TextView label;

        private TextItemHolder(View convertView) {
            label = convertView.findViewById(R.id.label);
        }
    }
}
