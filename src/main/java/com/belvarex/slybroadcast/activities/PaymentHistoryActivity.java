/*
 * Shows a pull-to-refresh list of StatusMessage payment history entries. onCreate binds the header
 * and views and starts the first load. loadHistory turns on the refresh spinner and runs
 * GetPaymentHistoryTask, whose success callback hands the list to showHistory. showHistory stops
 * the spinner, toggles the empty view and installs a new PaymentHistoryAdapter. A failed load only
 * stops the spinner and leaves the previous rows in place.
 */
package com.belvarex.slybroadcast.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.adapters.PaymentHistoryAdapter;
import com.belvarex.slybroadcast.asyncs.GetPaymentHistoryTask;
import com.belvarex.slybroadcast.beans.StatusMessage;
import com.ralridor.asyncs.ProgressAsyncTask;

import java.util.ArrayList;

public class PaymentHistoryActivity extends BaseTransitionActivity {
    Activity activity;
    ImageView iconView;
    TextView titleView, emptyView;
    SwipeRefreshLayout refreshLayout;
    ListView historyList;
    GetPaymentHistoryTask loadTask;
    PaymentHistoryAdapter adapter;

    private void loadHistory() {
        // Posting defers setRefreshing to the view's message queue, so on the first call from
        // onCreate it runs only after onCreate has returned.
        try { refreshLayout.post(new Runnable() {@Override public void run() { refreshLayout.setRefreshing(true); }}); } catch (Exception e) { e.printStackTrace(); }
        loadTask = new GetPaymentHistoryTask(activity, new ProgressAsyncTask.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // Unchecked cast: the task's success result must be an ArrayList of StatusMessage,
                // or a ClassCastException is thrown here.
                ArrayList<StatusMessage> data = (ArrayList<StatusMessage>)result;
                showHistory(data);
            }
            @Override
            public void onFailure(Object result) {
                try { refreshLayout.setRefreshing(false); } catch (Exception e) {e.printStackTrace(); }
            }
        });
        loadTask.start(false, true, false);
    }

    private void showHistory(ArrayList<StatusMessage> data) {
        try { refreshLayout.setRefreshing(false); } catch (Exception e) { e.printStackTrace(); }
        // emptyView is shown only for a zero-size list, but the adapter is still replaced in both
        // cases, so old rows are cleared when the new result is empty.
        if (data.size() == 0) emptyView.setVisibility(View.VISIBLE);
        else emptyView.setVisibility(View.GONE);

        adapter = new PaymentHistoryAdapter(activity, data);
        historyList.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);

        activity = this;
        titleView = findViewById(R.id.header_title);
        iconView = findViewById(R.id.header_icon);
        iconView.setVisibility(View.GONE);
        titleView.setText("Payment History");

        emptyView = findViewById(R.id.empty_view);
        refreshLayout = findViewById(R.id.payment_history_refresher);
        historyList = findViewById(R.id.payment_history_list);
        // The first load starts before the refresh listener is attached, so loadTask is already
        // set by the time onRefresh can run.
        loadHistory();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only reload when no load is in progress
                if (loadTask == null || !loadTask.running) loadHistory();
            }
        });
    }
}
