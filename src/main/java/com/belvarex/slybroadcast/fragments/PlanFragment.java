/*
 * Shows two fixed lists of purchasable message plans, pay-as-you-go and monthly, each in its own
 * RecyclerView backed by a PlanRecyclerAdapter, plus a summary row for the plan saved under
 * KEY_PLAN in AppPreferences. onCreateView builds both lists and wires the adapters. It then reads
 * the saved plan, fills the summary through setPlanDetails and marks the matching entry in the
 * right list as subscribed. The highlight flag passed to newInstance decides whether the summary
 * background is also switched on or off from the start. The continue button hands control back to
 * the host, which must be a SignUpNewActivity.
 */
package com.belvarex.slybroadcast.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.activities.SignUpNewActivity;
import com.belvarex.slybroadcast.adapters.PlanRecyclerAdapter;
import com.belvarex.slybroadcast.beans.Subscriber;
import com.ralridor.utils.AppPreferences;

import java.util.ArrayList;

/**
 * setPlanDetails and updatePlanVisibility use views and the activity assigned in onCreateView, so
 * they must not be called before it has run.
 */
public class PlanFragment extends BaseListFragment {
    // the fragment initialization parameter
    private static final String ARG_PARAM1 = "param1";

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PlanFragment.
     */
    public static PlanFragment newInstance(boolean highlight) {
        // The flag goes into the arguments bundle rather than a field so that it survives the
        // framework recreating the fragment through the empty constructor; onCreate reads it back.
        PlanFragment fragment = new PlanFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, highlight);
        fragment.setArguments(args);
        return fragment;
    }

    public PlanFragment() {
        // Required empty public constructor
    }

    RecyclerView payAsYouGoList, monthlyPlansList;
    ArrayList<Subscriber> monthlyPlans, payAsYouGoPlans;
    Activity activity;
    Fragment fragment;

    /**
     * Read from the arguments in onCreate; when true, onCreateView sets the summary background
     * according to whether a plan is saved.
     */
    boolean highlightCurrentPlan = false;
    RelativeLayout planLayout;
    TextView planNameView, planPriceView, continueButton;

    View rootView;

    public void updatePlanVisibility() {
        // Hides the plan name whenever KEY_PLAN is empty or only whitespace, whatever text was set
        // on it; setPlanDetails and onCreateView both end by calling this.
        planNameView.setVisibility(AppPreferences.getInstance(activity).getString("KEY_PLAN", "").trim().isEmpty() ?
                View.GONE : View.VISIBLE);
    }
    public void loadPayAsYouGoPlans() {
        // Rebuilds the list from scratch on each call. Subscriber fields carry plan data here:
        // lastName is the label that onCreateView matches against the saved plan, firstName the
        // price, phone the category label that decides which list is searched, email the message
        // count.
        payAsYouGoPlans = new ArrayList<>();

        Subscriber plan = new Subscriber();
        plan.setLastName("Add 100 Messages");
        plan.setFirstName("$10");
        plan.setSubscribed(false);
        plan.setPhone("Pay as you Go*");
        plan.setEmail("100");
        payAsYouGoPlans.add(plan);

        plan = new Subscriber();
        plan.setLastName("Add 500 Messages");
        plan.setFirstName("$40");
        plan.setSubscribed(false);
        plan.setPhone("Pay as you Go*");
        plan.setEmail("500");
        payAsYouGoPlans.add(plan);

        plan = new Subscriber();
        plan.setLastName("Add 1k Messages");
        plan.setFirstName("$60");
        plan.setSubscribed(false);
        plan.setPhone("Pay as you Go*");
        plan.setEmail("1000");
        payAsYouGoPlans.add(plan);

        plan = new Subscriber();
        plan.setLastName("Add 5k Messages");
        plan.setFirstName("$225");
        plan.setSubscribed(false);
        plan.setPhone("Pay as you Go*");
        plan.setEmail("5000");
        payAsYouGoPlans.add(plan);

        plan = new Subscriber();
        plan.setLastName("Add 10k Messages");
        plan.setFirstName("$400");
        plan.setSubscribed(false);
        plan.setPhone("Pay as you Go*");
        plan.setEmail("10000");
        payAsYouGoPlans.add(plan);
    }
    public void loadMonthlyPlans() {
        // Same field layout as the pay-as-you-go list, except that email holds an M-prefixed code
        // instead of a count; every entry starts unsubscribed and onCreateView marks at most one.
        monthlyPlans = new ArrayList<>();

        Subscriber plan = new Subscriber();
        plan.setLastName("Up to 100 Messages");
        plan.setFirstName("$8/mo");
        plan.setSubscribed(false);
        plan.setPhone("Monthly Delivery Plan*");
        plan.setEmail("M8");
        monthlyPlans.add(plan);

        plan = new Subscriber();
        plan.setLastName("Up to 300 Messages");
        plan.setFirstName("$25/mo");
        plan.setSubscribed(false);
        plan.setPhone("Monthly Delivery Plan*");
        plan.setEmail("M25");
        monthlyPlans.add(plan);

        plan = new Subscriber();
        plan.setLastName("Up to 2k Messages");
        plan.setFirstName("$100/mo");
        plan.setSubscribed(false);
        plan.setPhone("Monthly Delivery Plan*");
        plan.setEmail("M100");
        monthlyPlans.add(plan);

        plan = new Subscriber();
        plan.setLastName("Up to 6k Messages");
        plan.setFirstName("$250/mo");
        plan.setSubscribed(false);
        plan.setPhone("Monthly Delivery Plan*");
        plan.setEmail("M250");
        monthlyPlans.add(plan);

        plan = new Subscriber();
        plan.setLastName("Add 13k Messages");
        plan.setFirstName("$500/mo");
        plan.setSubscribed(false);
        plan.setPhone("Monthly Delivery Plan*");
        plan.setEmail("M500");
        monthlyPlans.add(plan);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as when built through the bare constructor, highlighting stays off.
        if (getArguments() != null) {
            highlightCurrentPlan = getArguments().getBoolean(ARG_PARAM1);
        }
    }


    public void setPlanDetails(String plan, String price) {
        planNameView.setText(plan);
        planPriceView.setText(price);
        // Switches the summary to the selected-plan background; the non-selected background is set
        // only in onCreateView.
        planLayout.setBackground(activity.getResources().getDrawable(R.drawable.bg_subscriber_new_name));

        updatePlanVisibility();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        activity= getActivity();
        // Kept as a Fragment and handed to both adapters; it is cast back to PlanFragment below.
        fragment = PlanFragment.this;

        rootView = inflater.inflate(R.layout.fragment_plan, container, false);

        planLayout=rootView.findViewById(R.id.plan_layout);
        continueButton=rootView.findViewById(R.id.continue_btn);
        planNameView=rootView.findViewById(R.id.plan_name);
        planPriceView=rootView.findViewById(R.id.plan_price);

        payAsYouGoList = rootView.findViewById(R.id.pay_as_you_go_list);
        monthlyPlansList = rootView.findViewById(R.id.monthly_plans_list);
        continueButton = rootView.findViewById(R.id.continue_btn);

        monthlyPlansList.setNestedScrollingEnabled(false);
        payAsYouGoList.setNestedScrollingEnabled(false);

        // The lists must exist before the adapters are built, because the adapters receive these
        // same list objects and the subscribed flags set further down are seen through them.
        loadPayAsYouGoPlans();
        loadMonthlyPlans();

        // Each adapter also receives the other list's RecyclerView and this fragment.
        RecyclerView.Adapter payAsYouGoAdapter = new PlanRecyclerAdapter(activity, payAsYouGoPlans, monthlyPlansList, fragment);
        payAsYouGoList.setAdapter(payAsYouGoAdapter);

        RecyclerView.Adapter monthlyPlanAdapter = new PlanRecyclerAdapter(activity, monthlyPlans, payAsYouGoList, fragment);
        monthlyPlansList.setAdapter(monthlyPlanAdapter);

        // The cast requires the host to be a SignUpNewActivity.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SignUpNewActivity)activity).selectDetailTab(2);
            }
        });

        // The saved plan must split on '-' into at least three parts: part 0 the category label,
        // part 1 the price, part 2 the plan label; a part that itself contains '-' would shift
        // these indices.
        if (!AppPreferences.getInstance(activity).getString("KEY_PLAN", "").trim().isEmpty()) {
            String[] planAndPrice = AppPreferences.getInstance(activity).getString("KEY_PLAN", "").trim().split("-");
            // For example 'Pay as you Go*-$10-Add 100 Messages' contains 'Add', so the price line
            // becomes '$10/100 messages', while 'Monthly Delivery Plan*-$25/mo-Up to 300 Messages'
            // does not and becomes '$25/mo - up to 300 messages'; the check covers the whole
            // stored string, not just part 2.
            if(AppPreferences.getInstance(this.activity).getString("KEY_PLAN", "").contains("Add")){
                ((PlanFragment)fragment).setPlanDetails(planAndPrice[0], planAndPrice[1] + "/" + planAndPrice[2].replace("Add", "").replace("Up to", "").trim().toLowerCase());
            }
            else{
                ((PlanFragment)fragment).setPlanDetails(planAndPrice[0], planAndPrice[1] + " - " + planAndPrice[2].trim().toLowerCase());
            }

            // Any category other than the pay-as-you-go label is searched in the monthly list;
            // labels are compared trimmed and exactly, so 'Up to 300 Messages' marks the second
            // monthly entry.
            if(!planAndPrice[0].equals("Pay as you Go*")){
                int i = 0;
                for(; i<monthlyPlans.size(); i++){
                    if(monthlyPlans.get(i).getLastName().trim().equals(planAndPrice[2].trim())){
                        break;
                    }
                }
                // fall back to the first plan when none matches
                if (i >= monthlyPlans.size()) {
                    i = 0;
                }
                monthlyPlans.get(i).setSubscribed(true);
                // Redraws the list so the flag set above is shown.
                monthlyPlanAdapter.notifyDataSetChanged();
            }
            else{
                int i = 0;
                for(; i<payAsYouGoPlans.size(); i++){
                    if(payAsYouGoPlans.get(i).getLastName().trim().equals(planAndPrice[2].trim())){
                        break;
                    }
                }
                // fall back to the first plan when none matches
                if (i >= payAsYouGoPlans.size()) {
                    i = 0;
                }
                payAsYouGoPlans.get(i).setSubscribed(true);
                payAsYouGoAdapter.notifyDataSetChanged();
            }
        }


        // With highlighting off and no saved plan, the background inflated from the layout stays
        // as it is.
        if(highlightCurrentPlan) {
            if (!AppPreferences.getInstance(this.activity).getString("KEY_PLAN", "").trim().isEmpty()) {
                planLayout.setBackground(activity.getResources().getDrawable(R.drawable.bg_subscriber_new_name));
                planNameView.setVisibility(View.VISIBLE);
            } else {
                planLayout.setBackground(activity.getResources().getDrawable(R.drawable.bg_subscriber_new_name_non));
                planNameView.setVisibility(View.GONE);
            }
        }

        // Runs last so the name view's visibility follows the saved plan whatever the branches
        // above did.
        updatePlanVisibility();

        return rootView;
    }
}
