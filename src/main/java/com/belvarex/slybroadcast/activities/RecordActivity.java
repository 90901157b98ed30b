/*
 * Plays back an audio clip with a play/pause button, a seek bar and a remaining-time label, and
 * hosts a RecordFragment in its container. When the intent carries a non-empty audioFileName, the
 * record button is hidden and hasRecording is set. In that case the play button first downloads
 * the named file through DownloadAudioTask and then plays it; otherwise it plays the path given to
 * setupPlayer. One MediaPlayer is created on first play, paused and resumed in place, and released
 * by stopPlayback on completion, before a new download plays and in onDestroy.
 */
package com.belvarex.slybroadcast.activities;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.asyncs.DownloadAudioTask;
import com.belvarex.slybroadcast.components.CustTextView;
import com.belvarex.slybroadcast.fragments.RecordFragment;
import com.belvarex.slybroadcast.utils.AppUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralridor.asyncs.ProgressAsyncTask;
import com.ralridor.utils.AndroidUtils;

import java.io.File;
import java.io.IOException;

public class RecordActivity extends BaseTransitionActivity {
    FloatingActionButton recordButton;
    RelativeLayout playerLayout;
    TextView timeView;
    SeekBar seekBar;
    public ImageView playButton;
    public CustTextView headerView, subtitleView;
    Activity activity;
    public String audioFileName;
    File audioFile;

