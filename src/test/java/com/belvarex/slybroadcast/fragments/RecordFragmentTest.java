/*
 * Drives RecordActivity and its RecordFragment under Robolectric's media shadows. The tests fill
 * the fragment's outputPath with bytes themselves between starting and stopping a take. Saving
 * needs a usable name and shakes the name field otherwise, and a saved take appears on home's
 * recordings tab. Other tests cover playback, release of the player and recorder when the screen
 * is destroyed, and starts blocked by a denied permission or a busy microphone.
 */
package com.belvarex.slybroadcast.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarex.slybroadcast.AppTestBase;
import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.activities.HomeActivity;
import com.belvarex.slybroadcast.activities.RecordActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;

public class RecordFragmentTest extends AppTestBase {

    private RecordActivity openRecorder() {
        logIn(Robolectric.buildActivity(Activity.class).get());
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        settle();
        return record;
    }

    @Test
    public void recordNameAndSaveListsTheNewRecording() throws Exception {
        RecordActivity record = openRecorder();
        // The permission is granted before the first click, so the record button starts recording
        // instead of asking.
        shadowOf(record.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        record.findViewById(R.id.record_btn).performClick();
        RecordFragment fragment = (RecordFragment) record.getSupportFragmentManager().findFragmentById(R.id.container_layout);
        // The take's bytes are written into outputPath by the test between the click that starts
        // recording and the click that stops it.
        Files.write(new File(fragment.outputPath).toPath(), new byte[]{7, 7, 7});
        record.findViewById(R.id.record_btn).performClick();

        // An empty name shakes the name field; nothing is uploaded and the screen stays.
        record.subtitleView.performClick();
        // The shake shows as an animation on name_layout right after the click.
        assertNotNull(record.findViewById(R.id.name_layout).getAnimation());
        settle();
        assertFalse(record.isFinishing());

        ((EditText) record.findViewById(R.id.name)).setText("Morning call");
        record.subtitleView.performClick();
        settle();
        assertTrue(record.isFinishing());
        // A new HomeActivity then loads the recording from ApiServer and lists it first under the
        // saved name.
        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.tabContainer.getChildAt(1).performClick();
        settle();
        View row = ((ListView) home.findViewById(R.id.audio_list_view)).getChildAt(0);
        assertEquals("Morning call", ((TextView) row.findViewById(R.id.recordings_title)).getText().toString());
    }

    @Test
    public void aTitleOutsideTheCacheStaysUnsavedAndPlaybackAndRecordingEndWithTheScreen() throws Exception {
        logIn(Robolectric.buildActivity(Activity.class).get());
        ActivityController<RecordActivity> controller = Robolectric.buildActivity(RecordActivity.class).setup();
        RecordActivity record = controller.get();
        shadowOf(record.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordFragment fragment = (RecordFragment) record.getSupportFragmentManager().findFragmentById(R.id.container_layout);
        record.findViewById(R.id.record_btn).performClick();
        Files.write(new File(fragment.outputPath).toPath(), new byte[]{7, 7, 7});
        record.findViewById(R.id.record_btn).performClick();

        ((EditText) record.findViewById(R.id.name)).setText("Promo 1/2");
        record.subtitleView.performClick();
        assertNotNull(record.findViewById(R.id.name_layout).getAnimation());
        settle();
        assertFalse(record.isFinishing());
        assertTrue(new File(fragment.outputPath).exists());

        // The take plays to its end; a file the player cannot open then leaves the button on play.
        record.playButton.performClick();
        assertEquals(R.drawable.pause_icon, shadowOf(record.playButton.getDrawable()).getCreatedFromResId());
        // Four seconds of looper time carry the three-byte take through playback until the button
        // returns to play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(R.drawable.play_icon, shadowOf(record.playButton.getDrawable()).getCreatedFromResId());
        // An IOException registered for this data source makes the player fail to open the file.
        // The button stays on play and the mediaPlayer field remains null.
        ShadowMediaPlayer.addException(DataSource.toDataSource(fragment.outputPath), new IOException("unreadable"));
        record.playButton.performClick();
        assertEquals(R.drawable.play_icon, shadowOf(record.playButton.getDrawable()).getCreatedFromResId());
        assertNull(ReflectionHelpers.getField(record, "mediaPlayer"));

        // Leaving while recording ends the take; the player's updates end with the screen.
        record.findViewById(R.id.record_btn).performClick();
        // The recorder is captured before the screen is destroyed so that its final state can
        // still be checked afterwards.
        MediaRecorder recorder = fragment.recorder;
        controller.pause().stop().destroy();
        Handler handler = ReflectionHelpers.getField(record, "handler");
        // After destroy the handler must hold no pending progressUpdater callback.
        assertFalse(handler.hasCallbacks(ReflectionHelpers.getField(record, "progressUpdater")));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    /** A microphone that another app holds: the recorder cannot start. */
    @Implements(MediaRecorder.class)
    public static class BusyMicrophone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            // Every recorder in a test configured with this shadow fails here, so the test sees
            // how the fragment handles a failed start.
            throw new IllegalStateException("microphone busy");
        }
    }

    @Test
    @Config(shadows = BusyMicrophone.class)
    public void recordingWithoutThePermissionOrWithABusyMicrophoneDoesNotStart() {
        RecordActivity record = openRecorder();
        // With the permission denied, the click shows a dialog asking for it, and the timer stays
        // hidden.
        shadowOf(record.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        record.findViewById(R.id.record_btn).performClick();
        settle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Microphone permission is required to start recording",
                shadowOf(dialog).getMessage().toString());
        assertEquals(View.INVISIBLE, record.findViewById(R.id.timer).getVisibility());

        // With the permission but a busy microphone, the screen stays ready to record.
        shadowOf(record.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        record.findViewById(R.id.record_btn).performClick();
        settle();
        assertEquals(View.INVISIBLE, record.findViewById(R.id.timer).getVisibility());
        RecordFragment fragment = (RecordFragment) record.getSupportFragmentManager().findFragmentById(R.id.container_layout);
        // After the failed start the recorder is released and the timer stays invisible, leaving
        // the screen ready to try again.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(fragment.recorder).getState());
    }
}
