/*
 * Shows one campaign passed in the intent as a serialized ScheduledEpisode: its schedule, delivery
 * progress, a success/failure pie chart, a player for its audio and a menu for changing its state.
 * onCreate binds the views and the campaign, then refreshStats fetches results whose PostalAddress
 * reply updateStats turns into dates, a percentage and, for finished campaigns, the chart. The
 * first tap on play downloads the audio, and only then is the button rebound to toggle
 * startPlayback and pausePlayback on a shared MediaPlayer, with progressUpdater driving the seek
 * bar. Each menu action ends in a CampaignManageTask or a reschedule screen, and on success the
 * activity finishes with RESULT_OK.
 */
package com.belvarex.slybroadcast.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.asyncs.CampaignManageTask;
import com.belvarex.slybroadcast.asyncs.DownloadAudioTask;
import com.belvarex.slybroadcast.asyncs.GetCampaignResultTask;
import com.belvarex.slybroadcast.beans.PostalAddress;
import com.belvarex.slybroadcast.beans.ScheduledEpisode;
import com.belvarex.slybroadcast.components.CustTextView;
import com.belvarex.slybroadcast.components.FontLoader;
import com.belvarex.slybroadcast.fragments.CampaignListFragment;
import com.belvarex.slybroadcast.utils.ApiConstants;
import com.belvarex.slybroadcast.utils.AppUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.ralridor.asyncs.ProgressAsyncTask;
import com.ralridor.dialogs.AlertDialogFragment;
import com.ralridor.utils.AndroidUtils;
import com.ralridor.utils.DateUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The fields below are shared by the UI callbacks, the async task callbacks and the playback
 * runnable, all of which run on the main thread.
 */
public class CampaignDetailsActivity extends BaseTransitionActivity {

    ImageView playButton, menuIcon;
    CustTextView dateText, recipientsText, startTimeText, endTimeText, remainingTimeText, statusText, callerIdText, titleText;

    LinearLayout phoneListLayout;
    RelativeLayout progressContainer;
    View progressView;
    PieChart pieChart;
    ScheduledEpisode bean;
    SwipeRefreshLayout swipeRefresh;
    MediaPlayer mediaPlayer;
    SeekBar seekBar;
    Activity activity;

    /**
     * Compared with ScheduledEpisode.getStatus() to choose labels, visible views and menu actions.
     */
    String statusScheduled = "scheduled", statusDone = "done", statusRunning = "running", statusPaused = "paused";
    /**
     * dateTimeFormat parses the server timestamps in updateStats; the other two format the date
     * line and the start and end times.
     */
    String dateTimeFormat = "yyyy-MM-dd HH:mm:SS", dateFormat = "EEE, MMM dd yyyy", timeFormat = "h:mm aa";