    boolean hasRecording = false, isPlaying = false;
    MediaPlayer mediaPlayer;
    /**
     * Seek bar units are playback milliseconds divided by this value, and the same value is the
     * update period in milliseconds.
     */
    int progressScale = 100;
    private Handler handler = new Handler();
    /**
     * Reposts itself unconditionally, so it keeps ticking while the player is null; only
     * startPlayback and onDestroy remove it. At 5,300 ms into a 65,000 ms clip, the bar is at 53
     * and the label reads - 0:59, since (65000 - 5300) / 1000 = 59 seconds.
     */
    Runnable progressUpdater = new Runnable() {
        public void run() {
            if (mediaPlayer != null) {
                final int progress = mediaPlayer.getCurrentPosition() / progressScale;
                seekBar.setProgress(progress);
                int seconds = (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / 1000;
                int minute = seconds / 60;
                int second = seconds % 60;
                if (timeView != null) {
                    String remainingTime = "- " + String.format("%01d", minute) + ":" + String.format("%02d", second);
                    timeView.setText(remainingTime);
                }
            }
            handler.postDelayed(this, progressScale);
        }
    };
    /**
     * pausePosition is written by pausePlayback and read by startPlayback to resume. savedPosition
     * is used only across onPause and onResume.
     */
    int pausePosition = 0;
    int savedPosition = 0;

    private void loadAudio(String tag) {
        // Only tags starting with b or r are downloaded; anything else, including an empty string,
        // gets an error dialog. A failed download does nothing.
        if (tag.startsWith("b") || tag.startsWith("r")) {
            new DownloadAudioTask(this, tag, new ProgressAsyncTask.ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    audioFile = (File)result;
                    // The old player is released before the click listener is rebuilt around the
                    // downloaded file. performClick then starts playback, because audioFile now
                    // exists and stopPlayback has cleared isPlaying.
                    stopPlayback();
                    setupPlayer(audioFile.getPath());
                    playButton.performClick();
                }
                @Override
                public void onFailure(Object result) { }
            }).start(true, true, false);
        } else {
            AndroidUtils.showErrorDialog(activity,"Audio file not found");
        }
    }

    private void pausePlayback(){
        isPlaying = false;
        playButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.play_icon));
        if (mediaPlayer != null){
            mediaPlayer.pause();
            pausePosition = mediaPlayer.getCurrentPosition();
        }
    }

    private void startPlayback(String path) {
        isPlaying = true;
        playButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.pause_icon));
        // A new player is prepared synchronously. On a fresh player, start() is called only from
        // the prepared listener, which also sizes the seek bar; a 65,000 ms clip gives a maximum
        // of 650.
        if (mediaPlayer == null){
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
            } catch (IOException e) { e.printStackTrace();
                // The player is released and nulled after a failed prepare, so the next tap tries
                // again from scratch.
                AppUtils.showAudioPlaybackError(this);
                // The unprepared player is dropped, so the next tap starts over.
                mediaPlayer.release();
                mediaPlayer = null;
                pausePlayback();
                return;
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    seekBar.setMax(mediaPlayer.getDuration() / progressScale);
                    mediaPlayer.start();
                }
            });
            // User drags are mapped back to milliseconds, so progress 200 seeks to 20,000 ms.
            // Updates from progressUpdater arrive with fromUser false and do not seek.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mediaPlayer != null && fromUser)
                        mediaPlayer.seekTo(progress * progressScale);
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) { }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) { }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayback();
                }
            });
        } else {
            // Reusing the existing player resumes from the position pausePlayback recorded.
            mediaPlayer.seekTo(pausePosition);
            mediaPlayer.start();
        }
        // Removing the runnable before reposting keeps a single update loop running, however often
        // playback is started.
        handler.removeCallbacks(progressUpdater);
        handler.postDelayed(progressUpdater, progressScale);
    }

    /**
     * The path is captured by the new listener. Each call replaces the previous listener and shows
     * the player controls.
     */
    public void setupPlayer(final String path) {
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a stored recording, the button just toggles between startPlayback and
                // pausePlayback on the captured path.
                if (!hasRecording){
                    if (!isPlaying){
                        startPlayback(path);
                    } else {
                        pausePlayback();
                    }
                } else {
                    // Download the stored audio first if it is not available locally
                    if (audioFile == null || !audioFile.exists()) loadAudio(audioFileName);
                    else if (!isPlaying) startPlayback(path);
                    else pausePlayback();
                }
            }
        });
        playerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Releasing and nulling the player makes the next startPlayback build and prepare a new one
     * from the start. Clearing isPlaying also keeps onPause and onResume from touching it.
     */
    public void stopPlayback(){
        isPlaying = false;
        savedPosition = 0;
        playButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.play_icon));
        seekBar.setProgress(0);
        if (mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        activity = this;

        final ImageView iconView = findViewById(R.id.header_icon);
        iconView.setVisibility(View.GONE);
        subtitleView = findViewById(R.id.header_subtitle);
        headerView = findViewById(R.id.header_title);
        headerView.setText("Record");
        playerLayout = findViewById(R.id.player_layout);
        timeView = findViewById(R.id.remain);
        seekBar = findViewById(R.id.audio_seekbar);
        recordButton = findViewById(R.id.record_button);
        playButton = findViewById(R.id.play_record_button);

        // Tints the record button light_red through a single-entry ColorStateList.
        recordButton.setBackgroundTintList(new ColorStateList(new int[][]{new int[]{0}},
                new int[]{ContextCompat.getColor(this, R.color.light_red)}));

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recreate() rebuilds the activity, which runs onDestroy, releasing the player and
                // stopping the update loop.
                try { recreate(); } catch (Exception e) { e.printStackTrace(); }
            }
        });

        // A missing extra leaves audioFileName null, which counts as no recording, just like an
        // empty string.
        try { audioFileName = getIntent().getStringExtra("audioFileName"); } catch (Exception e) { e.printStackTrace(); audioFileName = ""; }
        if (audioFileName != null && !audioFileName.equals("")) {
            recordButton.setVisibility(View.GONE);
            hasRecording = true;
        } else hasRecording = false;

        getSupportFragmentManager().beginTransaction().replace(R.id.container_layout, new RecordFragment()).commit();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // isPlaying stays true across this pause, which is how onResume knows to seek back to
            // savedPosition and restart.
            if (mediaPlayer != null && isPlaying) {
                mediaPlayer.pause();
                savedPosition = mediaPlayer.getCurrentPosition();
            }
        } catch (IllegalStateException e) { e.printStackTrace(); }
    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (mediaPlayer != null && isPlaying) {
                mediaPlayer.seekTo(savedPosition);
                mediaPlayer.start();
            }
        } catch (IllegalStateException e) { e.printStackTrace(); }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The update loop reposts itself indefinitely, so it must be removed here before
        // stopPlayback releases the player.
        handler.removeCallbacks(progressUpdater);
        stopPlayback();
    }
}
