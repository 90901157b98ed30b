/*
 * Shows account settings and routes the user to payment, plan, support, logout and
 * account-deletion screens. Its main data is the remaining message count, loaded by a background
 * task in onCreate and again on each pull-to-refresh, with the swipe spinner shown during each
 * load. The push notification switch writes straight to session preferences on every change. When
 * the plan update screen reports success, this screen also finishes with RESULT_OK, passing the
 * result on to its own caller.
 */
package com.belvarex.slybroadcast.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.asyncs.RemainingMessagesTask;
import com.belvarex.slybroadcast.fragments.DeleteAccountFragment;
import com.belvarex.slybroadcast.utils.ApiConstants;
import com.belvarex.slybroadcast.utils.AppUtils;
import com.belvarex.slybroadcast.utils.SessionPrefs;
import com.ralridor.asyncs.ProgressAsyncTask;
import com.ralridor.dialogs.AlertDialogFragment;
import com.ralridor.utils.AndroidUtils;

import java.text.DecimalFormat;

public class SettingsActivity extends BaseTransitionActivity {

    RelativeLayout deleteAccountRow, logoutRow, updatePlanRow, paymentInfoRow, paymentHistoryRow, emailSupportRow, callSupportRow;
    RemainingMessagesTask messageCountLoader;
    TextView messageCountView, titleView, versionView;
    ImageView backButton;
    SwipeRefreshLayout refreshLayout;
    SwitchCompat toggleSwitch;
    Activity activity;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards a successful plan update to this screen's caller by finishing with RESULT_OK.
        if (requestCode == ApiConstants.REQUEST_CODE_2312 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        activity = this;

        titleView = findViewById(R.id.title_view);
        messageCountView = findViewById(R.id.title_view_bottom);
        backButton = findViewById(R.id.back_button);
        backButton.setVisibility(View.GONE);

        titleView.setText("Settings");
        toggleSwitch = findViewById(R.id.toggle_switch);
        logoutRow = findViewById(R.id.layout_log_out);
        updatePlanRow = findViewById(R.id.layout_update_plan);
        paymentInfoRow = findViewById(R.id.layout_payment_info);
        paymentHistoryRow = findViewById(R.id.layout_payment_history);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        emailSupportRow = findViewById(R.id.item_email_support);
        deleteAccountRow = findViewById(R.id.item_delete_account);
        callSupportRow = findViewById(R.id.item_call_support);
        versionView = findViewById(R.id.version_view);

        // The switch starts from the stored preference, and each toggle is saved immediately with
        // no confirmation.
        toggleSwitch.setChecked(SessionPrefs.isPushNotificationEnabled(activity));
        toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SessionPrefs.setPushNotificationEnabled(activity, b);
            }
        });

        logoutRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });

        paymentInfoRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PaymentInfoActivity.class);
                startActivity(intent);
            }
        });
        paymentHistoryRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PaymentHistoryActivity.class);
                startActivity(intent);
            }
        });

        updatePlanRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UpdatePlanActivity.class);
                startActivityForResult(intent, ApiConstants.REQUEST_CODE_2312);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // messageCountLoader is assigned in onCreate, so the null check only matters
                // before that. A refresh while a load is running is ignored.
                if (messageCountLoader != null && !messageCountLoader.running) {
                    loadMessageCount();
                }
            }
        });

        callSupportRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtils.dialPhoneNumber(activity, "5555550100");
            }
        });

        emailSupportRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.sendSupportEmail(activity);
            }
        });
        deleteAccountRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteAccountFragment deleteAccountFragment = new DeleteAccountFragment();
                deleteAccountFragment.show(getSupportFragmentManager(), deleteAccountFragment.getFragmentTag());
            }
        });

        // The variable holds the versionName string, not the numeric version code. If the package
        // lookup throws, the version text stays unset.
        String versionCode = null;
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionCode = pInfo.versionName;
            versionView.setText("Version: " + versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadMessageCount();
    }

    private void showLogoutDialog() {
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        alertDialogFragment.setMessage("Are you sure you want to logout ?");
        alertDialogFragment.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Logging out is done by restarting the app through AppUtils rather than by
                // clearing anything here.
                AppUtils.restartApp(activity);
            }
        });
        alertDialogFragment.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogFragment.show(getFragmentManager(), null);
    }

    private void loadMessageCount() {
        try {
            // Posted so the spinner starts after the current UI pass.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        messageCountLoader = new RemainingMessagesTask(activity, new ProgressAsyncTask.ResultCallback() {
            @Override
            public void onSuccess(Object data) {

                try {
                    refreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String response = (String) data;
                    try {
                        // The count is parsed as an int and shown with grouping separators, so
                        // "12345" becomes "12,345 Messages". Non-numeric text, or a number beyond
                        // int range, falls back to the raw response.
                        DecimalFormat formatter = new DecimalFormat("#,###,###");
                        String yourFormattedString = formatter.format(Integer.parseInt(response));
                        messageCountView.setText(yourFormattedString + " Messages");
                    } catch (Exception e) {
                        messageCountView.setText(response + " Messages");
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Object errorMsg) {
                try {
                    refreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Every outcome of this load clears the spinner: success and failure both call
        // setRefreshing(false).
        messageCountLoader.start(false, false, false);
    }
}
