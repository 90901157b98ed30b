/*
 * Shows Subscriber items as selectable plan cards from item_plans2, using lastName as the title,
 * firstName as the price and the subscribed flag to pick a check or empty-box icon. Tapping the
 * icon or the card runs the same steps. Those steps mark the item through selectPlan and call
 * clearSelection on the adapter attached to the given RecyclerView. They pass a summary to the
 * fragment when it is a PlanFragment and save the plan to AppPreferences under KEY_PLAN and
 * KEY_PLAN_VALUE. The list is the caller's own, so flag changes show there too.
 */
package com.belvarex.slybroadcast.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.beans.Subscriber;
import com.belvarex.slybroadcast.components.CustTextView;
import com.belvarex.slybroadcast.fragments.PlanFragment;
import com.ralridor.utils.AppPreferences;

import java.util.ArrayList;

public class PlanRecyclerAdapter extends RecyclerView.Adapter<PlanRecyclerAdapter.PlanViewHolder> {
    ArrayList<Subscriber> plans;
    private LayoutInflater inflater;
    Activity activity;

    Fragment fragment;
    /**
     * Held so the click handlers reach whichever adapter the list currently shows. The cast to
     * PlanRecyclerAdapter throws if that adapter is of another type.
     */
    RecyclerView recyclerView;

    public PlanRecyclerAdapter(Activity activity, ArrayList<Subscriber> plans, RecyclerView recyclerView, Fragment fragment) {
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.plans = plans;
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    /**
     * Marks only the item at position as subscribed and every other item as unsubscribed, then
     * redraws all rows.
     */
    public void selectPlan(int position) {
        // deactivate all plans  except the one
        for (int i = 0; i < plans.size(); i++) {
            Subscriber item = plans.get(i);
            if (i == position)
                item.setSubscribed(true);
            else
                item.setSubscribed(false);
        }
        notifyDataSetChanged();

    }

    @Override
    @NonNull
    public PlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each new card only gets its views found by id in the PlanViewHolder constructor; all
        // text and icons are set in onBindViewHolder.
        View convertView = inflater.inflate(R.layout.item_plans2, parent, false);
        PlanViewHolder viewHolder = new PlanViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PlanViewHolder holder, int position) {
        holder.titleView.setText(plans.get(position).getLastName());
        holder.priceView.setText(plans.get(position).getFirstName());

        // Both drawables are loaded from resources on every bind rather than kept in fields.
        holder.iconView.setImageDrawable(plans.get(position).isSubscribed() ? this.activity.getResources().getDrawable(R.drawable.ic_circle_check) : this.activity.getResources().getDrawable(R.drawable.checkbox_unselected));
        // The bound position is kept in the tag and read back on click, since the listener is
        // replaced whenever the holder is rebound.
        holder.iconView.setTag(position);
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();

                selectPlan(pos);

                ((PlanRecyclerAdapter) recyclerView.getAdapter()).clearSelection();

                // Plan details go to the fragment only when it is a PlanFragment; the preference
                // writes below happen for any fragment.
                if (fragment instanceof PlanFragment) {
                    // A title containing Add becomes price/rest-of-title: firstName $10 with
                    // lastName Add 500 Credits gives $10/500 credits. A title such as Basic gives
                    // $10 - basic. The getPhone value is passed as the first argument.
                    if (plans.get(pos).getLastName().contains("Add")) {
                        ((PlanFragment) fragment).setPlanDetails(plans.get(pos).getPhone(), plans.get(pos).getFirstName() + "/" + plans.get(pos).getLastName().replace("Add", "").replace("Up to", "").trim().toLowerCase());
                    } else {
                        ((PlanFragment) fragment).setPlanDetails(plans.get(pos).getPhone(), plans.get(pos).getFirstName() + " - " + plans.get(pos).getLastName().trim().toLowerCase());
                    }

                }

                // KEY_PLAN joins the phone, firstName and lastName values with dashes, so p1, $10
                // and Basic give p1-$10-Basic. The getEmail value goes separately under
                // KEY_PLAN_VALUE.
                AppPreferences.getInstance(activity).putString("KEY_PLAN", plans.get(pos).getPhone() + "-" + plans.get(pos).getFirstName() + "-" + plans.get(pos).getLastName());

                AppPreferences.getInstance(activity).putString("KEY_PLAN_VALUE", plans.get(pos).getEmail());

            }
        });

        holder.container.setTag(position);
        // The whole card repeats the icon's click steps, so a change to one handler has to be made
        // in both.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();

                selectPlan(pos);

                ((PlanRecyclerAdapter) recyclerView.getAdapter()).clearSelection();


                if (fragment instanceof PlanFragment) {
                    if (plans.get(pos).getLastName().contains("Add")) {
                        ((PlanFragment) fragment).setPlanDetails(plans.get(pos).getPhone(), plans.get(pos).getFirstName() + "/" + plans.get(pos).getLastName().replace("Add", "").replace("Up to", "").trim().toLowerCase());
                    } else {
                        ((PlanFragment) fragment).setPlanDetails(plans.get(pos).getPhone(), plans.get(pos).getFirstName() + " - " + plans.get(pos).getLastName().trim().toLowerCase());
                    }

                }


                AppPreferences.getInstance(activity).putString("KEY_PLAN", plans.get(pos).getPhone() + "-" + plans.get(pos).getFirstName() + "-" + plans.get(pos).getLastName());

                AppPreferences.getInstance(activity).putString("KEY_PLAN_VALUE", plans.get(pos).getEmail());

            }
        });
    }

    /**
     * Sets subscribed to false on every item and redraws; on an empty list it only redraws.
     */
    public void clearSelection() {
        for (int i = 0; i < plans.size(); i++) {
            Subscriber item = plans.get(i);
            item.setSubscribed(false);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    /**
     * Holds the card's two text views, its icon and its root container, each found by id in
     * item_plans2.
     */
    public class PlanViewHolder extends RecyclerView.ViewHolder {
        public CustTextView titleView;
        public CustTextView priceView;
        public ImageView iconView;
        public LinearLayout container;

        public PlanViewHolder(View convertView) {
            super(convertView);
            titleView = convertView.findViewById(R.id.tv_plan_name);
            priceView = convertView.findViewById(R.id.tv_plan_price);
            iconView = convertView.findViewById(R.id.iv_plan);
            container = convertView.findViewById(R.id.container);
        }
    }
}
