/*
 * Robolectric tests for choosing a recording and a list, and for scheduling a campaign. pickDate
 * and pickTime drive the real date and time dialogs and idle the main looper so their callbacks
 * run. returnTo hands a finished screen's result code and data back to its caller by hand. The
 * tests cover the preview player's stop rules, the full new-campaign path from Home to the
 * scheduled list, and rejection of an end time before the start.
 */
package com.belvarex.slybroadcast.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarex.slybroadcast.AppTestBase;
import com.belvarex.slybroadcast.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import stubserver.ApiServer;

public class ScheduleCampaignActivityTest extends AppTestBase {

    /** Picks the day that is {@code days} ahead in the date dialog, as a user does; returns it. */
    public static Calendar pickDate(Activity schedule, int days) {
        // Calendar.add rolls over months and years, so 30 days after the 15th of a 31-day month
        // lands on the 14th of the next.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        schedule.findViewById(R.id.date_btn).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's set callback, so the screen is updated before the caller checks
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return day;
    }

    /** Sets hour:00 in the time dialog that {@code button} opens. */
    public static void pickTime(Activity schedule, int button, int hour) {
        schedule.findViewById(button).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Minutes are always 0, so only whole hours are set.
        dialog.updateTime(hour, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void returnTo(Activity caller, Activity done) {
        // The result intent is passed too, because pickers return their choice in it.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        settle();
    }

    private static void tapPlay(ListView rows) {
        // Rows must be populated before getChildAt(0) can find the play button.
        shadowOf(rows).populateItems();
        rows.getChildAt(0).findViewById(R.id.campaigns_recording_play).performClick();
    }

    @Test
    public void aRecordingPlayedWhileChoosingStopsWithTheScreenAndAnUnplayableOneStaysStopped() {
        logIn(Robolectric.buildActivity(Activity.class).get());
        String audio = ApiServer.addRecording(EMAIL, "Hello", new byte[]{1});
        ActivityController<SelectRecordingActivity> controller = Robolectric.buildActivity(SelectRecordingActivity.class).setup();
        settle();
        SelectRecordingActivity recordings = controller.get();
        ListView rows = recordings.findViewById(R.id.list_view);
        tapPlay(rows);
        settle();
        // While a recording plays, the shared play button shows the pause icon.
        assertEquals(R.drawable.ic_pause_button, shadowOf(recordings.playButton.getDrawable()).getCreatedFromResId());
        // The second tap on the same row stops playback.
        tapPlay(rows);

        // Registers an IOException for the path the screen plays from (cache dir, "VoiceCache",
        // then the recording id), so the next play fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(recordings.getCacheDir() + File.separator + "VoiceCache" + audio),
                new IOException("unreadable"));
        tapPlay(rows);
        settle();
        // After the failed play, the button shows play again and no player is kept.
        assertEquals(R.drawable.ic_play_button, shadowOf(recordings.playButton.getDrawable()).getCreatedFromResId());
        assertNull(recordings.mediaPlayer);
        // The private handler is read before destruction so it can be checked afterwards.
        Handler handler = ReflectionHelpers.getField(recordings, "handler");
        controller.pause().stop().destroy();
        // Tearing the screen down leaves no progress updates queued.
        assertFalse(handler.hasCallbacks(recordings.progressUpdater));
    }

    @Test
    public void newCampaignFromHomeShowsUnderScheduled() throws Exception {
        logIn(Robolectric.buildActivity(Activity.class).get());
        ApiServer.addPhoneList(EMAIL, "Friends", "2125550100");
        ApiServer.addRecording(EMAIL, "Hello", new byte[]{1});
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        home.findViewById(R.id.home_new_campaign).performClick();
        NewCampaignActivity step = next(home);
        ((EditText) step.findViewById(R.id.campaigns_title_edit)).setText("Spring sale");
        ((EditText) step.findViewById(R.id.campaigns_caller_id_edit)).setText("(212) 555-0199");

        step.findViewById(R.id.campaigns_recording_btn).performClick();
        SelectRecordingActivity recordings = next(step);
        ListView rows = recordings.findViewById(R.id.list_view);
        shadowOf(rows).populateItems();
        // Selects the only recording, then Done returns it to the step screen.
        rows.getChildAt(0).performClick();
        recordings.doneButton.performClick();
        returnTo(step, recordings);

        step.findViewById(R.id.campaigns_list_btn).performClick();
        SelectManagedListActivity lists = next(step);
        // Picks the first list, which is the one added above.
        shadowOf((ListView) lists.findViewById(R.id.managedlist_listview)).performItemClick(0);
        lists.doneButton.performClick();
        returnTo(step, lists);

        step.findViewById(R.id.campaigns_next_btn).performClick();
        ScheduleCampaignActivity schedule = next(step);
        // 30 days ahead, 10:00 to 11:00, a valid window.
        pickDate(schedule, 30);
        pickTime(schedule, R.id.start_time_btn, 10);
        pickTime(schedule, R.id.end_time_txt, 11);
        schedule.findViewById(R.id.schedule_btn).performClick();
        settle();
        returnTo(step, schedule);
        returnTo(home, step);

        // After the results reach Home, the scheduled header counts the new campaign.
        assertEquals("Scheduled (1)", ((TextView) home.findViewById(R.id.scheduledCampaignsHeader)).getText().toString());
        TextView title = ((ViewGroup) home.findViewById(R.id.scheduledList)).getChildAt(0).findViewById(R.id.campaignTitle);
        assertEquals("Spring sale", title.getText().toString());
    }

    @Test
    @Config(qualifiers = "es")
    public void endTimeBeforeStartIsRefusedOnASpanishDevice() {
        ScheduleCampaignActivity schedule = Robolectric.buildActivity(ScheduleCampaignActivity.class).setup().get();
        TextView end = schedule.findViewById(R.id.end_time_txt);
        // Tapping the end time before any start time is refused with a toast.
        end.performClick();
        assertEquals("Select start time first", ShadowToast.getTextOfLatestToast());
        pickDate(schedule, 30);
        // Scheduling stays disabled with only a date, and turns on once a start time is set.
        assertFalse(schedule.findViewById(R.id.schedule_btn).isEnabled());
        pickTime(schedule, R.id.start_time_btn, 10);
        assertTrue(schedule.findViewById(R.id.schedule_btn).isEnabled());

        // An end time of 9:00 before the 10:00 start is refused, and the end field stays empty.
        pickTime(schedule, R.id.end_time_txt, 9);
        assertEquals(schedule.getString(R.string.msg_end_time_before_start), ShadowToast.getTextOfLatestToast());
        assertEquals("", end.getText().toString());
    }
}
