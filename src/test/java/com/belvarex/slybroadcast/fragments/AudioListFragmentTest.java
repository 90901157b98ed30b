/*
 * Drives the recordings tab of HomeActivity over two recordings held by ApiServer. The search box
 * filters rows regardless of case, and play downloads the file into the cache and shows the player
 * bar. Edit opens RecordActivity, whose save renames the row once home receives its result. Delete
 * removes a row.
 */
package com.belvarex.slybroadcast.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarex.slybroadcast.AppTestBase;
import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.activities.HomeActivity;
import com.belvarex.slybroadcast.activities.RecordActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.ApiServer;

public class AudioListFragmentTest extends AppTestBase {

    private HomeActivity home;
    /**
     * The name ApiServer gave the first recording. It is both the suffix of the cached file and
     * the name RecordActivity is opened with.
     */
    private String helloName;

    /** Home of a logged-in user with two stored recordings, on the recordings tab. */
    private void openRecordingsTab() {
        logIn(Robolectric.buildActivity(Activity.class).get());
        helloName = ApiServer.addRecording(EMAIL, "Hello world", new byte[]{1, 2, 3});
        ApiServer.addRecording(EMAIL, "Promo", new byte[]{4, 5});
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        // The second child of tabContainer is the recordings tab.
        home.tabContainer.getChildAt(1).performClick();
        settle();
    }

    private ListView list() {
        return home.findViewById(R.id.audio_list_view);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            TextView title = list().getChildAt(i).findViewById(R.id.recordings_title);
            // Rows without a title view are skipped, so only recording rows are counted.
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    private void click(int row, int id) {
        list().getChildAt(row).findViewById(id).performClick();
        settle();
    }

    @Test
    public void searchFiltersAndPlayDownloadsIntoThePlayer() throws Exception {
        openRecordingsTab();
        assertEquals(List.of("Hello world", "Promo"), titles());

        ((EditText) home.findViewById(R.id.search_edit)).setText("HELLO");
        settle();
        assertEquals(List.of("Hello world"), titles());

        click(0, R.id.recordings_play);
        // The download is saved in the cache as VoiceCache followed by the recording name, and it
        // holds exactly the stored bytes.
        File downloaded = new File(home.getCacheDir(), "VoiceCache" + helloName);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(downloaded.toPath()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_player_bar).getVisibility());
        assertEquals(R.drawable.ic_pause_button, shadowOf(home.playButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void renameChangesTheTitleAndDeleteRemovesTheRow() throws Exception {
        openRecordingsTab();
        click(0, R.id.recordings_edit);
        Intent edit = shadowOf(home).peekNextStartedActivity();
        RecordActivity record = next(home);
        assertEquals(helloName, record.audioFileName);
        ((EditText) record.findViewById(R.id.name)).setText("Greeting");
        record.subtitleView.performClick();
        settle();
        assertTrue(record.isFinishing());
        // The edit's RESULT_OK is delivered to home by hand, using the intent home started. Only
        // after that does the list show the new title.
        shadowOf(home).receiveResult(edit, Activity.RESULT_OK, null);
        settle();
        assertEquals(List.of("Greeting", "Promo"), titles());

        click(0, R.id.recordings_delete);
        assertEquals(List.of("Promo"), titles());
    }
}
