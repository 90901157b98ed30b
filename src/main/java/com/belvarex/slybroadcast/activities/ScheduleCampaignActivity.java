/*
 * Lets the user pick a date, a start time and an optional end time, then either creates a new
 * campaign or reschedules an existing one. onCreate reads intent extras to choose the mode: a new
 * campaign carries its title, list, audio, caller and mobile-only details for CreateCampaignTask,
 * while a reschedule carries only a campaign id for CampaignRescheduleTask. The picker callbacks
 * store each choice as a display string in date, startTime or endTime. updateScheduleButton
 * enables the schedule button once a date and a start time are both set. On submit the strings are
 * joined, converted from the display pattern to the server pattern and sent by the task; on
 * success the activity returns RESULT_OK and finishes.
 */
package com.belvarex.slybroadcast.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.asyncs.CampaignRescheduleTask;
import com.belvarex.slybroadcast.asyncs.CreateCampaignTask;
import com.belvarex.slybroadcast.components.CustTextView;
import com.belvarex.slybroadcast.utils.ApiConstants;
import com.belvarex.slybroadcast.utils.AppUtils;
import com.ralridor.asyncs.ProgressAsyncTask;
import com.ralridor.utils.AndroidUtils;
import com.ralridor.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ScheduleCampaignActivity extends BaseTransitionActivity {
    CustTextView scheduleButton, dateButton, startTimeButton, endTimeView, startTimeLabel;
    ImageView imageView;
    CustTextView titleView;
    Activity activity;
    Calendar calendar;

    /**
     * Display strings for the user's choices; an empty string means "not chosen yet", which is
     * what updateScheduleButton and the end-time click handler test for.
     */
    String date, startTime, endTime;
    TextView noteView;
    /**
     * Stay empty in reschedule mode; in create mode they are overwritten from the intent, and any
     * extra that is absent becomes null.
     */
    String campaignTitle = "", listId = "", audioFileName = "", callerId = "", mobileOnly = "";
    /**
     * displayDateFormat parses the date label plus a time from formatTime, e.g. "Tue, Jun 23 2016"
     * + " " + "3:23 PM".
     */
    String serverDateFormat = "yyyy-MM-dd HH:mm:SS", displayDateFormat = "EEE, MMM dd yyyy hh:mm aa";
    /*for reschedule*/
    String campaignId = "";
    /**
     * Read once in onCreate from the "toReschedule" extra; the schedule button's handler branches
     * on it.
     */
    boolean isReschedule;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_campaign);
        activity = this;
        startTimeLabel = findViewById(R.id.start_time_label);
        date = "";
        startTime = "";
        endTime = "";
        noteView = findViewById(R.id.note_label);
        // x and y are fixed clock times in US Eastern. They are parsed with xFormat and printed
        // with yFormat in the ApiConstants.timezone zone, so the note shows the blocked window in
        // the delivery zone.
        String x = "3:00am", xFormat = "hh:mmaa", yFormat = "h:mmaa";

        String fromZoneId = "US/Eastern",
                toZoneId = ApiConstants.timezone;

        //convert the blocked hours from US Eastern time to ApiConstants.timezone
        x = DateUtils.convertDateWithZones(x, xFormat, yFormat, Locale.ENGLISH,
                TimeZone.getTimeZone(fromZoneId), TimeZone.getTimeZone(toZoneId));

        String y = "4:59am";
        y = DateUtils.convertDateWithZones(y, xFormat, yFormat, Locale.ENGLISH,
                TimeZone.getTimeZone(fromZoneId), TimeZone.getTimeZone(toZoneId));

        String noteText = "Note 1: All Campaigns Delivered In " + ApiConstants.timezone + "." +
                "\n\nNote 2: Campaigns cannot be sent between " + x + " and " + y + " (" + ApiConstants.timezoneCode + ").";

        // Lowercases the AM/PM markers anywhere in the note, so the converted times read like
        // "3:00am".
        noteText = noteText.replace("AM", "am");
        noteText = noteText.replace("PM", "pm");
        noteView.setText(noteText);
        startTimeLabel.setText("Start Time \n(" + ApiConstants.timezone + ")");

        titleView = findViewById(R.id.title);
        imageView = findViewById(R.id.back_btn);
        imageView.setVisibility(View.GONE);
        scheduleButton = findViewById(R.id.schedule_btn);
        endTimeView = findViewById(R.id.end_time_txt);
        startTimeButton = findViewById(R.id.start_time_btn);
        dateButton = findViewById(R.id.date_btn);

        // Starts disabled; only updateScheduleButton re-enables it once both a date and a start
        // time exist.
        AndroidUtils.disableView(scheduleButton);
        titleView.setText("Schedule Campaign");
        // Holds the chosen date and seeds the date picker, so reopening the dialog starts at the
        // last picked day rather than today.
        calendar = Calendar.getInstance();
        isReschedule = getIntent().getBooleanExtra("toReschedule", false);
        try {

            if (!isReschedule) {
                /*receive campaign data for scheduling it*/
                campaignTitle = getIntent().getStringExtra("campaignTitle");
                listId = getIntent().getStringExtra("listId");
                audioFileName = getIntent().getStringExtra("audioFileName");
                callerId = getIntent().getStringExtra("callerId");
                mobileOnly = getIntent().getStringExtra("mobileOnly");
                AppUtils.logDebug("mobileOnly>>>>>>>>>>." + mobileOnly);
            } else {
                /*receive camp id (only the time will be updated)*/
                campaignId = getIntent().getStringExtra("campaignId");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog d = new DatePickerDialog(activity, dateSetListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                // The minimum is the current instant, so days before today cannot be picked.
                d.getDatePicker().setMinDate(Calendar.getInstance().getTime().getTime());
                d.show();
            }
        });
        startTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStartTimePicker();
            }
        });
        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An end time is checked against the start time, so it cannot be chosen until a
                // start time exists.
                if (startTime.equals(""))
                    Toast.makeText(activity, "Select start time first", Toast.LENGTH_SHORT).show();
                else
                    showEndTimePicker();
            }
        });
        scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isReschedule) {
                    scheduleCampaign();
                } else {
                    String startDateTime = date + " " + startTime; /*"Tue, Jun 23 2016","3:23 AM"*/
                    AppUtils.logDebug("startDateTime>>>>>>>>>>>>>>>>>>>" + startDateTime);

                    // The date and start time are reformatted together; the end time below reuses
                    // the same date, so both times fall on one day.
                    String startDateTimeFormatted = DateUtils.reformatDate(startDateTime, displayDateFormat, serverDateFormat, Locale.US);
                    String endDateTimeFormatted = "";
                    // With no end time chosen, an empty string is sent instead of a reformatted
                    // value.
                    if (!endTime.equals("")) {
                        String endDateTime = date + " " + endTime;
                        AppUtils.logDebug("endDateTime>>>>>>>>>>>>>>>>>>>" + endDateTime);
                        endDateTimeFormatted = DateUtils.reformatDate(endDateTime, displayDateFormat, serverDateFormat, Locale.US);
                    }
                    AppUtils.logDebug("startDateTimeFormatted>>>>>>>>>>>>>>>>>>>" + startDateTimeFormatted);
                    AppUtils.logDebug("endDateTimeFormatted>>>>>>>>>>>>>>>>>>>" + endDateTimeFormatted);
                    new CampaignRescheduleTask(activity, campaignId,
                            startDateTimeFormatted, endDateTimeFormatted, new ProgressAsyncTask.ResultCallback() {
                        @Override
                        public void onSuccess(Object ob) {
                            setResult(RESULT_OK);
                            ScheduleCampaignActivity.this.finish();
                        }

                        // Failure does nothing here, so the screen stays open with the current
                        // selections.
                        @Override
                        public void onFailure(Object ob) {

                        }
                    }).start(true, true, false);
                }
            }
        });
    }

    /**
     * Copies only year, month and day into calendar, leaving its time fields as they were, then
     * refreshes the label and button state.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDateLabel();
        }

    };

    /**
     * Builds the server-format start and optional end from the display strings and submits a new
     * campaign with the details received in onCreate.
     */
    private void scheduleCampaign() {
        AppUtils.logDebug("callerId>>>>>>>>>>>>>>>>>>>" + callerId);
        AppUtils.logDebug("camptitle>>>>>>>>>>>>>>>>>>>" + campaignTitle);
        AppUtils.logDebug("listId>>>>>>>>>>>>>>>>>>>" + listId);
        AppUtils.logDebug("audioFileName>>>>>>>>>>>>>>>>>>>" + audioFileName);
        String startDateTime = date + " " + startTime; /*"Tue, Jun 23 2016","3:23 AM"*/
        AppUtils.logDebug("startDateTime>>>>>>>>>>>>>>>>>>>" + startDateTime);
        String endDateTimeFormatted = "";
        if (!endTime.equals("")) {
            String endDateTime = date + " " + endTime;
            AppUtils.logDebug("endDateTime>>>>>>>>>>>>>>>>>>>" + endDateTime);
            endDateTimeFormatted = DateUtils.reformatDate(endDateTime, displayDateFormat, serverDateFormat, Locale.US);
        }

        String startDateTimeFormatted = DateUtils.reformatDate(startDateTime, displayDateFormat, serverDateFormat, Locale.US);

        AppUtils.logDebug("startDateTimeFormatted>>>>>>>>>>>>>>>>>>>" + startDateTimeFormatted);
        AppUtils.logDebug("endDateTimeFormatted>>>>>>>>>>>>>>>>>>>" + endDateTimeFormatted);

        // This constructor takes the end time before the start time, unlike
        // CampaignRescheduleTask.
        new CreateCampaignTask(activity, listId, audioFileName, callerId,
                campaignTitle, endDateTimeFormatted, startDateTimeFormatted, false, mobileOnly, new ProgressAsyncTask.ResultCallback() {
            @Override
            public void onSuccess(Object ob) {
                setResult(RESULT_OK);
                ScheduleCampaignActivity.this.finish();
            }

            @Override
            public void onFailure(Object ob) {

            }
        }).start(true, true, false);
    }

    /**
     * Uses the date part of displayDateFormat with Locale.US, so the string parses back when
     * joined with a time.
     */
    private void updateDateLabel() {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM dd yyyy", Locale.US);
        date = sdf.format(calendar.getTime());
        dateButton.setText(date);
        updateScheduleButton();
    }

    /**
     * Converts a 24-hour picker value to 12-hour text with an unpadded hour and a two-digit
     * minute. Examples: (0, 5) gives "12:05 AM", (12, 30) gives "12:30 PM", (15, 7) gives "3:07
     * PM" and (9, 45) gives "9:45 AM".
     */
    private String formatTime(int hourOfDay, int minute) {
        int hour = 0;
        String unit = "PM";
        if (hourOfDay > 12) {
            hour = hourOfDay - 12;
        } else if (hourOfDay == 0) {
            hour = 12;
            unit = "AM";
        } else if (hourOfDay == 12) {
            hour = 12;
        } else {
            hour = hourOfDay;
            unit = "AM";
        }
        String timeStr = minute < 10 ? hour + ":0" + minute + " " + unit
                : hour + ":" + minute + " " + unit;
        return timeStr;
    }

    /**
     * Parses both strings as times on the same base day and returns true only when userTime is
     * strictly earlier. Equal times count as not before. If either string fails to parse, the
     * result is false, so the end time is accepted. Example: start "3:00 PM" and end "2:59 PM"
     * give true.
     */
    private boolean isTimeBefore(String startTime, String userTime) {
        boolean before = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        try {
            Date d1 = simpleDateFormat.parse(startTime);
            Date d2 = simpleDateFormat.parse(userTime);
            before = d2.before(d1);
            return before;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens a 12-hour dialog preset to the current time.
     */
    private void showStartTimePicker() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                startTime = formatTime(selectedHour, selectedMinute);
                startTimeButton.setText(startTime);
                // A new start time clears the end time, because the old end might now be earlier
                // than the start.
                endTime = "";
                endTimeView.setText(endTime);
                updateScheduleButton();
            }
        }, hour, minute, false);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Must run after every change to date or startTime so the button state matches the current
     * choices; endTime does not affect it.
     */
    private void updateScheduleButton() {
        if (!date.equals("") && !startTime.equals("")) {
            AndroidUtils.enableView(scheduleButton);
        } else {
            AndroidUtils.disableView(scheduleButton);
        }
    }

    /**
     * Only times are compared, not dates, because start and end share the single chosen date.
     */
    private void showEndTimePicker() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String endTimeStr = formatTime(selectedHour, selectedMinute);
                boolean beforeStart = isTimeBefore(startTime, endTimeStr);
                // A rejected end time leaves endTime at its previous value, which is empty if the
                // start time changed since.
                if (beforeStart)
                    Toast.makeText(activity, getResources().getString(R.string.msg_end_time_before_start), Toast.LENGTH_SHORT).show();
                else {
                    endTime = formatTime(selectedHour, selectedMinute);
                    endTimeView.setText(endTime);
                    updateScheduleButton();
                }
            }
        }, hour, minute, false);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }
}
