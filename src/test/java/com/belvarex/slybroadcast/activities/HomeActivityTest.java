/*
 * Robolectric tests for Home, run as a logged-in user against the ApiServer stub. They cover tab
 * switching, the audio player bar, and how Home handles the result of the new-campaign steps.
 * home() logs in, builds and settles Home; tap() clicks a tab, settles, and returns the fragment
 * Home reports as current.
 */
package com.belvarex.slybroadcast.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.belvarex.slybroadcast.AppTestBase;
import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.asyncs.CreateCampaignTask;
import com.belvarex.slybroadcast.fragments.AudioListFragment;
import com.belvarex.slybroadcast.fragments.CampaignListFragment;
import com.belvarex.slybroadcast.fragments.ManagedListsFragment;
import com.belvarex.slybroadcast.utils.ApiConstants;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import stubserver.ApiServer;

public class HomeActivityTest extends AppTestBase {

    private HomeActivity home() {
        logIn(Robolectric.buildActivity(Activity.class).get());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        return home;
    }

    private Fragment tap(HomeActivity home, int tab) {
        home.tabContainer.getChildAt(tab).performClick();
        settle();
        return home.getCurrentFragment();
    }

    @Test
    public void tabsSwitchTheShownListAndSettingsOpensItsScreen() {
        HomeActivity home = home();
        View newCampaign = home.findViewById(R.id.home_new_campaign);
        assertTrue(home.getCurrentFragment() instanceof CampaignListFragment);
        // The current fragment's view must sit directly in the home frame.
        assertSame(home.findViewById(R.id.home_fragment_frame), home.getCurrentFragment().getView().getParent());
        assertEquals(View.VISIBLE, newCampaign.getVisibility());

        // The new-campaign button is shown only on the campaigns tab.
        assertTrue(tap(home, 1) instanceof AudioListFragment);
        assertEquals(View.GONE, newCampaign.getVisibility());
        assertTrue(tap(home, 2) instanceof ManagedListsFragment);

        // Tab 3 leaves the lists fragment in place, keeps selected index 2, and only starts
        // Settings.
        assertTrue(tap(home, 3) instanceof ManagedListsFragment);
        assertEquals(2, home.getSelectedIndex());
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playerBarPlaysPausesAndClosesAtTheEnd() throws Exception {
        HomeActivity home = home();
        View bar = home.findViewById(R.id.home_player_bar);
        // An empty temp file is enough; playback runs on Robolectric's shadow MediaPlayer.
        home.showPlayer(File.createTempFile("message", ".mp3").getPath());
        assertEquals(View.VISIBLE, bar.getVisibility());
        home.playButton.performClick();
        assertTrue(home.mediaPlayer.isPlaying());
        home.playButton.performClick();
        assertFalse(home.mediaPlayer.isPlaying());

        // Resumes playback; advancing the main looper 4 seconds runs it to the end, after which
        // the bar hides and the player field is set to null.
        home.playButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, bar.getVisibility());
        assertNull(home.mediaPlayer);
    }

    @Test
    public void newCampaignOpensItsStepsAndOnlyAnOkResultReloadsTheCampaigns() {
        HomeActivity home = home();
        home.findViewById(R.id.home_new_campaign).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(NewCampaignActivity.class.getName(), started.intent.getComponent().getClassName());
        // Home starts the steps for a result under this request code, which its result handling
        // checks.
        assertEquals(ApiConstants.REQUEST_CODE_1123, started.requestCode);

        // The new-campaign steps create the campaign in the service before they answer RESULT_OK.
        String list = ApiServer.addPhoneList(EMAIL, "Friends", "5551234567");
        String audio = ApiServer.addRecording(EMAIL, "Hello", new byte[] {1, 2});
        // The campaign now exists on the stub, so a reload would hide the empty state.
        new CreateCampaignTask(home, list, audio, "5551234567", "Spring sale", "", "", true, "0", null).start(false, true, false);
        settle();
        View empty = home.findViewById(R.id.emptyStateText);
        // A cancelled result must not reload, so the empty state stays visible even though the
        // stub has a campaign.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The same request answered RESULT_OK reloads and finds the campaign.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, null);
        settle();
        assertEquals(View.GONE, empty.getVisibility());
    }
}
