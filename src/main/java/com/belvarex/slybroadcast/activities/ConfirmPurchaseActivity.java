package com.belvarex.slybroadcast.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.asyncs.AddFundTask;
import com.belvarex.slybroadcast.beans.ItemSummary;
import com.ralridor.asyncs.ProgressAsyncTask;

/**
 * Shows the plan chosen in UpdatePlanActivity (extra "plan"), takes the card's CVV and buys the
 * plan with AddFundTask. A completed purchase closes this screen with RESULT_OK; a declined one
 * leaves it open with the error AddFundTask shows.
 */
public class ConfirmPurchaseActivity extends BaseTransitionActivity {
    Activity activity;
    ItemSummary plan;
    TextView titleView, planView, priceView, payButton;
    ImageView iconView;
    EditText cvvEdit;

    private void purchase() {
        // The plan's title is its price label and its summary the number of messages.
        new AddFundTask(activity, plan.getTitle(), plan.getSummary(), cvvEdit.getText().toString().trim(), new ProgressAsyncTask.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Object result) {
            }
        }).start(true, true, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_confirm_purchase);

        activity = this;
        plan = (ItemSummary) getIntent().getSerializableExtra("plan");
        titleView = findViewById(R.id.header_title);
        iconView = findViewById(R.id.header_icon);
        iconView.setVisibility(View.GONE);
        titleView.setText(R.string.account_confirm_purchase);

        planView = findViewById(R.id.account_plan_name);
        priceView = findViewById(R.id.account_plan_price);
        cvvEdit = findViewById(R.id.account_cvv);
        payButton = findViewById(R.id.account_pay_button);
        planView.setText(plan.getKey());
        priceView.setText(plan.getTitle());

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchase();
            }
        });
    }
}
