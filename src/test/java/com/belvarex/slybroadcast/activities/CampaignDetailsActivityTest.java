/*
 * Drives the campaign details screen and its phone-list report against the in-process API server.
 * A campaign is created through CreateCampaignTask, opened from Home's done list, and its title,
 * delivery counts, success rate, report tabs and play button are checked. Each step that queues a
 * task is followed by settle() from AppTestBase before its result is read, since the tasks run
 * only when the test drives them.
 */
package com.belvarex.slybroadcast.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvarex.slybroadcast.AppTestBase;
import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.asyncs.CreateCampaignTask;
import com.belvarex.slybroadcast.beans.KeyValuePair;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ApiServer;

public class CampaignDetailsActivityTest extends AppTestBase {

    /**
     * Reads the numbers a report page lists, in adapter order; the page's view must already exist.
     */
    private List<String> numbers(Fragment page) {
        ListView list = page.getView().findViewById(R.id.phonelist_listview);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            numbers.add(((KeyValuePair) list.getAdapter().getItem(i)).getValue());
        return numbers;
    }

    /**
     * Set by openDoneCampaign; the playback test builds the cached file name from it.
     */
    private String audio;

    /** A campaign started now, so the stand-in counts it delivered, opened from Home's done list. */
    private Intent openDoneCampaign() {
        // A bare activity serves only as the context for logging in and for the task.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        logIn(activity);
        // Of these three numbers, the first test expects the two full-length ones under Success
        // and 555 under Failed.
        String list = ApiServer.addPhoneList(EMAIL, "Friends", "2125550100", "3105550111", "555");
        audio = ApiServer.addRecording(EMAIL, "Hello", new byte[]{1});
        new CreateCampaignTask(activity, list, audio, "2125550199", "Spring sale", "", "", true, "0", null)
                .start(false, false, false);
        // The create request must finish before Home loads, or its done list would have no row to
        // click.
        settle();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        ((ViewGroup) home.findViewById(R.id.doneList)).getChildAt(0).performClick();
        // The intent Home started for the clicked row, which the tests use to build the details
        // screen.
        return shadowOf(home).getNextStartedActivity();
    }

    private ActivityController<CampaignDetailsActivity> show(Intent intent) {
        // setup runs the lifecycle through resume; settle then lets the loading requests it queued
        // finish.
        ActivityController<CampaignDetailsActivity> details = Robolectric.buildActivity(CampaignDetailsActivity.class, intent).setup();
        settle();
        return details;
    }

    private static int playIcon(CampaignDetailsActivity details) {
        // getCreatedFromResId tells which drawable the play button currently shows.
        return shadowOf(((ImageView) details.findViewById(R.id.playButton)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void doneCampaignShowsItsCountsAndTheReportTabsItsNumbers() throws Exception {
        CampaignDetailsActivity details = show(openDoneCampaign()).get();
        assertEquals("Spring sale", ((TextView) details.findViewById(R.id.titleText)).getText().toString());
        assertEquals("2/3 Delivered", ((TextView) details.findViewById(R.id.recipientsText)).getText().toString());
        // Two of three delivered; the screen is pinned to 66.6%, not 66.7%.
        assertEquals("66.6%", ((TextView) details.findViewById(R.id.statusText)).getText().toString());

        details.findViewById(R.id.phoneListLayout).performClick();
        PhoneListActivity report = next(details);
        TabLayout tabs = report.findViewById(R.id.tabs);
        assertEquals("Success", tabs.getTabAt(0).getText().toString());
        assertEquals("Failed", tabs.getTabAt(1).getText().toString());
        // Fragments come back in tab order: Success page first, Failed second.
        List<Fragment> pages = report.getSupportFragmentManager().getFragments();
        assertEquals(Arrays.asList("2125550100", "3105550111"), numbers(pages.get(0)));
        assertEquals(Arrays.asList("555"), numbers(pages.get(1)));
    }

    @Test
    public void aReportThatFailsToLoadStillShowsItsList() {
        logIn(Robolectric.buildActivity(Activity.class).get());
        // Stopping the server after login makes the report's request fail.
        ApiServer.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneListActivity.class)
                .putExtra("listId", "1").putExtra("listName", "Friends").putExtra("campaignId", "1");
        PhoneListActivity report = Robolectric.buildActivity(PhoneListActivity.class, intent).setup().get();
        settle();
        View page = report.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.phonelist_listview).getVisibility());
        // After the failure the list is still shown and the progress bar hidden.
        assertEquals(View.GONE, page.findViewById(R.id.progressbar_phone).getVisibility());
    }

    @Test
    public void playbackUpdatesEndWithTheScreenAndAnUnplayableFileLeavesItStopped() {
        Intent intent = openDoneCampaign();
        ActivityController<CampaignDetailsActivity> controller = show(intent);
        CampaignDetailsActivity details = controller.get();
        details.findViewById(R.id.playButton).performClick();
        // settle lets the player finish preparing, after which the button shows pause.
        settle();
        assertEquals(R.drawable.btn_pause, playIcon(details));
        details.findViewById(R.id.playButton).performClick();
        // Pause and play again, so the progress updater is scheduled when the screen closes.
        details.findViewById(R.id.playButton).performClick();
        // The handler is private, so it is read by reflection.
        Handler handler = ReflectionHelpers.getField(details, "handler");
        assertTrue(handler.hasCallbacks(details.progressUpdater));
        controller.pause().stop().destroy();
        // Destroying the screen must remove the pending updater, so it stops running once the
        // screen is gone.
        assertFalse(handler.hasCallbacks(details.progressUpdater));

        details = show(intent).get();
        // The recording is played from the cache directory under VoiceCache plus its id; making
        // that source throw IOException simulates an unplayable file.
        ShadowMediaPlayer.addException(DataSource.toDataSource(details.getCacheDir() + File.separator + "VoiceCache" + audio),
                new IOException("unreadable"));
        details.findViewById(R.id.playButton).performClick();
        settle();
        assertEquals(R.drawable.btn_play, playIcon(details));
        // After the failed start the button is back to play and no player is kept.
        assertNull(details.mediaPlayer);
    }
}
