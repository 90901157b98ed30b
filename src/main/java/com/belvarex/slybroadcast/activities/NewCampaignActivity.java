/*
 * Collects the pieces of a campaign across three child screens and forwards them as string extras
 * to the scheduling screen. The two picker results fill audioBean and listBean, and the next
 * button becomes usable only when both are set; the title is checked at click time instead. Each
 * child is started with its own request code, and onActivityResult tells them apart by it, so the
 * three codes must stay distinct.
 */
package com.belvarex.slybroadcast.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.beans.SelectableLink;
import com.belvarex.slybroadcast.beans.TrackInfo;
import com.belvarex.slybroadcast.components.CustTextView;
import com.belvarex.slybroadcast.utils.ApiConstants;
import com.ralridor.utils.AndroidUtils;

/**
 * First step of a new campaign: a title, a caller id and mobile-only, a recording picked in
 * SelectRecordingActivity ("audioBean") and a phone list picked in SelectManagedListActivity
 * ("listBean"). Next hands them to ScheduleCampaignActivity; its RESULT_OK closes this screen with
 * RESULT_OK.
 */
public class NewCampaignActivity extends BaseTransitionActivity {
    EditText titleEdit, callerIdEdit;
    CheckBox mobileOnlyCheck;
    CustTextView recordingButton, listButton, nextButton;
    /**
     * Both picks start null. Next stays disabled until onActivityResult has filled both, so the
     * click handler can read them without null checks.
     */
    TrackInfo audioBean;
    SelectableLink listBean;
    Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.campaigns_activity_new_campaign);
        activity = this;
        titleEdit = findViewById(R.id.campaigns_title_edit);
        callerIdEdit = findViewById(R.id.campaigns_caller_id_edit);
        mobileOnlyCheck = findViewById(R.id.campaigns_mobile_only);
        recordingButton = findViewById(R.id.campaigns_recording_btn);
        listButton = findViewById(R.id.campaigns_list_btn);
        nextButton = findViewById(R.id.campaigns_next_btn);
        // Disabled from the start because no recording or list has been picked yet; only
        // onActivityResult enables it.
        AndroidUtils.disableView(nextButton);

        recordingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(activity, SelectRecordingActivity.class), ApiConstants.REQUEST_CODE_1223);
            }
        });
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(activity, SelectManagedListActivity.class), ApiConstants.REQUEST_CODE_1224);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is trimmed, so a title of only spaces counts as empty and keeps the
                // user here with a toast.
                String title = titleEdit.getText().toString().trim();
                if (title.isEmpty()) {
                    AndroidUtils.showToast(activity, getString(R.string.campaigns_enter_title));
                    return;
                }
                Intent intent = new Intent(activity, ScheduleCampaignActivity.class);
                intent.putExtra("campaignTitle", title);
                intent.putExtra("listId", listBean.getTitle());
                intent.putExtra("audioFileName", audioBean.getArtist());
                // Every non-digit is removed, so "(555) 123-4567" becomes "5551234567"; an empty
                // field sends an empty string.
                intent.putExtra("callerId", callerIdEdit.getText().toString().replaceAll("[^0-9]", ""));
                // Sent as the string "1" or "0" rather than as a boolean extra.
                intent.putExtra("mobileOnly", mobileOnlyCheck.isChecked() ? "1" : "0");
                startActivityForResult(intent, ApiConstants.REQUEST_CODE_1225);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or schedule leaves the earlier choices and the button state unchanged.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == ApiConstants.REQUEST_CODE_1225) {
            // The schedule screen finished the campaign, so this step reports RESULT_OK too, which
            // lets the home screen refresh its campaign list.
            setResult(RESULT_OK);
            finish();
            return;
        }
        // Done with nothing picked returns an empty bean, which changes nothing here.
        if (requestCode == ApiConstants.REQUEST_CODE_1223 && data != null) {
            TrackInfo track = (TrackInfo) data.getSerializableExtra("audioBean");
            if (track != null && track.getArtist() != null) {
                audioBean = track;
                recordingButton.setText(track.getAlbum());
            }
        } else if (requestCode == ApiConstants.REQUEST_CODE_1224 && data != null) {
            SelectableLink list = (SelectableLink) data.getSerializableExtra("listBean");
            if (list != null && list.getTitle() != null) {
                listBean = list;
                listButton.setText(list.getSubtitle());
            }
        }
        // Once both are set the button stays enabled, because later picks only ever replace a bean
        // with a non-null one.
        if (audioBean != null && listBean != null)
            AndroidUtils.enableView(nextButton);
    }
}
