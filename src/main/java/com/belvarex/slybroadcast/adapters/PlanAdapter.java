/*
 * Backs a list of plan rows whose check icon marks the ItemSummary flagged active and whose empty
 * box marks the rest, each row drawn from item_plans. Tapping a row's icon reads the row position
 * from the icon's tag and passes it to selectPlan. selectPlan rewrites the active flag on every
 * item, enables the host screen's purchase button and asks the list to redraw. The constructor
 * keeps the caller's list reference, so getPlans and the caller see the same flags that selectPlan
 * changes.
 */
package com.belvarex.slybroadcast.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.activities.UpdatePlanActivity;
import com.belvarex.slybroadcast.beans.ItemSummary;
import com.belvarex.slybroadcast.components.CustTextView;
import com.ralridor.utils.AndroidUtils;

import java.util.ArrayList;

public class PlanAdapter extends BaseAdapter {

    ArrayList<ItemSummary> plans;
    LayoutInflater inflater;
    Activity activity;

    /**
     * Both icons and the price colour are resolved once in the constructor, so getView only swaps
     * references while the list scrolls.
     */
    Drawable selectedIcon;
    Drawable unselectedIcon;
    int textColor;

    public PlanAdapter(Activity context, ArrayList<ItemSummary> plans) {
        this.activity = context;
        this.plans = plans;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        selectedIcon = ContextCompat.getDrawable(activity, R.drawable.ic_circle_check);
        unselectedIcon = ContextCompat.getDrawable(activity, R.drawable.checkbox_unselected);

        textColor = ContextCompat.getColor(activity, R.color.colorPurple);
    }

    /**
     * Sets active on the item at position and clears it on every other item. A position outside
     * 0..size-1, such as -1, leaves no item active.
     */
    public void selectPlan(int position) {
        // deactivate all plans  except the one
        for (int i = 0; i < plans.size(); i++) {
            ItemSummary item = plans.get(i);
            if (i == position)
                item.setActive(true);
            else
                item.setActive(false);

            // Runs once per item. The cast throws when the host activity is not an
            // UpdatePlanActivity, and the catch only prints the trace, so the flags still change.
            try {
                AndroidUtils.enableView(((UpdatePlanActivity) activity).purchaseButton);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Redraws so each row's icon matches its new flag.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public ItemSummary getItem(int position) {
        return plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<ItemSummary> getPlans() {
        return plans;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlanItemHolder viewHolder;

        // The three views are looked up only for a freshly inflated row; a recycled row carries
        // its holder in its tag.
        if (convertView == null) {
            viewHolder = new PlanItemHolder();
            convertView = inflater.inflate(R.layout.item_plans, parent, false);

            viewHolder.nameView = convertView.findViewById(R.id.tv_name);
            viewHolder.priceView = convertView.findViewById(R.id.tv_price);
            viewHolder.iconView = convertView.findViewById(R.id.iv_plan);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PlanItemHolder) convertView.getTag();
        }

        viewHolder.iconView.setVisibility(View.VISIBLE);
        viewHolder.iconView.setImageDrawable(plans.get(position).isActive() ? selectedIcon : unselectedIcon);
        // The position is stored on the icon and read back on click, because a recycled icon gets
        // a new tag and listener on every bind.
        viewHolder.iconView.setTag(position);
        viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();
                selectPlan(pos);
            }
        });
        // The item's key fills the name view and its title fills the price view.
        viewHolder.nameView.setText(plans.get(position).getKey());
        viewHolder.priceView.setTextColor(textColor);
        viewHolder.priceView.setText(plans.get(position).getTitle());
        return convertView;

    }

    class PlanItemHolder {
        CustTextView nameView;
        CustTextView priceView;
        ImageView iconView;
    }
}
