/*
 * Lists the user's recordings, plays a chosen one inline and returns it to the caller. A
 * background task fills a filterable adapter, and the swipe-refresh spinner serves as the loading
 * indicator. Tapping a row downloads the audio. A successful download tears down any existing
 * player, then rebuilds the play button around the new file and starts playback through a
 * simulated click. One MediaPlayer is shared by start, pause, stop and the lifecycle callbacks,
 * with isPlaying, pausedPosition and resumePosition tracking its state. A self-reposting Runnable
 * keeps the seek bar and countdown text in step while the activity lives.
 */
package com.belvarex.slybroadcast.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.adapters.SelectRecordingAdapter;
import com.belvarex.slybroadcast.asyncs.DownloadAudioTask;
import com.belvarex.slybroadcast.asyncs.GetAudioListTask;
import com.belvarex.slybroadcast.beans.TrackInfo;
import com.belvarex.slybroadcast.components.CustTextView;
import com.belvarex.slybroadcast.utils.AppUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralridor.asyncs.ProgressAsyncTask;
import com.ralridor.utils.AndroidUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SelectRecordingActivity extends BaseTransitionActivity {

    EditText searchEditText;
    public FloatingActionButton recordFab;
    SwipeRefreshLayout refreshLayout;
    public ListView listView;
    public CustTextView doneButton;
    ProgressBar progressBar;
    CustTextView titleView;
    CustTextView emptyView;
    SelectRecordingAdapter adapter;
    GetAudioListTask loadTask;
    RelativeLayout playerLayout;
    public ImageView playButton;
    SeekBar seekBar;
    boolean isPlaying = false;
    MediaPlayer mediaPlayer;
    private Handler handler = new Handler();
    int updateIntervalMs = 100;
    TextView remainingTimeView;
    Activity activity;

    /**
     * Seek bar units are updateIntervalMs (100 ms) steps. For example, position 12,345 ms gives
     * progress 123, and with a 65,000 ms duration the remaining (65,000 - 12,345) / 1000 = 52 s
     * shows as "- 0:52". It reposts itself even when no player exists, so the chain only ends when
     * onDestroy removes it.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                int currPos = mediaPlayer.getCurrentPosition();// Current Position
                seekBar.setProgress((int) currPos / (updateIntervalMs));
                int timeRemaining = (int) ((mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / (1000));
                int minutes = timeRemaining / 60;
                int seconds = timeRemaining % 60;
                if (remainingTimeView != null)
                    remainingTimeView.setText("- " + String.format("%01d",  minutes) + ":"
                            + String.format("%02d", seconds));


            }
            handler.postDelayed(this, updateIntervalMs);
        }
    };
    View playerView;

    /**
     * pausedPosition is the resume point for a play tap after a pause, and resumePosition is the
     * resume point after the activity itself is paused.
     */
    int pausedPosition = 0;
    int resumePosition = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.logDebug("onActivityResult>>>>>>>>>>>>>>." + requestCode);
        // 122 is the request code used when the record button launches RecordActivity, so a
        // finished recording triggers a reload with the full loading state.
        if (requestCode == 122 && resultCode == RESULT_OK) {
            loadRecordings(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_recordings);
        activity = this;

        titleView = findViewById(R.id.title_view);
        doneButton = findViewById(R.id.action_button);
        doneButton.setVisibility(View.VISIBLE);

        titleView.setText("Record");
        findViewById(R.id.back_button).setVisibility(View.GONE);

        doneButton.setText("Done");
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelectedAudio();
            }
        });

        listView = findViewById(R.id.list_view);
        progressBar = findViewById(R.id.progressBar);
        emptyView = findViewById(R.id.empty_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        searchEditText = findViewById(R.id.search_edit_text);

        playerLayout = findViewById(R.id.audio_player_layout);
        remainingTimeView = findViewById(R.id.elapsed_time_view);
        seekBar = findViewById(R.id.seek_bar);
        recordFab = findViewById(R.id.record_fab);
        playButton = findViewById(R.id.play_button);
        playerView = findViewById(R.id.play_view);

        // The one-entry state array with state 0 makes a single tint apply in every state.
        recordFab.setBackgroundTintList(new ColorStateList(new int[][]{new int[]{0}},
                new int[]{ContextCompat.getColor(this, R.color.appColor)}));
        recordFab.setVisibility(View.VISIBLE);

        playerLayout.setVisibility(View.GONE);
        playerView.setVisibility(View.GONE);

        recordFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, RecordActivity.class);
                startActivityForResult(intent, 122);
            }
        });

        loadRecordings(false);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Skips the reload while a previous load task is still running, so loads never
                // overlap.
                if (loadTask == null || !loadTask.running)
                    loadRecordings(true);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row is visible; further down, a
                // downward swipe scrolls the list instead of reloading.
                refreshLayout.setEnabled(firstVisibleItem == 0);
            }
        });

        try {
            View footerView = new View(activity);
            footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AndroidUtils.dpToPx(80, activity)));
            // An empty, non-selectable 80dp footer pads the end of the list.
            listView.addFooterView(footerView, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The listener can fire before the first load has built an adapter, hence the null
                // check.
                if (adapter != null)
                    adapter.filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * It is called on load success. It replaces the adapter with a fresh one, which drops any
     * earlier filter or selection.
     */
    private void showAudioList(ArrayList<TrackInfo> audioLists) {
        try {
            refreshLayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressBar.setVisibility(View.GONE);
        if (audioLists.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        listView.setVisibility(View.VISIBLE);
        adapter = new SelectRecordingAdapter(activity, audioLists);
        listView.setAdapter(adapter);
    }

    /**
     * When fromPullToRefresh is false the spinner is turned on here, because the swipe gesture has
     * not already shown it. It is posted so it runs after the current UI pass.
     */
    public void loadRecordings(boolean fromPullToRefresh) {
        if (!fromPullToRefresh) {
            listView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        }
        loadTask = new GetAudioListTask(activity, new ProgressAsyncTask.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                ArrayList<TrackInfo> audioLists = (ArrayList<TrackInfo>) data;
                AppUtils.logDebug(">>>>>>>>>>>>>>>>>>>>>>onsuccess audioLists>>>>" + audioLists.size());
                showAudioList(audioLists);
                // Done stays disabled after each load until something else in the screen
                // re-enables it.
                AndroidUtils.disableView(doneButton);
            }

            @Override
            public void onFailure(Object errorMsg) {
                AppUtils.logDebug(">>>>>>>>>>>>>>>>>>>>>>onError>>>>" + errorMsg);
                // On failure the list is hidden and only the empty view stays visible.
                emptyView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                try {
                    refreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        loadTask.start(false, true, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The position is saved only while audio is actually playing, so onResume restarts
            // only what onPause interrupted.
            if (mediaPlayer != null && isPlaying) {
                mediaPlayer.pause();
                resumePosition = mediaPlayer.getCurrentPosition();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (mediaPlayer != null && isPlaying) {
                mediaPlayer.seekTo(resumePosition);
                mediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The updater must be removed here, since it otherwise keeps reposting itself after the
        // screen is gone.
        handler.removeCallbacks(progressUpdater);
        stopPlayback();
    }

    /**
     * The click listener is replaced on every call, so the button always toggles the file from the
     * latest download.
     */
    public void showPlayer(final String filePath) {

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isPlaying = SelectRecordingActivity.this.isPlaying;
                if (!isPlaying) {
                    startPlayback(filePath);
                } else {
                    pausePlayback();
                }
            }
        });
        playerLayout.setVisibility(View.VISIBLE);
        playerView.setVisibility(View.VISIBLE);
    }

    public void downloadAndPlay(String path, final int position) {
        boolean valid = true;
        // Only paths starting with "b" or "r" are downloaded; any other path shows an error dialog
        // instead.
        if (!path.startsWith("b") && !path.startsWith("r"))
            valid = false;
        if (valid) {
            new DownloadAudioTask(activity, path, new ProgressAsyncTask.ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    File audioFile = (File) data;
                    // stopPlayback releases and nulls the player and clears isPlaying. The
                    // simulated click then takes the start branch and builds a new player for the
                    // new file.
                    stopPlayback();
                    showPlayer(audioFile.getPath());
                    playButton.performClick();
                    selectPosition(position);
                }

                @Override
                public void onFailure(Object errorMsg) {
                }
            }).start(true, true, false);
        } else
            AndroidUtils.showErrorDialog(activity, "Audio file not found");
    }

    /**
     * The favorite flag acts as the row highlight. Only the row at position is set, and an
     * out-of-range position leaves every row unset. Exceptions, such as a null adapter before the
     * first load, are caught and logged.
     */
    public void selectPosition(int position) {
        try {
            adapter.clearSelection();
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (i == position)
                    adapter.getItems().get(i).setFavorite(true);
                else
                    adapter.getItems().get(i).setFavorite(false);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when playback completes. It releases the player, hides the player views and unmarks
     * every row.
     */
    public void clearSelection() {
        stopPlayback();
        playerLayout.setVisibility(View.GONE);
        playerView.setVisibility(View.GONE);
        try {
            adapter.clearSelection();
            for (int i = 0; i < adapter.getItems().size(); i++) {
                adapter.getItems().get(i).setFavorite(false);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void startPlayback(String filePath) {

        // isPlaying is set before preparing; on failure, pausePlayback sets it back to false.
        isPlaying = true;
        playButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pause_button));

        // A null player means nothing is loaded, so the file is opened and prepared synchronously.
        // Otherwise the player is resumed from pausedPosition.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                AppUtils.showAudioPlaybackError(activity);
                // The unprepared player is dropped, so the next tap starts over.
                mediaPlayer.release();
                mediaPlayer = null;
                pausePlayback();
                return;
            }

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    seekBar.setMax(mediaPlayer.getDuration() / updateIntervalMs);
                    mediaPlayer.start();
                }
            });

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mediaPlayer != null && fromUser) {
                        // Converts seek bar steps back to milliseconds, for example progress 123
                        // becomes 12,300 ms. Only user drags seek; the updater's own setProgress
                        // calls are ignored.
                        mediaPlayer.seekTo(progress * updateIntervalMs);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Nothing to do here
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Nothing to do here
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    clearSelection();
                }
            });

        } else {
            mediaPlayer.seekTo(pausedPosition);
            mediaPlayer.start();
        }
        // Removing before posting keeps exactly one updater chain running, however many times
        // playback is started.
        handler.removeCallbacks(progressUpdater);
        handler.postDelayed(progressUpdater, updateIntervalMs);
    }

    private void pausePlayback() {

        isPlaying = false;
        playButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play_button));
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            // Saved so the next startPlayback call on this same player resumes from here.
            pausedPosition = mediaPlayer.getCurrentPosition();
        }
    }

    /**
     * It resets the UI and position state even when no player exists. IllegalStateException from a
     * player in an unexpected state is caught, so the UI reset already done still stands.
     */
    private void stopPlayback() {
        try {
            isPlaying = false;
            resumePosition = 0;
            playButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play_button));
            seekBar.setProgress(0);
            if (mediaPlayer != null) {
                // Stop playback
                mediaPlayer.stop();
                // After stop, reset and release, the player is nulled, so the next start must
                // create and prepare a new one.
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * It returns the first item whose isVisible() is true. If none matches, a new empty TrackInfo
     * is sent instead. Either way the result is RESULT_OK under the "audioBean" extra.
     */
    private void returnSelectedAudio() {
        try {
            TrackInfo audioBean = new TrackInfo();
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (adapter.getItems().get(i).isVisible()) {
                    audioBean = adapter.getItems().get(i);
                    break;
                }
            }
            Intent returnIntent = new Intent();
            returnIntent.putExtra("audioBean", audioBean);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
