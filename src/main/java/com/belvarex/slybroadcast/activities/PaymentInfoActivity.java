/*
 * Loads and shows the user's payment method with pull-to-refresh. infoLayout stays hidden from
 * onCreate until the first successful load. loadInfo turns on the spinner and runs
 * GetPaymentInfoTask; its success result goes to showInfo, and its failure stops the spinner and
 * shows errorView. showInfo hides errorView, reveals infoLayout and picks one of two displays from
 * the ContactInfo's isEnabled flag. A swipe starts a new load only when the previous task has
 * finished.
 */
package com.belvarex.slybroadcast.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.asyncs.GetPaymentInfoTask;
import com.belvarex.slybroadcast.beans.ContactInfo;
import com.ralridor.asyncs.ProgressAsyncTask;

public class PaymentInfoActivity extends BaseTransitionActivity {
    Activity activity;
    ImageView iconView;
    TextView titleView, typeLabel, valueView, errorView;
    LinearLayout infoLayout;
    SwipeRefreshLayout refreshLayout;
    GetPaymentInfoTask loadTask;


    private void loadInfo() {
        try { refreshLayout.post(new Runnable() {@Override public void run() { refreshLayout.setRefreshing(true); }}); } catch (Exception e) { e.printStackTrace(); }
        loadTask = new GetPaymentInfoTask(activity, new ProgressAsyncTask.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // Unchecked cast: the task must deliver a ContactInfo, and showInfo reads it
                // without a null check.
                ContactInfo data = (ContactInfo)result;
                showInfo(data);
            }
            @Override
            public void onFailure(Object result) {
                try {
                    refreshLayout.setRefreshing(false);
                    // errorView is bound to the layout's empty_view; infoLayout is not hidden
                    // here, so info from an earlier successful load stays visible.
                    errorView.setVisibility(View.VISIBLE);
                } catch (Exception e) {e.printStackTrace(); }
            }
        });
        loadTask.start(false, true, false);
    }

    private void showInfo(ContactInfo data) {
        try {
            errorView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
        } catch (Exception e) { e.printStackTrace(); }
        infoLayout.setVisibility(View.VISIBLE);
        // When isEnabled is true, the label reads Paypal and getPhone is shown at 22sp. Otherwise,
        // the label reads Card Number and getEmail is appended after three masked groups at 28sp,
        // so a value of 4242 displays as **** **** **** 4242.
        if (data.isEnabled()) {
            typeLabel.setText("Paypal");
            valueView.setText(data.getPhone());
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        } else {
            typeLabel.setText("Card Number");
            valueView.setText("**** **** **** "+data.getEmail());
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_info);

        activity = this;
        titleView = findViewById(R.id.header_title);
        iconView = findViewById(R.id.header_icon);
        iconView.setVisibility(View.GONE);
        titleView.setText("Payment Info");

        typeLabel = findViewById(R.id.type_label);
        valueView = findViewById(R.id.value_view);
        infoLayout = findViewById(R.id.info_layout);
        refreshLayout = findViewById(R.id.payment_info_refresher);

        errorView = findViewById(R.id.empty_view);
        infoLayout.setVisibility(View.GONE);
        loadInfo();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadTask is set by the loadInfo call above, so this check only skips a swipe
                // while a load is still running.
                if (loadTask != null && !loadTask.running)
                    loadInfo();
            }
        });
    }
}