    /**
     * True between startPlayback and pausePlayback or stopPlayback; the play button's toggle,
     * onPause and onResume all read it.
     */
    boolean isPlaying = false;
    /**
     * Created on the main thread, so progressUpdater runs there and can touch the views directly.
     */
    private Handler handler = new Handler();
    /**
     * Both the seek bar unit and the timer period in milliseconds: a 60000 ms clip gives a seek
     * bar max of 600, and the bar is updated every 100 ms.
     */
    int progressDivisor = 100;
    /**
     * Re-posts itself every progressDivisor ms for as long as it is queued, even while paused or
     * after the player is released; only onDestroy removes it for good.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                // Converts milliseconds to seek bar units: a position of 12345 ms gives progress
                // 123.
                int newProgressPercentage = mediaPlayer.getCurrentPosition() / progressDivisor;
                seekBar.setProgress(newProgressPercentage);

                // Remaining time: with duration 60000 and position 12345, 47655 ms is left, which
                // becomes 47 s, then 0 minutes and 47 seconds, shown as "- 0:47".
                int totalDurationInSeconds = mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition();
                totalDurationInSeconds = totalDurationInSeconds / 1000;
                int minutes = totalDurationInSeconds / 60;
                int seconds = totalDurationInSeconds % 60;

                if (remainingTimeText != null)
                    remainingTimeText.setText("- " + String.format("%01d", minutes) + ":" + String.format("%02d", seconds));
            }
            handler.postDelayed(this, progressDivisor);
        }
    };
    /**
     * Builds a two-slice pie from the counts in bean, where getStreet() is the delivered count,
     * getCity() the failed count and getCountry() the total.
     */
    private void showStatsChart(PostalAddress bean) {
        Typeface tf = null;
        // A font that fails to load leaves tf null, and the chart then keeps its default typeface.
        try {
            tf = FontLoader.loadTypeface(activity, "Rubik-Medium.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        pieChart.setUsePercentValues(true);

        ArrayList<PieEntry> yvalues = new ArrayList<PieEntry>();

        // The counts arrive as strings, so a non-numeric value throws NumberFormatException;
        // updateStats catches it.
        int delivered = Integer.parseInt(bean.getStreet());
        int failed = Integer.parseInt(bean.getCity());
        int total = Integer.parseInt(bean.getCountry());
        // Integer division truncates: 37 delivered and 12 failed out of 50 give 74 and 24. A total
        // of 0 would divide by zero, which updateStats avoids by never calling this for a total of
        // "0".
        int successPercent = delivered * 100 / total;
        int failurePercent = failed * 100 / total;
        yvalues.add(new PieEntry(successPercent, "Success", 0));
        yvalues.add(new PieEntry(failurePercent, "Failure", 1));

        PieDataSet dataSet = new PieDataSet(yvalues, "");
        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);

        ArrayList<Integer> colors = new ArrayList<Integer>();
        // Used for both the values inside the slices and the entry labels.
        int textColor = Color.parseColor("#c6c6c6");

        colors.add(ContextCompat.getColor(CampaignDetailsActivity.this, R.color.percent_deliv_color));
        colors.add(ContextCompat.getColor(CampaignDetailsActivity.this, R.color.percent_fail_color));


        dataSet.setColors(colors);

        PieData data = new PieData();
        data.setDataSet(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(13f);
        data.setValueTextColor(textColor);
        if (tf != null)
            data.setValueTypeface(tf);
        pieChart.setData(data);
        Description d = new Description();
        d.setText("");
        pieChart.setDescription(d);

        pieChart.setHoleRadius(54);
        pieChart.setEntryLabelColor(textColor);
        if (tf != null)
            pieChart.setEntryLabelTypeface(tf);

        pieChart.invalidate();
    }

    private void downloadAudio(String fileName) {
        // Only names beginning with "b" or "r" are downloaded; anything else shows an error and
        // the button stays bound to this download.
        if (!fileName.startsWith("b") && !fileName.startsWith("r")) {
            AndroidUtils.showErrorDialog(activity, "Audio file not found");
        } else {
            // The callback runs once the task has produced a local File.
            new DownloadAudioTask(activity, fileName, new ProgressAsyncTask.ResultCallback() {
                @Override
                public void onSuccess(Object claz) {
                    File file = (File) claz;
                    // Releases any earlier player so that startPlayback builds a new one for the
                    // downloaded file.
                    stopPlayback();
                    // Rebinds the button, so later taps toggle play and pause on the local file
                    // without downloading again.
                    setPlayClickListener(file.getPath());
                    // isPlaying is false after stopPlayback, so this simulated tap goes into
                    // startPlayback.
                    playButton.performClick();
                }

                @Override
                public void onFailure(Object object) {

                }
            }).start(true, true, false);
        }
    }

    /**
     * Fetches the campaign's current results by its id (getTitle()) and passes them to
     * updateStats, which clears the spinner; on failure only the spinner is cleared.
     */
    private void refreshStats() {
        // Posted to the view so that the spinner is switched on from the view's queue, which also
        // works when this runs from onCreate.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
            }
        });
        new GetCampaignResultTask(activity, bean.getTitle(), new ProgressAsyncTask.ResultCallback() {
            @Override
            public void onSuccess(Object claz) {
                PostalAddress bean = ((PostalAddress) claz);
                updateStats(bean);
            }

            @Override
            public void onFailure(Object object) {
                swipeRefresh.setRefreshing(false);
            }
        }).start(false, true, false);
    }

    /**
     * Reports RESULT_OK to the activity that started this one; used after each successful
     * management action and after a reschedule.
     */
    private void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * The parameter bean holds the fetched results and shadows the field, so this.bean is the
     * campaign whose status decides what is shown.
     */
    private void updateStats(PostalAddress bean) {
        try {
            swipeRefresh.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // getState() gives both the date line and the start time; getZip() gives the end time.
            // A parse failure leaves all three texts as they were.
            String date = DateUtils.reformatDate(bean.getState(), dateTimeFormat, dateFormat, Locale.US);
            String startTime = DateUtils.reformatDate(bean.getState(), dateTimeFormat, timeFormat, Locale.US);
            String endTime = DateUtils.reformatDate(bean.getZip(), dateTimeFormat, timeFormat, Locale.US);

            dateText.setText(date);
            startTimeText.setText(startTime + " " + ApiConstants.timezoneCode);
            endTimeText.setText(endTime + " " + ApiConstants.timezoneCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Progress is shown only for running or finished campaigns; scheduled and paused ones
            // keep the labels set in onCreate.
            if (this.bean.getStatus().equals(statusRunning) || this.bean.getStatus().equals(statusDone)) {
                // percent stays 0 if either count fails to parse.
                double sent, percent = 0;
                try {
                    sent = Double.parseDouble(bean.getStreet());
                    double outOf = Double.parseDouble(bean.getCountry());
                    AppUtils.logDebug("Double>>>>>>>>11111>>>>" + Double.parseDouble(sent / outOf + ""));
                    percent = (sent * 100) / outOf;
                    try {
                        AppUtils.logDebug("roundTwoDecimals>>>>>>>>>11>>>>>>" + AppUtils.roundToOneDecimal(percent));
                        AppUtils.logDebug("roundTwoDecimals>>>>>>>>>>222>>>>>" + String.format("%.1f", percent));
                        AppUtils.logDebug("roundTwoDecimals>>>>>>>>>>333>>>>>" + Math.floor(percent * 10) / 10);
                        AppUtils.logDebug("roundTwoDecimals>>>>>>>>>>333>>>>>" + Math.round(percent * 10.0) / 10.0);
                        AppUtils.logDebug("roundTwoDecimals>>>>>>>>>>333>>>>>" + Math.round(percent * 100.0) / 100.0);
                        // Truncates to one decimal: 2 of 3 gives 66.666..., then floor(666.66) /
                        // 10 = 66.6.
                        percent = Math.floor(percent * 10) / 10;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Shows the raw strings, for example "2/3 Delivered".
                recipientsText.setText(bean.getStreet() + "/" + bean.getCountry() + " Delivered");

                // show whole percentages without a trailing ".0"
                String perc = percent + "";
                // Splits on the decimal point: 100.0 gives ["100", "0"] and is shown as "100",
                // while 66.6 stays "66.6".
                String[] temp = perc.replace(".", "/").split("/");
                try {
                    // A string with no dot leaves temp with one element; the index error is caught
                    // and perc is left unchanged.
                    if (temp[1].length() == 1 && temp[1].equals("0"))
                        perc = temp[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                statusText.setText(perc + "%");
                AppUtils.logDebug("percent>>>>>>>>>>>" + percent);
                // The bar receives the full double string, for example "100.0", rather than the
                // trimmed text.
                CampaignListFragment.adjustPercentageBar(progressContainer, progressView, percent + "");
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
        // Skips the chart for a total of "0", which would divide by zero in showStatsChart.
        if (this.bean.getStatus().equals(statusDone) && !bean.getCountry().equals("0")) {
            try {
                showStatsChart(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the player and records where it stopped in pausePosition, which the next startPlayback
     * seeks to.
     */
    private void pausePlayback() {
        isPlaying = false;
        playButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.btn_play));
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            pausePosition = mediaPlayer.getCurrentPosition();
        }
    }

    /**
     * pausePosition serves the play/pause toggle; savedPosition serves onPause and onResume.
     * stopPlayback resets only savedPosition, because the player it releases is rebuilt from the
     * start anyway.
     */
    int pausePosition = 0, savedPosition = 0;

    /**
     * Builds, loads and wires a new player when none exists; otherwise resumes the existing one
     * from pausePosition.
     */
    private void startPlayback(String path) {
        isPlaying = true;
        playButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.btn_pause));
        // A null player means first play, or play after stopPlayback, completion or a load error.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(path);
                // prepare() blocks until the file is ready.
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                AppUtils.showAudioPlaybackError(activity);
                // The unprepared player is dropped, so the button shows play and the next tap
                // starts over.
                mediaPlayer.release();
                mediaPlayer = null;
                pausePlayback();
                return;
            }
            // The seek bar max is set here, from the duration in progressDivisor units.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    seekBar.setMax(mediaPlayer.getDuration() / progressDivisor);
                    mediaPlayer.start();
                }

            });
            // The listener is attached only when a player is created, and it reads the field, so
            // it follows whichever player is current.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags by the user seek; changes made by progressUpdater are ignored, so
                    // the timer does not seek the player.
                    if (mediaPlayer != null && fromUser)
                        mediaPlayer.seekTo(progress * progressDivisor);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onPlaybackCompleted();
                }
            });
        } else {
            // Resumes where pausePlayback left off.
            mediaPlayer.seekTo(pausePosition);
            mediaPlayer.start();
        }
        // Every start posts the progress runnable again, in place of any one still pending.
        handler.removeCallbacks(progressUpdater);
        // Every start posts the runnable again, replacing any copy still pending.
        handler.postDelayed(progressUpdater, progressDivisor);
    }

    /**
     * Asks for confirmation, then sends "delete_campaign" for the campaign id and closes the
     * screen on success; a failure leaves the screen as it is.
     */
    private void confirmDelete(ScheduledEpisode bean) {
        final ScheduledEpisode episode = bean;
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setMessage("Are you sure you want to delete your campaign?");
        dialog.setNegativeButton("No", null);
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new CampaignManageTask(activity, episode.getTitle(), "delete_campaign", new ProgressAsyncTask.ResultCallback() {
                    @Override
                    public void onSuccess(Object claz) {
                        finishWithResult();
                    }

                    @Override
                    public void onFailure(Object object) {

                    }
                }).start(true, true, false);
            }
        });
        dialog.show(activity.getFragmentManager(), null);
    }

    /**
     * Menu for paused campaigns: Resume sends "resume_campaign" straight away, and Stop goes
     * through confirmStop first.
     */
    private void showResumeOrStopDialog(ScheduledEpisode bean) {
        final ScheduledEpisode episode = bean;
        // The two choice dialogs use the app's own AlertDialogFragment, while the yes/no
        // confirmations use the one from com.ralridor.
        com.belvarex.slybroadcast.utils.AlertDialogFragment dialog = new com.belvarex.slybroadcast.utils.AlertDialogFragment();

        dialog.setPositiveButton("Resume", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new CampaignManageTask(activity, episode.getTitle(), "resume_campaign", new ProgressAsyncTask.ResultCallback() {
                    @Override
                    public void onSuccess(Object claz) {
                        finishWithResult();
                    }

                    @Override
                    public void onFailure(Object object) {

                    }
                }).start(true, true, false);
            }
        });
        dialog.setNegativeButton("Stop", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmStop(episode);
            }
        });
        dialog.setMessage("Resume or Stop Campaign");
        dialog.show(getFragmentManager(), null);
    }

    /**
     * Menu for running campaigns: Pause sends "pause_campaign" straight away, and Stop goes
     * through confirmStop first.
     */
    private void showPauseOrStopDialog(ScheduledEpisode bean) {
        final ScheduledEpisode episode = bean;
        com.belvarex.slybroadcast.utils.AlertDialogFragment dialog = new com.belvarex.slybroadcast.utils.AlertDialogFragment();

        dialog.setPositiveButton("Pause", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new CampaignManageTask(activity, episode.getTitle(), "pause_campaign", new ProgressAsyncTask.ResultCallback() {
                    @Override
                    public void onSuccess(Object claz) {
                        finishWithResult();
                    }

                    @Override
                    public void onFailure(Object object) {

                    }
                }).start(true, true, false);
            }
        });
        dialog.setNegativeButton("Stop", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmStop(episode);
            }
        });
        dialog.setMessage("Pause or Stop Campaign");
        dialog.show(getFragmentManager(), null);
    }

    /**
     * Menu for scheduled campaigns: Reschedule opens ScheduleCampaignActivity, and Delete goes
     * through confirmDelete.
     */
    private void showRescheduleOrDeleteDialog(ScheduledEpisode bean) {
        final ScheduledEpisode episode = bean;
        com.belvarex.slybroadcast.utils.AlertDialogFragment dialog = new com.belvarex.slybroadcast.utils.AlertDialogFragment();

        dialog.setPositiveButton("Reschedule", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(activity, ScheduleCampaignActivity.class);
                intent.putExtra("toReschedule", true);
                intent.putExtra("campaignId", episode.getTitle());
                // onActivityResult matches this request code and finishes this screen when the
                // reschedule returns RESULT_OK.
                startActivityForResult(intent, ApiConstants.REQUEST_CODE_1225);
            }
        });
        dialog.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmDelete(episode);
            }
        });
        dialog.setMessage("Reschedule or Delete Campaign");
        dialog.show(getFragmentManager(), null);
    }

    /**
     * Asks for confirmation, then sends "stop_campaign" and closes the screen on success; a
     * failure leaves it open.
     */
    private void confirmStop(ScheduledEpisode bean) {
        final ScheduledEpisode episode = bean;
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setMessage("Are you sure you want to stop this campaign? It cannot be restarted.");
        dialog.setNegativeButton("No", null);
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                new CampaignManageTask(activity, episode.getTitle(), "stop_campaign", new ProgressAsyncTask.ResultCallback() {
                    @Override
                    public void onSuccess(Object claz) {
                        finishWithResult();
                    }

                    @Override
                    public void onFailure(Object object) {

                    }
                }).start(true, true, false);
            }
        });
        dialog.show(activity.getFragmentManager(), null);
    }

    /**
     * Binds the play button to toggle between startPlayback and pausePlayback for a local file
     * path, based on isPlaying.
     */
    public void setPlayClickListener(String path) {
        final String pathF = path;
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPlaying) {
                    startPlayback(pathF);
                } else {
                    pausePlayback();
                }
            }
        });
    }

    /**
     * When a clip ends the player is released, so the next tap starts it again from the beginning.
     */
    public void onPlaybackCompleted() {
        stopPlayback();
    }

    /**
     * Leaves the button showing play, the bar at 0 and no player; progressUpdater stays queued
     * until onDestroy.
     */
    public void stopPlayback() {
        // The state is reset before the player is touched, so the button and bar show stopped even
        // if stop() throws IllegalStateException, for example after a playback error.
        try {
            isPlaying = false;
            savedPosition = 0;
            playButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.btn_play));
            seekBar.setProgress(0);

            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results leave the screen open.
        if (requestCode == ApiConstants.REQUEST_CODE_1225 && resultCode == RESULT_OK)
            finishWithResult();
    }

    /**
     * Binds the views, reads the campaign and sets up each interaction. With no campaign in the
     * intent, the screen stays blank and nothing is wired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_campaign_stats);
        activity = this;

        titleText = findViewById(R.id.titleText);
        menuIcon = findViewById(R.id.menuIcon);
        menuIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.menu_ic));
        menuIcon.setColorFilter(ContextCompat.getColor(activity, R.color.icon_color));

        phoneListLayout = findViewById(R.id.phoneListLayout);
        pieChart = findViewById(R.id.pieChart);
        progressView = findViewById(R.id.progressView);
        playButton = findViewById(R.id.playButton);
        seekBar = findViewById(R.id.seekBar);
        remainingTimeText = findViewById(R.id.remainingTimeText);
        callerIdText = findViewById(R.id.createdText);
        dateText = findViewById(R.id.dateText);
        startTimeText = findViewById(R.id.startTimeText);
        endTimeText = findViewById(R.id.endTimeText);
        statusText = findViewById(R.id.statusText);
        recipientsText = findViewById(R.id.recipientsText);
        progressContainer = findViewById(R.id.progressContainer);
        swipeRefresh = findViewById(R.id.swipeRefresh);

        dateText.setText("");
        startTimeText.setText("");
        endTimeText.setText("");

        try {
            // A missing or different extra leaves bean null, and the whole setup below is skipped.
            bean = (ScheduledEpisode) getIntent().getSerializableExtra("campaignBean");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean != null) {
            // Scheduled and paused campaigns have no results yet, so the status label and
            // recipient count come from the campaign itself.
            if (bean.getStatus().equals(statusScheduled) || bean.getStatus().equals(statusPaused)) {
                statusText.setText(bean.getStatus().equals(statusPaused) ? "Paused" : "Scheduled");
                // getSubtitle() is the recipient count as text; only "1" takes the singular, for
                // example "1 Recipient" but "5 Recipients".
                recipientsText.setText(bean.getSubtitle().equals("1") ? bean.getSubtitle() + " Recipient" : bean.getSubtitle() + " Recipients");
            } else {
                recipientsText.setText("");
                statusText.setText("");
            }

            titleText.setText(bean.getType());
            callerIdText.setText(AppUtils.formatPhoneNumber(activity, bean.getLink()));

            // The first tap downloads the audio named by getUrl(); downloadAudio then rebinds the
            // button to play and pause.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadAudio(bean.getUrl());
                }
            });
            // The phone list link is shown only when getDescription() holds an id, excluding an
            // empty string and the literal text "null".
            if (bean.getDescription() != null && !bean.getDescription().equals("") && !bean.getDescription().equals("null")) {
                phoneListLayout.setVisibility(View.VISIBLE);
                phoneListLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, PhoneListActivity.class);
                        intent.putExtra("listId", bean.getDescription());
                        intent.putExtra("listName", bean.getAuthor());
                        AppUtils.logDebug("CAMPAIGN_ID>>>>>Activity>>>>>55555555555555>>>>>");
                        AppUtils.logDebug("CAMPAIGN_ID>>>>>Activity>>>>>55555555555555>>>>66666666>" + bean.getDescription());
                        intent.putExtra("campaignId", bean.getTitle());
                        AppUtils.logDebug("CAMPAIGN_ID>>>>>>>>bean.getId()>>>>" + bean.getTitle());
                        startActivity(intent);
                    }
                });
            } else
                phoneListLayout.setVisibility(View.INVISIBLE);

            // The chart area is shown only for finished campaigns, which are also the only ones
            // updateStats draws the chart for.
            if (!bean.getStatus().equals(statusDone))
                findViewById(R.id.statusContainer).setVisibility(View.GONE);

            // Loads results once at start; pulling down to refresh loads them again.
            refreshStats();
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshStats();
                }
            });

            // Finished campaigns have no menu; for the other statuses the menu picks its dialog
            // from the status when tapped, and any other status does nothing.
            if (bean.getStatus().equals(statusDone))
                menuIcon.setVisibility(View.GONE);
            else
                menuIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.getStatus().equals(statusPaused))
                            showResumeOrStopDialog(bean);

                        else if (bean.getStatus().equals(statusScheduled))
                            showRescheduleOrDeleteDialog(bean);

                        else if (bean.getStatus().equals(statusRunning))
                            showPauseOrStopDialog(bean);
                    }
                });
        }
    }

    /**
     * Pauses audio while the screen is hidden but leaves isPlaying true, so onResume knows to
     * restart it.
     */
    @Override
    public void onPause() {
        super.onPause();

        try {
            // Skipped when the user has already paused, so onResume will not restart playback the
            // user stopped.
            if (mediaPlayer != null && isPlaying) {
                mediaPlayer.pause();
                savedPosition = mediaPlayer.getCurrentPosition();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Seeks to the position saved in onPause, then starts playing again.
            if (mediaPlayer != null && isPlaying) {
                mediaPlayer.seekTo(savedPosition);
                mediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes the self-reposting progressUpdater and releases the player, so neither outlives the
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(progressUpdater);
        stopPlayback();
    }
}
