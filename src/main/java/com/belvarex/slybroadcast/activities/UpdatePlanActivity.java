/*
 * Lists purchasable plans on an "Add Funds" screen and forwards the chosen plan to
 * ConfirmPurchaseActivity. onCreate wires the views and calls loadPlans, which runs a PlanListTask
 * whose callbacks either hand the list to showPlans or show the empty view. A tap on a row goes to
 * the adapter's selectPlan, and the purchase button sends the first plan the adapter reports as
 * active. When a purchase is confirmed, RESULT_OK comes back here, and this activity passes it on
 * to its own caller and closes.
 */
package com.belvarex.slybroadcast.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.adapters.PlanAdapter;
import com.belvarex.slybroadcast.asyncs.PlanListTask;
import com.belvarex.slybroadcast.beans.ItemSummary;
import com.belvarex.slybroadcast.utils.ApiConstants;
import com.ralridor.asyncs.ProgressAsyncTask;
import com.ralridor.utils.AndroidUtils;

import java.util.ArrayList;

public class UpdatePlanActivity extends BaseTransitionActivity {
    TextView titleView, emptyView;
    ImageView logoView;
    SwipeRefreshLayout refreshLayout;
    ListView planList;
    Activity context;
    /**
     * The last task started by loadPlans; the refresh listener starts a new load only when this is
     * null or not running.
     */
    PlanListTask loadTask;
    PlanAdapter planAdapter;
    public TextView purchaseButton;

    /**
     * The result comes back to onActivityResult under REQUEST_CODE_2312.
     */
    private void openConfirmPurchase(ItemSummary planSummary)
    {
        Intent intent = new Intent(context, ConfirmPurchaseActivity.class);
        intent.putExtra("plan", planSummary);
        startActivityForResult(intent, ApiConstants.REQUEST_CODE_2312);
    }

    private void loadPlans()
    {
        try {
            // Posted to the view's queue rather than set directly, so it runs after the current
            // onCreate work; any failure here is only logged.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        loadTask = new PlanListTask(context, new ProgressAsyncTask.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                // An unchecked cast: a result that is not an ArrayList throws ClassCastException
                // here.
                ArrayList<ItemSummary> planList = (ArrayList<ItemSummary>) object;
                showPlans(planList);
            }

            @Override
            public void onFailure(Object object) {

                // On failure any previous adapter stays in the list; only the spinner stops and
                // the empty view appears.
                try {
                    refreshLayout.setRefreshing(false);
                    emptyView.setVisibility(View.VISIBLE);

                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                AndroidUtils.disableView(purchaseButton);

            }
        });
        loadTask.start(false, true, false);
    }

    private void showPlans(ArrayList<ItemSummary> planList)
    {
        try {
            refreshLayout.setRefreshing(false);

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // An empty result still installs an empty adapter below, so old rows disappear while the
        // empty view shows.
        if(planList.size() == 0)
        {
            emptyView.setVisibility(View.VISIBLE);
        } else
        {
            emptyView.setVisibility(View.GONE);
        }

        // The button is disabled again for every new list, and nothing in this class enables it.
        AndroidUtils.disableView(purchaseButton);

        planAdapter = new PlanAdapter(context, planList);
        this.planList.setAdapter(planAdapter);

        // A new listener is set on each load and replaces the previous one.
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemSummary selectedPlan = getSelectedPlan();
                openConfirmPurchase(selectedPlan);
            }
        });
    }
    /**
     * Walks the adapter's plans in order and returns the first one whose isActive() is true; for
     * example, [inactive, active, active] gives the second. If none is active, or reading the
     * adapter throws, it returns a new empty ItemSummary.
     */
    public ItemSummary getSelectedPlan()
    {
        ItemSummary selectedPlan = new ItemSummary();
        try {
            for (int i = 0; i < planAdapter.getPlans().size(); i++) {
                if (planAdapter.getPlans().get(i).isActive()) {
                    selectedPlan = planAdapter.getPlans().get(i);
                    break;
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return selectedPlan;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result such as RESULT_CANCELED, leaves this screen open.
        if(requestCode == ApiConstants.REQUEST_CODE_2312 && resultCode == Activity.RESULT_OK)
        {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update_plan);
        context = this;

        titleView = findViewById(R.id.headerText);
        logoView = findViewById(R.id.headerIcon);
        logoView.setVisibility(View.GONE);
        titleView.setText("Add Funds");
        emptyView = findViewById(R.id.noDataView);
        refreshLayout = findViewById(R.id.pullRefresh);
        planList = findViewById(R.id.planList);
        purchaseButton = findViewById(R.id.purchaseButton);


        loadPlans();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull made while a load is running starts no second task.
                if(loadTask == null || !loadTask.running)
                {
                    loadPlans();
                }
            }
        });

        planList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // planAdapter stays null until the first successful load, so taps on rows before
                // then are ignored.
                if(planAdapter != null)
                {
                    planAdapter.selectPlan(i);
                }
            }
        });


        AndroidUtils.disableView(purchaseButton);
    }
}
