/*
 * Checks how the home dashboard sorts one campaign into its Running, Paused, Scheduled and
 * Completed sections as the campaign is managed. Each test creates the campaign with
 * CreateCampaignTask before HomeActivity is built. It then pauses, resumes, stops, reschedules or
 * deletes it through a card's manage dialog or the details screen. Results from child screens are
 * passed back to home by hand. Section headers carry counts, and a section whose last card leaves
 * is hidden.
 */
package com.belvarex.slybroadcast.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvarex.slybroadcast.AppTestBase;
import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.activities.CampaignDetailsActivity;
import com.belvarex.slybroadcast.activities.HomeActivity;
import com.belvarex.slybroadcast.activities.ScheduleCampaignActivity;
import com.belvarex.slybroadcast.activities.ScheduleCampaignActivityTest;
import com.belvarex.slybroadcast.asyncs.CreateCampaignTask;
import com.belvarex.slybroadcast.utils.ApiConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import stubserver.ApiServer;

public class CampaignListFragmentTest extends AppTestBase {
    private HomeActivity home;

    /** Home over one campaign from {@code start} to {@code end} (none if empty), in the account's zone. */
    private void homeWithCampaign(String start, String end) {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        logIn(activity);
        String list = ApiServer.addPhoneList(EMAIL, "Friends", "2125550100");
        String audio = ApiServer.addRecording(EMAIL, "Hello", new byte[]{1});
        // The task gets a null callback and is only settled, so the campaign exists in ApiServer
        // before home first loads.
        new CreateCampaignTask(activity, list, audio, "2125550199", "Spring sale", end, start,
                false, "0", null).start(false, false, false);
        settle();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
    }

    /** Taps the manage control of the first card in {@code list} and presses {@code button} of its dialog. */
    private void manage(int list, int button) {
        // In every section tested, the manage control has id pauseButton, though its dialog offers
        // pause, resume, reschedule or delete.
        card(list).findViewById(R.id.pauseButton).performClick();
        press(button);
    }

    private void press(int button) {
        // Settling first lets the dialog appear before its button is looked up.
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        settle();
    }

    private View card(int list) {
        return ((ViewGroup) home.findViewById(list)).getChildAt(0);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private int section(int header) {
        // Visibility is read from the header's parent, the section container, which is what gets
        // hidden when the section is empty.
        return ((View) home.findViewById(header).getParent()).getVisibility();
    }

    @Test
    public void pauseResumeAndStopMoveARunningCampaignBetweenSections() throws Exception {
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // The times are written in US/Eastern, the account's zone as the other test checks, so a
        // campaign from now to one hour later counts as running.
        time.setTimeZone(TimeZone.getTimeZone("US/Eastern"));
        long now = System.currentTimeMillis();
        homeWithCampaign(time.format(now), time.format(now + 3600_000));
        assertEquals("0", text(home.getWindow().getDecorView(), R.id.totalCampaignCount));
        assertEquals("Running (1)", text(home.getWindow().getDecorView(), R.id.runningCampaignsHeader));
        manage(R.id.runningList, DialogInterface.BUTTON_POSITIVE); // Pause
        assertEquals("Paused (1)", text(home.getWindow().getDecorView(), R.id.pausedCampaignsHeader));
        assertEquals(View.GONE, section(R.id.runningCampaignsHeader));

        manage(R.id.pausedList, DialogInterface.BUTTON_POSITIVE); // Resume
        assertEquals("Running (1)", text(home.getWindow().getDecorView(), R.id.runningCampaignsHeader));
        assertEquals(View.GONE, section(R.id.pausedCampaignsHeader));

        card(R.id.runningList).performClick();
        CampaignDetailsActivity details = next(home);
        details.findViewById(R.id.menuIcon).performClick();
        press(DialogInterface.BUTTON_POSITIVE); // Pause
        // CampaignDetailsActivity's result code is handed back to home with the intent that
        // started it, and that moves the card into Paused.
        shadowOf(home).receiveResult(details.getIntent(), shadowOf(details).getResultCode(), null);
        settle();
        assertEquals("Paused (1)", text(home.getWindow().getDecorView(), R.id.pausedCampaignsHeader));

        // On a paused card the negative button is Stop, which asks for confirmation before the
        // campaign moves to Completed.
        manage(R.id.pausedList, DialogInterface.BUTTON_NEGATIVE); // Stop
        press(DialogInterface.BUTTON_POSITIVE); // Yes
        assertEquals("Completed (1)", text(home.getWindow().getDecorView(), R.id.completedCampaignsHeader));
        assertEquals(View.GONE, section(R.id.pausedCampaignsHeader));
    }

    @Test
    public void rescheduleMovesTheTimeInTheAccountsZoneAndDeleteEmptiesTheDashboard() throws Exception {
        // The zone is set to UTC first, so the assertions below show that the setup replaced it
        // with the account's US/Eastern and ET.
        ApiConstants.timezone = "UTC";
        ApiConstants.timezoneCode = "UTC";
        // An empty end time and a start far in the future put the campaign under Scheduled.
        homeWithCampaign("2099-01-15 10:00:00", "");
        assertEquals("US/Eastern", ApiConstants.timezone);
        assertEquals("ET", ApiConstants.timezoneCode);

        manage(R.id.scheduledList, DialogInterface.BUTTON_POSITIVE); // Reschedule
        ScheduleCampaignActivity schedule = next(home);
        // These helpers are shared with ScheduleCampaignActivityTest. The returned Calendar
        // supplies the expected date, and 15 as the start time shows as 3:00 PM ET on the card.
        Calendar day = ScheduleCampaignActivityTest.pickDate(schedule, 40);
        ScheduleCampaignActivityTest.pickTime(schedule, R.id.start_time_btn, 15);
        schedule.findViewById(R.id.schedule_btn).performClick();
        settle();
        shadowOf(home).receiveResult(schedule.getIntent(), shadowOf(schedule).getResultCode(), null);
        settle();
        assertEquals("3:00 PM ET - " + new SimpleDateFormat("MM/dd/yy", Locale.US).format(day.getTime()),
                text(card(R.id.scheduledList), R.id.campaignTime));

        manage(R.id.scheduledList, DialogInterface.BUTTON_NEGATIVE); // Delete
        press(DialogInterface.BUTTON_POSITIVE); // Yes
        assertEquals(View.GONE, section(R.id.scheduledCampaignsHeader));
        // With its only campaign deleted, the dashboard hides the section and shows the
        // empty-state text.
        assertEquals(View.VISIBLE, home.findViewById(R.id.emptyStateText).getVisibility());
    }
}
