/*
 * Records a voice clip from the microphone into an AAC .m4a file in the app cache, with a running
 * timer and a live waveform, then lets the user name and upload it or, for an existing recording,
 * rename it. The host RecordActivity's audioFileName picks the mode: null or empty starts the
 * record flow, anything else goes straight to the edit flow. The record button asks for the
 * microphone permission on every tap and then toggles between startRecording and stopRecording.
 * These share the recorder, the isRecording flag and two Handlers, one refreshing the timer each
 * second and one feeding amplitudes to the visualizer. After a take stops, the host's subtitle
 * view becomes the save action.
 */
package com.belvarex.slybroadcast.fragments;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.activities.RecordActivity;
import com.belvarex.slybroadcast.asyncs.AudioTitleUpdateTask;
import com.belvarex.slybroadcast.asyncs.AudioUploadTask;
import com.belvarex.slybroadcast.components.CustEditText;
import com.belvarex.slybroadcast.components.CustTextView;
import com.belvarex.slybroadcast.components.VisualizerView;
import com.belvarex.slybroadcast.utils.AppUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.ralridor.asyncs.ProgressAsyncTask;
import com.ralridor.utils.AndroidUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class RecordFragment extends BaseListFragment {

    View rootView;
    Activity activity;
    RelativeLayout bottomBar;
    ImageView closeButton, recordButton;
    CustTextView timerText, hintText;
    MediaRecorder recorder;
    /**
     * Uptime rather than wall-clock time, so changes to the system clock do not disturb the timer.
     */
    private long recordingStartTime = 0; // Time when recording started (uptime)
    /**
     * Passed to the recorder, which reports when it is reached; it matches the '3:00' shown in the
     * timer label.
     */
    private static final int MAX_DURATION_MS = 180000; // 3 minutes in milliseconds

    private Handler timerHandler = new Handler();
    /**
     * segmentElapsedMs is the current take, accumulatedMs the earlier time added to it and
     * totalElapsedMs their sum shown in the label; stopRecording zeroes all three, so each take
     * starts from 00:00.
     */
    long segmentElapsedMs = 0;
    long accumulatedMs = 0;
    long totalElapsedMs = 0;

    VisualizerView visualizer;
    public static final int AMPLITUDE_POLL_INTERVAL_MS = 5;

    /**
     * Set afresh for each take in startRecording and passed to showSaveState when the take stops.
     */
    String outputPath = null;

    boolean isRecording = false;
    /**
     * True when the host supplied an existing recording; it chooses the edit flow in onCreateView.
     */
    boolean isEditing = false;

    Handler amplitudeHandler;
    Runnable amplitudeRunnable = new Runnable() {
        @Override
        public void run() {
            // Polls only while isRecording is true, and stopRecording also removes the pending
            // post. getMaxAmplitude returns the peak since the previous call, so each value is the
            // loudest sample of the last interval.
            if (isRecording) {
                int maxAmplitude = recorder.getMaxAmplitude(); // Get current amplitude
                visualizer.addAmplitude(maxAmplitude);        // Add it to visualizer
                visualizer.invalidate();
                amplitudeHandler.postDelayed(this, 5); // Run again every 5 ms
            }
        }
    };

    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            segmentElapsedMs = SystemClock.uptimeMillis() - recordingStartTime;
            totalElapsedMs = accumulatedMs + segmentElapsedMs;

            // For 75,400 ms this gives 75 seconds, 1 minute and 15 seconds, shown as '01:15 /
            // 3:00'.
            int totalSeconds = (int) (totalElapsedMs / 1000);
            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;
            if (timerText != null) {
                timerText.setText(String.format("%02d", minutes) + ":"+String.format("%02d", seconds)+" / 3:00");
            }
            // Runs again each second, the label's unit, until stopRecording removes it.
            timerHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Path of the recording being edited, copied from the host; empty or null in the record flow.
     */
    String existingRecordingPath = "";
    TextInputLayout nameInputLayout;
    CustEditText nameEditText;

    /**
     * Used at start-up in the record flow and again when a take fails to start.
     */
    private void showInitialState() {
        closeButton.setVisibility(View.VISIBLE);
        nameInputLayout.setVisibility(View.GONE);
        hintText.setVisibility(View.VISIBLE);
        timerText.setVisibility(View.INVISIBLE);

        recordButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_record_button));
    }

    /**
     * Puts the screen in naming mode for the take at tempPath and turns the host's subtitle view
     * into the save action.
     */
    private void showSaveState(String tempPath) {
        nameInputLayout.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.GONE);
        if (activity instanceof RecordActivity) {
            ((RecordActivity) activity).subtitleView.setVisibility(View.VISIBLE);
            ((RecordActivity) activity).subtitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String title = nameEditText.getText().toString().trim();
                    if (title.equals("")) {
                        AndroidUtils.startViewAnimation(activity, nameInputLayout);
                    } else {
                        File from = new File(tempPath);
                        // The raw title becomes the file name with the .m4a extension, e.g. a
                        // title 'Intro' becomes Intro.m4a in the cache directory.
                        File to = new File(activity.getCacheDir().toString() + File.separator + title + ".m4a");
                        // A title that leaves the cache directory, or a failed rename, shakes the
                        // input like an empty title.
                        if (!activity.getCacheDir().equals(to.getParentFile()) || !from.renameTo(to)) {
                            AndroidUtils.startViewAnimation(activity, nameInputLayout);
                            return;
                        }
                        AppUtils.logDebug(">>>>>>>>>>>>>>>>>file>>>>>exist>>" + to.getPath());
                        // Only onSuccess closes the screen with RESULT_OK; on failure nothing
                        // happens and the screen stays open.
                        new AudioUploadTask(activity, to, new ProgressAsyncTask.ResultCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                activity.setResult(Activity.RESULT_OK);
                                activity.finish();
                            }

                            @Override
                            public void onFailure(Object result) {
                            }
                        }).start(true, true, false);
                    }
                }
            });
        }
        bottomBar.setVisibility(View.GONE);
        // Setup player if needed
        if (activity instanceof RecordActivity) {
            ((RecordActivity) activity).setupPlayer(tempPath);
        }
    }

    /**
     * Edit flow: the subtitle reads 'Update' and renames existingRecordingPath to the typed title
     * through AudioTitleUpdateTask, with the same empty-title check and close-on-success as the
     * save flow.
     */
    private void showEditState() {
        nameInputLayout.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.GONE);
        if (activity instanceof RecordActivity) {
            ((RecordActivity) activity).subtitleView.setVisibility(View.VISIBLE);
            ((RecordActivity) activity).subtitleView.setText("Update");
            ((RecordActivity) activity).subtitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String title = nameEditText.getText().toString().trim();
                    if (title.equals("")) {
                        AndroidUtils.startViewAnimation(activity, nameInputLayout);
                    } else {
                        new AudioTitleUpdateTask(activity, existingRecordingPath, title, new ProgressAsyncTask.ResultCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                activity.setResult(Activity.RESULT_OK);
                                activity.finish();
                            }

                            @Override
                            public void onFailure(Object result) {
                            }
                        }).start(true, true, false);
                    }
                }
            });
        }
        bottomBar.setVisibility(View.GONE);
        if (activity instanceof RecordActivity) {
            ((RecordActivity) activity).setupPlayer("");
        }
    }

    private void showRecordingState() {
        closeButton.setVisibility(View.INVISIBLE);
        timerText.setVisibility(View.VISIBLE);
        recordButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_record_button_active));
    }


    /**
     * Called only from the permission callback, so both branches run with microphone access
     * granted.
     */
    private void toggleRecording() {
        if (!isRecording) {
            startRecording();
        } else {
            stopRecording();
        }
    }

    private void startRecording() {
        // The timer starts before the recorder is prepared, and the failure path below removes it
        // again.
        recordingStartTime = SystemClock.uptimeMillis();
        timerHandler.postDelayed(timerTask, 0);

        showRecordingState();
        isRecording = true;

        // The current time in milliseconds gives each take a distinct name of the form
        // SlyB<millis>Audio.m4a.
        outputPath = activity.getCacheDir() + File.separator +
                "SlyB" + timestamp() + "Audio.m4a";

        prepareRecorder();

        try {
            recorder.prepare();
            recorder.start();
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
            // A recorder that did not start, e.g. with the microphone busy, goes back to the
            // initial state.
            timerHandler.removeCallbacks(timerTask);
            isRecording = false;
            recorder.release();
            showInitialState();
            return;
        }
        // Reached only after start() succeeded, so a failed start never leaves polling running.
        amplitudeHandler.post(amplitudeRunnable); // Begin polling for waveform
    }

    private void stopRecording() {
        accumulatedMs += segmentElapsedMs;
        timerHandler.removeCallbacks(timerTask);
        // The amplitude poll is removed before the recorder is released, so it cannot read from a
        // released recorder.
        amplitudeHandler.removeCallbacks(amplitudeRunnable);

        visualizer.clear();

        showSaveState(outputPath);
        recordingStartTime = 0;
        segmentElapsedMs = 0;
        accumulatedMs = 0;
        totalElapsedMs = 0;

        // stop() completes the file at outputPath and release() frees the recorder;
        // prepareRecorder builds a new one for the next take.
        recorder.stop();
        recorder.release();
        isRecording = false;
    }


    public String timestamp() {
        return System.currentTimeMillis() + "";
    }

    /**
     * MediaRecorder needs this order: audio source, then output format, then encoder and output
     * file, all before prepare() in startRecording.
     */
    public void prepareRecorder() {
        //new instance of recorder class
        recorder = new MediaRecorder();
        //set the audio source to microphone
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //set the file output format to mpeg_4
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        //set the audio encoding
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        //set output file path
        recorder.setOutputFile(outputPath);
        recorder.setMaxDuration(MAX_DURATION_MS);

        // Reaching MAX_DURATION_MS ends the take the same way a second tap on the record button
        // does.
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    stopRecording();
                }
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_record, container, false);
        activity = getActivity();
        bottomBar = rootView.findViewById(R.id.bottom_bar);
        closeButton = rootView.findViewById(R.id.close_btn);
        recordButton = rootView.findViewById(R.id.record_btn);
        timerText = rootView.findViewById(R.id.timer);
        nameInputLayout = rootView.findViewById(R.id.name_layout);
        nameEditText = rootView.findViewById(R.id.name);
        hintText = rootView.findViewById(R.id.drag_hint);

        // A host other than RecordActivity leaves isEditing false and the header untouched.
        if (activity instanceof RecordActivity) {
            existingRecordingPath = ((RecordActivity) activity).audioFileName;
            if (existingRecordingPath == null || existingRecordingPath.equals("")) {
                isEditing = false;
                ((RecordActivity) activity).headerView.setText("Create a Recording");
            } else {
                isEditing = true;
                ((RecordActivity) activity).headerView.setText("Edit Recording");
            }
        }

        if (!isEditing) {
            showInitialState();
        } else {
            showEditState();
        }


        // Close
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

        // Record button
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The permission is checked on every tap, so a take can start or stop only once
                // RECORD_AUDIO is granted; a denial shows a dialog and leaves the state as it was.
                TedPermission.with(activity)
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                toggleRecording();
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> arrayList) {
                                AppUtils.showPermissionDialog(activity, "Microphone permission is required to start recording");
                            }
                        })
                        .setPermissions("android.permission.RECORD_AUDIO")
                        .check();
            }
        });


        ////////////////////////////WaveForm visualizer


        visualizer = rootView.findViewById(R.id.visualizer);
        // Created here, before any tap can start a take, since startRecording posts to it.
        amplitudeHandler = new Handler();


        return rootView;
    }

    @Override
    public void onDestroy() {
        // stopRecording also switches to the save state and releases the recorder.
        super.onDestroy();
        // Leaving the screen while recording ends the take.
        if (isRecording)
            stopRecording();
    }
}
