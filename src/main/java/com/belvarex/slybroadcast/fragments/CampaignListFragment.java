/*
 * Shows the user's campaigns in four horizontally scrolling rows (running, scheduled, completed
 * and paused) along with the remaining message balance, and lets the user preview each campaign's
 * audio and manage the campaign. reloadCampaigns first asks RemainingMessagesTask for the balance,
 * then GetAllCampaignsTask for a map of campaign lists keyed by the STATUS_ constants.
 * showCampaigns stores that map in campaignsByStatus and rebuilds each row with one inflated card
 * per campaign, in list order. Play buttons set the selected flag on the same list objects the map
 * holds, and refreshItemIcons repaints the icons by matching each row's child index to the list
 * index. Pause, resume, stop, delete and reschedule go through dialogs, and on success they reset
 * scrolling and reload everything.
 */
package com.belvarex.slybroadcast.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.activities.CampaignDetailsActivity;
import com.belvarex.slybroadcast.activities.HomeActivity;
import com.belvarex.slybroadcast.activities.ScheduleCampaignActivity;
import com.belvarex.slybroadcast.activities.UpdatePlanActivity;
import com.belvarex.slybroadcast.asyncs.DownloadAudioTask;
import com.belvarex.slybroadcast.asyncs.RemainingMessagesTask;
import com.belvarex.slybroadcast.asyncs.TimezoneTask;
import com.belvarex.slybroadcast.asyncs.CampaignManageTask;
import com.belvarex.slybroadcast.asyncs.GetAllCampaignsTask;
import com.belvarex.slybroadcast.beans.ScheduledEpisode;
import com.belvarex.slybroadcast.beans.TimeZoneInfo;
import com.belvarex.slybroadcast.components.CustTextView;
import com.belvarex.slybroadcast.utils.ApiConstants;
import com.belvarex.slybroadcast.utils.AlertDialogFragment;
import com.belvarex.slybroadcast.utils.AppUtils;
import com.ralridor.asyncs.ProgressAsyncTask.ResultCallback;
import com.ralridor.utils.AndroidUtils;
import com.ralridor.utils.DateUtils;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * getInstance hands out one shared instance, which the static instance field keeps until
 * clearInstance drops it. The root view is also kept across onCreateView calls, so view binding
 * and the first load happen only once per instance.
 */
public class CampaignListFragment extends BaseListFragment {

    /**
     * Row containers, one per status. Cards are added in list order, so child i of a row always
     * stands for element i of the matching list in campaignsByStatus; refreshItemIcons relies on
     * that pairing.
     */
    LinearLayout doneList, scheduledList, runningList, pausedList;
    /**
     * The extra list containers are bound in bindViews but no other code in this class reads them.
     */
    LinearLayout contentLayout, extraListOne, extraListTwo, extraListThree, extraListFour;
    SwipeRefreshLayout swipeRefreshLayout;
    View rootView;
    /**
     * Backing field for getInstance; it stays set until clearInstance nulls it, so the same
     * fragment and its cached rootView are reused.
     */
    static CampaignListFragment instance;
    LayoutInflater layoutInflater;
    Activity activity;
    /**
     * The four badge icons are looked up and hidden in bindViews, and nothing here shows them
     * again.
     */
    ImageView firstBadgeIcon;
    ImageView secondBadgeIcon;
    ImageView thirdBadgeIcon;
    ImageView fourthBadgeIcon;

    /**
     * Keys of the map that showCampaigns reads. They are also passed to setSelectedCampaign to say
     * which row's play button was pressed.
     */
    public static final String STATUS_DONE = "done";
    public static final String STATUS_SCHEDULED = "scheduled";
    public static final String STATUS_RUNNING = "running";
    public static final String STATUS_PAUSED = "paused";
    /**
     * Shows the remaining message balance. showCampaigns writes it with thousands separators when
     * the value parses as an int, and as the raw string otherwise.
     */
    CustTextView remainingMessagesText;
    /**
     * Pattern that each campaign's getDate() string is parsed with before it is reformatted to
     * displayDateFormat; if parsing fails, the raw string is shown instead.
     */
    String inputDateFormat = "yyyy-MM-dd HH:mm:SS";

    /**
     * Display pattern for campaign times. For example, 15:05 comes out as "3:05 PM - " followed by
     * month/day/two-digit year, and ApiConstants.timezoneCode is then inserted after the AM/PM
     * marker.
     */
    String displayDateFormat = "h:mm aa - MM/dd/yy";

    /**
     * Row titles. Each one gets a count such as "Running (3)", and its parent is hidden when the
     * row is empty.
     */
    CustTextView runningHeader, scheduledHeader, doneHeader, pausedHeader;
    ScrollView scrollView;
    /**
     * One horizontal scroller per row. resetScrollPositions scrolls these and scrollView back to
     * the start after every reload triggered by an action.
     */
    HorizontalScrollView firstHorizontalScroll, secondHorizontalScroll, thirdHorizontalScroll,
            fourthHorizontalScroll;
    CustTextView updatePlanButton;
    /**
     * The three task fields are kept so that onResume can check the running flags of the two
     * campaign loads and bring the spinner back if one is still in flight.
     */
    RemainingMessagesTask remainingMessagesTask;
    GetAllCampaignsTask campaignListTask;
    TimezoneTask settingsTask;
    /**
     * Latest data from GetAllCampaignsTask, holding the same list objects the row listeners
     * captured. It is null until the first successful load, and every reader wraps its use in a
     * try block that catches the resulting exception.
     */
    HashMap<String, ArrayList<ScheduledEpisode>> campaignsByStatus;
    /**
     * Made visible only when all four lists come back empty.
     */
    CustTextView emptyStateText;


    /**
     * Rebuilds the running row from scratch. Each card shows the phone number, type, recipient
     * count, a progress bar from getCount() and the author. Its play button toggles audio preview,
     * and its pause button opens the pause-or-stop dialog.
     */
    private void populateRunningList(final ArrayList<ScheduledEpisode> campaigns) {
        try {
            // Clearing first stops cards from an earlier load from stacking up, because this
            // method runs on every reload.
            runningList.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hides the header's parent when the list is empty, so an empty row takes no space.
        if (campaigns.size() == 0)
            ((View) runningHeader.getParent()).setVisibility(View.GONE);

        else {
            runningHeader.setText("Running (" + campaigns.size() + ")");
            ((View) runningHeader.getParent()).setVisibility(View.VISIBLE);
        }


        // Creates one card per campaign, in list order, which keeps child index equal to list
        // index.
        for (int i = 0; i < campaigns.size(); i++) {
            // Inflating with the row as parent but attachToRoot false gives the view LinearLayout
            // params without adding it yet; addView at the end of the loop attaches it.
            View view = layoutInflater.inflate(R.layout.view_campaign_list_item, runningList, false);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            // Each card is 34/40 of the screen width, multiplied first so the integer division
            // keeps precision: on a 1080 px screen, 1080 * 34 / 40 = 918 px, which leaves part of
            // the next card in view.
            params.width = AndroidUtils.getScreenWidth(activity) * 34 / 40;
            View progressTextView = view.findViewById(R.id.campaignStatusBar);
            TextView timeText = view.findViewById(R.id.campaignTime);
            TextView statusTextView = view.findViewById(R.id.campaignStatus);
            TextView recipientsText = view.findViewById(R.id.campaignRecipients);
            ImageView playButton = view.findViewById(R.id.playButton);
            ImageView pauseButton = view.findViewById(R.id.pauseButton);
            CustTextView listNameText = view.findViewById(R.id.authImagesLayout);
            TextView campaignTitle = view.findViewById(R.id.campaignTitle);

            RelativeLayout campaignStatusLayout = view.findViewById(R.id.campaignStatusLayout);


            TextView recipientsTitle = view.findViewById(R.id.recipientsTitle);
            // getLink() holds the number that AppUtils.formatPhoneNumber turns into the card's
            // title.
            recipientsTitle.setText(AppUtils.formatPhoneNumber(activity, campaigns.get(i).getLink()));
            statusTextView.setText("Running");
            campaignTitle.setText(campaigns.get(i).getType());
            timeText.setText("Campaign being delivered");

            try {
                Integer.parseInt(campaigns.get(i).getCount());
                Integer.parseInt(campaigns.get(i).getSubtitle());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The singular form is used for any count of 1 or less, so "1" and "0" both give
            // "Recipient" and "5" gives "5 Recipients". A value that isn't an int, null included,
            // throws NumberFormatException and falls back to the plural form.
            try {
                if (Integer.parseInt(campaigns.get(i).getSubtitle()) > 1)
                    recipientsText.setText(campaigns.get(i).getSubtitle() + " Recipients");
                else
                    recipientsText.setText(campaigns.get(i).getSubtitle() + " Recipient");
            } catch (NumberFormatException e) {
                e.printStackTrace();
                recipientsText.setText(campaigns.get(i).getSubtitle() + " Recipients");
            }
            // getCount() is read as a percentage string, and the bar is sized to that share of the
            // status layout.
            adjustPercentageBar(campaignStatusLayout, progressTextView, campaigns.get(i).getCount());
            // setHighlightedText takes a list of names, so the single author is wrapped in a
            // one-element list.
            ArrayList<String> listNames = new ArrayList<>();
            listNames.add(campaigns.get(i).getAuthor());
            try {
                AppUtils.setHighlightedText(activity, listNameText, listNames);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The index is stored as the tag, and each listener reads it back to find its campaign
            // in the captured list.
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    Intent intent = new Intent(activity, CampaignDetailsActivity.class);
                    // Hands the campaign to the details screen as a Serializable extra. An OK
                    // result there comes back through onActivityResult and triggers a reload.
                    intent.putExtra("campaignBean", (Serializable) campaigns.get(pos));
                    startActivityForResult(intent, 1123);
                }
            });
            playButton.setTag(i);
            playButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();

                    // Pressing play on the campaign that is already selected stops the preview and
                    // clears the mark. Otherwise the audio is downloaded and this card becomes the
                    // only selected one.
                    if (campaigns.get(pos).isSelected()) {
                        campaigns.get(pos).setSelected(false);

                        ((HomeActivity) activity).closePlayer();
                        refreshItemIcons();
                    } else {
                        // The row key tells setSelectedCampaign which list pos belongs to.
                        playAudioAndSelect(campaigns.get(pos).getUrl(), CampaignListFragment.STATUS_RUNNING, pos);
                    }
                }
            });

            pauseButton.setTag(i);
            pauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    // Running campaigns offer pause or stop.
                    showPauseOrStopDialog(campaigns.get(pos));
                }
            });
            // Added in loop order, which keeps the child/list index pairing that refreshItemIcons
            // needs.
            runningList.addView(view);
        }
    }

    /**
     * Rebuilds the paused row in the same way as the running row. Each card also shows the
     * campaign's formatted time, and its second button opens the resume-or-stop dialog.
     */
    private void populatePausedList(final ArrayList<ScheduledEpisode> campaigns) {
        try {
            // Clears the cards from the last load before rebuilding.
            pausedList.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty list hides the whole paused section.
        if (campaigns.size() == 0)
            ((View) pausedHeader.getParent()).setVisibility(View.GONE);

        else {
            pausedHeader.setText("Paused (" + campaigns.size() + ")");
            ((View) pausedHeader.getParent()).setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < campaigns.size(); i++) {
            View view = layoutInflater.inflate(R.layout.view_campaign_list_item, pausedList, false);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            // Same card width as the other rows: 34/40 of the screen width.
            params.width = AndroidUtils.getScreenWidth(activity) * 34 / 40;
            View progressTextView = view.findViewById(R.id.campaignStatusBar);

            TextView timeText = view.findViewById(R.id.campaignTime);
            TextView statusTextView = view.findViewById(R.id.campaignStatus);
            TextView recipientsText = view.findViewById(R.id.campaignRecipients);
            ImageView playButton = view.findViewById(R.id.playButton);
            ImageView pauseButton = view.findViewById(R.id.pauseButton);

            CustTextView listNameText = view.findViewById(R.id.authImagesLayout);

            TextView recipientsTitle = view.findViewById(R.id.recipientsTitle);
            recipientsTitle.setText(AppUtils.formatPhoneNumber(activity, campaigns.get(i).getLink()));
            statusTextView.setText("Paused");
            RelativeLayout campaignStatusLayout = view.findViewById(R.id.campaignStatusLayout);
            TextView campaignTitle = view.findViewById(R.id.campaignTitle);
            campaignTitle.setText(campaigns.get(i).getType());

            // If conversion fails, the raw date string from the campaign is shown instead.
            String time = "";
            try {
                time = DateUtils.convertDate(campaigns.get(i).getDate(), inputDateFormat, displayDateFormat,
                        Locale.ENGLISH);
                // Adds the zone code after the AM/PM marker. With a code of "UTC", "3:05 PM - ..."
                // becomes "3:05 PM UTC - ...". The display pattern gives one marker, so only one
                // of the two replacements changes anything.
                time = time.replace("PM", "PM " + ApiConstants.timezoneCode);
                time = time.replace("AM", "AM " + ApiConstants.timezoneCode);
                timeText.setText(time);
            } catch (Exception e) {
                e.printStackTrace();
                timeText.setText(campaigns.get(i).getDate());
            }

            try {
                Integer.parseInt(campaigns.get(i).getCount());
                Integer.parseInt(campaigns.get(i).getSubtitle());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Same pluralization as the other rows: anything over 1 is plural, and a
                // non-numeric value falls back to "Recipients".
                if (Integer.parseInt(campaigns.get(i).getSubtitle()) > 1)
                    recipientsText.setText(campaigns.get(i).getSubtitle() + " Recipients");
                else
                    recipientsText.setText(campaigns.get(i).getSubtitle() + " Recipient");
            } catch (NumberFormatException e) {
                e.printStackTrace();
                recipientsText.setText(campaigns.get(i).getSubtitle() + " Recipients");
            }
            // The bar width comes from the campaign's getCount() percentage.
            adjustPercentageBar(campaignStatusLayout, progressTextView, campaigns.get(i).getCount());

            ArrayList<String> listNames = new ArrayList<>();
            listNames.add(campaigns.get(i).getAuthor());

            try {
                AppUtils.setHighlightedText(activity, listNameText, listNames);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The tag carries the list index used by all three listeners on this card.
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    Intent intent = new Intent(activity, CampaignDetailsActivity.class);
                    intent.putExtra("campaignBean", (Serializable) campaigns.get(pos));
                    startActivityForResult(intent, 1123);
                }
            });
            playButton.setTag(i);
            playButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();

                    // Toggles preview exactly as in the running row, but selects within the paused
                    // list.
                    if (campaigns.get(pos).isSelected()) {
                        campaigns.get(pos).setSelected(false);

                        ((HomeActivity) activity).closePlayer();
                        refreshItemIcons();
                    } else {
                        playAudioAndSelect(campaigns.get(pos).getUrl(), CampaignListFragment.STATUS_PAUSED, pos);
                    }
                }
            });

            pauseButton.setTag(i);
            pauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    // Paused campaigns offer resume or stop.
                    showResumeOrStopDialog(campaigns.get(pos));
                }
            });
            // Order of addView matches list order.
            pausedList.addView(view);
        }
    }

    /**
     * Rebuilds the scheduled row. Each card shows the time converted with the zone code, and its
     * second button opens the reschedule-or-delete dialog.
     */
    private void populateScheduledList(final ArrayList<ScheduledEpisode> campaigns) {
        try {
            // Old cards are removed so each load starts empty.
            scheduledList.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty scheduled list hides its header's parent.
        if (campaigns.size() == 0)

            ((View) scheduledHeader.getParent()).setVisibility(View.GONE);
        else {

            scheduledHeader.setText("Scheduled (" + campaigns.size() + ")");

            ((View) scheduledHeader.getParent()).setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < campaigns.size(); i++) {
            View view = layoutInflater.inflate(R.layout.view_campaign_list_item, scheduledList, false);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            // Card width matches the other rows: 34/40 of the screen width.
            params.width = AndroidUtils.getScreenWidth(activity) * 34 / 40;
            View progressTextView = view.findViewById(R.id.campaignStatusBar);
            TextView timeText = view.findViewById(R.id.campaignTime);
            TextView statusTextView = view.findViewById(R.id.campaignStatus);
            TextView recipientsText = view.findViewById(R.id.campaignRecipients);
            ImageView playButton = view.findViewById(R.id.playButton);
            ImageView pauseButton = view.findViewById(R.id.pauseButton);
            CustTextView listNameText = view.findViewById(R.id.authImagesLayout);
            TextView recipientsTitle = view.findViewById(R.id.recipientsTitle);
            recipientsTitle.setText(AppUtils.formatPhoneNumber(activity, campaigns.get(i).getLink()));
            statusTextView.setText("Scheduled");

            try {
                // The recipient label uses the plural only when the parsed count exceeds 1, and
                // falls back to the plural when parsing fails.
                if (Integer.parseInt(campaigns.get(i).getSubtitle()) > 1)
                    recipientsText.setText(campaigns.get(i).getSubtitle() + " Recipients");
                else
                    recipientsText.setText(campaigns.get(i).getSubtitle() + " Recipient");
            } catch (NumberFormatException e) {
                e.printStackTrace();
                recipientsText.setText(campaigns.get(i).getSubtitle() + " Recipients");
            }

            RelativeLayout campaignStatusLayout = view.findViewById(R.id.campaignStatusLayout);
            TextView campaignTitle = view.findViewById(R.id.campaignTitle);
            campaignTitle.setText(campaigns.get(i).getType());

            String time = "";
            try {
                // Uses Locale.ENGLISH so AM/PM come out as the English markers that the replace
                // calls below search for.
                time = DateUtils.convertDate(campaigns.get(i).getDate(), inputDateFormat, displayDateFormat,
                        Locale.ENGLISH);
                // Debug logging of the raw and converted time and the device's default zone; it
                // does not change what is displayed.
                AppUtils.logDebug("DeliveryTime>>>>>>>>>>>>>>" + campaigns.get(i).getDate());
                AppUtils.logDebug("date>>>>>>date>>>>>>>>" + time);

                AppUtils.logDebug("TimeZone.getDefault()>>>>>>>>>>>>>>>>>" + TimeZone.getDefault().getDisplayName());

                // WRONG NAME
                AppUtils.logDebug("TimeZone.getDefault()>>>>>>>>>>>>>>>>>"
                        + TimeZone.getTimeZone("US/Eastern").getDisplayName());

                // The zone code is appended after whichever AM/PM marker the formatted time
                // contains.
                time = time.replace("PM", "PM " + ApiConstants.timezoneCode);
                time = time.replace("AM", "AM " + ApiConstants.timezoneCode);
                timeText.setText(time);
            } catch (Exception e) {
                e.printStackTrace();
                // If conversion fails, the unconverted date string is displayed.
                timeText.setText(campaigns.get(i).getDate());
            }
            // Scheduled cards size their bar from getCount() as well.
            adjustPercentageBar(campaignStatusLayout, progressTextView, campaigns.get(i).getCount());
            ArrayList<String> listNames = new ArrayList<>();
            listNames.add(campaigns.get(i).getAuthor());
            try {
                AppUtils.setHighlightedText(activity, listNameText, listNames);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The stored index locates the campaign inside the listener closures.
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    Intent intent = new Intent(activity, CampaignDetailsActivity.class);
                    intent.putExtra("campaignBean", (Serializable) campaigns.get(pos));
                    startActivityForResult(intent, 1123);
                }
            });
            playButton.setTag(i);
            playButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();

                    // Stops preview if this card is already selected, otherwise downloads and
                    // selects it within the scheduled list.
                    if (campaigns.get(pos).isSelected()) {
                        campaigns.get(pos).setSelected(false);

                        ((HomeActivity) activity).closePlayer();
                        refreshItemIcons();
                    } else {
                        playAudioAndSelect(campaigns.get(pos).getUrl(), STATUS_SCHEDULED, pos);
                    }
                }
            });

            pauseButton.setTag(i);
            pauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    // Scheduled campaigns offer reschedule or delete.
                    showRescheduleOrDeleteDialog(campaigns.get(pos));
                }
            });
            // Keeps child index equal to list index.
            scheduledList.addView(view);
        }
    }

    /**
     * Rebuilds the completed row. These cards have no management button, always show a full bar,
     * and still allow audio preview and opening the details screen.
     */
    private void populateDoneList(final ArrayList<ScheduledEpisode> campaigns) {
        try {
            // The row is emptied before new cards are added.
            doneList.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A completed list with nothing in it hides its section.
        if (campaigns.size() == 0) {
            ((View) doneHeader.getParent()).setVisibility(View.GONE);
        } else {

            doneHeader.setText("Completed (" + campaigns.size() + ")");

            ((View) doneHeader.getParent()).setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < campaigns.size(); i++) {

            AppUtils.logDebug("sentArray>>>>Home>>>>" + campaigns.get(i).getTitle());

            View view = layoutInflater.inflate(R.layout.view_campaign_list_item, doneList, false);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            // Width is 34/40 of the screen, as in every other row.
            params.width = AndroidUtils.getScreenWidth(activity) * 34 / 40;

            View progressTextView = view.findViewById(R.id.campaignStatusBar);
            TextView timeText = view.findViewById(R.id.campaignTime);
            TextView statusTextView = view.findViewById(R.id.campaignStatus);
            TextView recipientsText = view.findViewById(R.id.campaignRecipients);

            ImageView playButton = view.findViewById(R.id.playButton);
            ImageView pauseButton = view.findViewById(R.id.pauseButton);
            // INVISIBLE rather than GONE keeps the button's space, so completed cards keep the
            // same layout as the other rows.
            pauseButton.setVisibility(View.INVISIBLE);
            CustTextView listNameText = view.findViewById(R.id.authImagesLayout);
            TextView recipientsTitle = view.findViewById(R.id.recipientsTitle);

            RelativeLayout campaignStatusLayout = view.findViewById(R.id.campaignStatusLayout);
            TextView campaignTitle = view.findViewById(R.id.campaignTitle);

            recipientsTitle.setText(AppUtils.formatPhoneNumber(activity, campaigns.get(i).getLink()));
            statusTextView.setText("Completed");

            try {
                Integer.parseInt(campaigns.get(i).getCount());
                Integer.parseInt(campaigns.get(i).getSubtitle());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Counts above 1 get "Recipients", anything else numeric gets "Recipient", and
                // unparsable values get "Recipients".
                if (Integer.parseInt(campaigns.get(i).getSubtitle()) > 1)
                    recipientsText.setText(campaigns.get(i).getSubtitle() + " Recipients");
                else
                    recipientsText.setText(campaigns.get(i).getSubtitle() + " Recipient");
            } catch (NumberFormatException e) {
                e.printStackTrace();
                recipientsText.setText(campaigns.get(i).getSubtitle() + " Recipients");
            }

            campaignTitle.setText(campaigns.get(i).getType());
            String time = "";

            try {
                // This row formats with Locale.US, while the other rows use Locale.ENGLISH.
                time = DateUtils.convertDate(campaigns.get(i).getDate(), inputDateFormat,
                        displayDateFormat, Locale.US);
                // Inserts the zone code after AM or PM in the formatted time.
                time = time.replace("PM", "PM " + ApiConstants.timezoneCode);
                time = time.replace("AM", "AM " + ApiConstants.timezoneCode);
                timeText.setText(time);
            } catch (Exception e) {
                e.printStackTrace();
                // The raw date is shown when it cannot be converted.
                timeText.setText(campaigns.get(i).getDate());
            }

            // Completed campaigns always show a full bar
            adjustPercentageBar(campaignStatusLayout, progressTextView, "100");

            ArrayList<String> listNames = new ArrayList<>();
            listNames.add(campaigns.get(i).getAuthor());

            try {
                AppUtils.setHighlightedText(activity, listNameText, listNames);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Tag holds the list index read back by the click listeners.
            view.setTag(i);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    Intent intent = new Intent(activity, CampaignDetailsActivity.class);

                    AppUtils.logDebug(">>>>>>>>>>>>sentArray.get(pos)>>" + campaigns.get(pos).getTitle());

                    intent.putExtra("campaignBean", (Serializable) campaigns.get(pos));
                    startActivityForResult(intent, 1123);
                }
            });

            playButton.setTag(i);
            playButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();

                    // Same play toggle as the other rows, keyed to the done list.
                    if (campaigns.get(pos).isSelected()) {
                        campaigns.get(pos).setSelected(false);

                        ((HomeActivity) activity).closePlayer();
                        refreshItemIcons();
                    } else {
                        playAudioAndSelect(campaigns.get(pos).getUrl(), STATUS_DONE, pos);
                    }

                }
            });

            // Appends in list order so refreshItemIcons can pair children with campaigns.
            doneList.addView(view);
        }

    }

    // Sets the progress bar's width to the given percentage of the status layout's width
    public static void adjustPercentageBar(RelativeLayout campaignStatusLayout, View progressTextView,
                                           String strPercent) {
        // Any exception, such as a non-numeric or null percentage, is caught and leaves the bar at
        // its inflated width.
        try {
            AppUtils.logDebug("adjustPercentageBar>>>>>>>>>>>adjustPercentageBar>>>>>>>");
            AppUtils.logDebug("strPercent>>>>>>>>>>>adjustPercentageBar>>>>>>>" + strPercent);

            // Parsed as a double so fractional percentages are accepted and then rounded: "62.6"
            // becomes 62.6 and then 63.
            double tempPercent = Double.parseDouble(strPercent);
            AppUtils.logDebug("tempPercent>>>>>>>>>>>adjustPercentageBar>>>>>>>" + tempPercent);

            int t = (int) Math.round(tempPercent);

            AppUtils.logDebug("percent>>>>>>>>>>>adjustPercentageBar>>>>>>>" + t);

            final int t1 = t;
            // The width is read inside a posted runnable because a view reports 0 width until it
            // has been laid out, and cards built in a populate loop are not laid out yet.
            campaignStatusLayout.post(new Runnable() {
                @Override
                public void run() {
                    int totalWidth = campaignStatusLayout.getWidth();
                    // Multiplies before dividing so integer division does not drop the value: 63
                    // percent of a 400 px layout is 63 * 400 / 100 = 252 px.
                    int desiredWidthForPecentage = t1 * totalWidth / 100;
                    AppUtils.logDebug("desiredWidthForPecentage>>>>>>>>>>>>>>>>>>." + desiredWidthForPecentage);

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressTextView.getLayoutParams();
                    params.width = desiredWidthForPecentage;
                    progressTextView.setLayoutParams(params);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Drops the shared instance so the next getInstance call builds a new fragment with no cached
     * root view.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * Downloads a campaign's audio, hands it to HomeActivity's player, and marks the campaign at
     * pos in the row named by status as selected. The selection is marked only after the download
     * succeeds, and only when the host is a HomeActivity.
     */
    private void playAudioAndSelect(String s, String status, int pos) {

        // Only URLs starting with "b" or "r" are downloaded; any other value shows a toast and
        // leaves the selection unchanged.
        if (s.startsWith("b") || s.startsWith("r")) {
            DownloadAudioTask downloadAudioTask = new DownloadAudioTask(activity, s, new ResultCallback() {

                @Override
                public void onSuccess(Object result) {
                    // The task's result is the downloaded local file.
                    File pFile = (File) result;

                    // Any current playback is stopped before the new file is loaded. The player's
                    // own play button is then clicked to start it, and the icons are updated
                    // through setSelectedCampaign.
                    if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).stopPlayback();
                        ((HomeActivity) activity).showPlayer(pFile.getPath());
                        ((HomeActivity) activity).playButton.performClick();
                        setSelectedCampaign(status, pos);
                    }
                }

                @Override
                public void onFailure(Object result) {

                }
            });
            // A failed download runs the empty onFailure, so nothing changes on screen.
            downloadAudioTask.start(true, true, false);
        } else
            AndroidUtils.showToast(activity, "Audio file not found");

    }

    /**
     * Creates the fragment lazily on first call and returns the same object until clearInstance is
     * called.
     */
    public static CampaignListFragment getInstance() {
        if (instance == null)
            instance = new CampaignListFragment();
        return instance;
    }

    /**
     * Puts one load's results on screen. It shows the balance, stops the spinner, stores the map,
     * toggles the empty state, then rebuilds all four rows. The map must contain a list for every
     * STATUS_ key, since each list is read without a null check.
     */
    private void showCampaigns(String remMsgs, HashMap<String, ArrayList<ScheduledEpisode>> dataMap) {
        try {
            // Groups digits with commas: "1234567" becomes "1,234,567". An empty or non-numeric
            // string, such as the "" passed when the balance request fails, throws and is shown
            // unformatted.
            DecimalFormat formatter = new DecimalFormat("#,###,###");
            String text = formatter.format(Integer.parseInt(remMsgs));

            remainingMessagesText.setText(text);

        } catch (Exception e) {
            remainingMessagesText.setText(remMsgs);
            e.printStackTrace();
        }
        try {
            // Stops the pull-to-refresh spinner once data has arrived.
            swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stored before the rows are rebuilt so that refreshItemIcons and setSelectedCampaign see
        // the same lists the new card listeners captured. New lists replace any earlier selection
        // flags.
        campaignsByStatus = dataMap;
        ArrayList<ScheduledEpisode> doneList = dataMap.get(STATUS_DONE);
        ArrayList<ScheduledEpisode> scheduledList = dataMap.get(STATUS_SCHEDULED);
        ArrayList<ScheduledEpisode> runningList = dataMap.get(STATUS_RUNNING);
        ArrayList<ScheduledEpisode> pausedList = dataMap.get(STATUS_PAUSED);

        // The empty-state text appears only when every status list is empty; a single campaign in
        // any row hides it.
        if (doneList.size() == 0 && scheduledList.size() == 0 && runningList.size() == 0
                && pausedList.size() == 0) {
            emptyStateText.setVisibility(View.VISIBLE);
        } else {
            emptyStateText.setVisibility(View.GONE);
        }

        // Rows are rebuilt in this order, though each one touches only its own container and
        // header.
        populateRunningList(runningList);
        populateScheduledList(scheduledList);
        populateDoneList(doneList);

        populatePausedList(pausedList);
    }

    /**
     * Second step of a reload: fetches all campaigns and then shows them together with the balance
     * from the first step. On failure only the spinner is stopped, and the existing rows stay as
     * they were.
     */
    private void loadCampaigns(final String remMsgs) {
        // The spinner is started here, so it stays on from the campaign request until
        // showCampaigns or onFailure turns it off.
        showRefreshing();
        campaignListTask = new GetAllCampaignsTask(activity, new ResultCallback() {

            @Override
            public void onSuccess(Object result) {
                // The task's result is cast to the status-keyed map that showCampaigns expects.
                HashMap<String, ArrayList<ScheduledEpisode>> dataMap = (HashMap<String, ArrayList<ScheduledEpisode>>) result;
                showCampaigns(remMsgs, dataMap);
            }

            @Override
            public void onFailure(Object result) {

                // A failed load only stops the spinner.
                try {
                    swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        campaignListTask.start(false, false, false);
    }

    /**
     * Turns the pull-to-refresh spinner on. The call is posted so it runs on the UI thread's queue
     * after pending layout work, including the case where the view has just been created.
     */
    private void showRefreshing() {
        try {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets every row's play icon to the pause drawable for the selected campaign and to the play
     * drawable for all others. It matches the child at index i with list element i, so rows and
     * lists must come from the same load. Any mismatch, or a null map before the first load,
     * throws and is caught, which leaves the icons as they were.
     */
    private void refreshItemIcons() {
        try {
            for (int i = 0; i < scheduledList.getChildCount(); i++) {
                ImageView playBtn = scheduledList.getChildAt(i).findViewById(R.id.playButton);
                playBtn.setImageDrawable(
                        campaignsByStatus.get(STATUS_SCHEDULED).get(i).isSelected() ? ContextCompat
                                .getDrawable(activity, R.drawable.pause_button)
                                : ContextCompat.getDrawable(activity, R.drawable.play_button));
            }

            for (int i = 0; i < runningList.getChildCount(); i++) {
                ImageView playBtn = runningList.getChildAt(i).findViewById(R.id.playButton);
                playBtn.setImageDrawable(
                        campaignsByStatus.get(STATUS_RUNNING).get(i).isSelected() ? ContextCompat
                                .getDrawable(activity, R.drawable.pause_button)
                                : ContextCompat.getDrawable(activity, R.drawable.play_button));
            }

            for (int i = 0; i < doneList.getChildCount(); i++) {
                ImageView playBtn = doneList.getChildAt(i).findViewById(R.id.playButton);
                playBtn.setImageDrawable(
                        campaignsByStatus.get(STATUS_DONE).get(i).isSelected() ? ContextCompat.getDrawable(activity,
                                R.drawable.pause_button)
                                : ContextCompat.getDrawable(activity, R.drawable.play_button));
            }

            for (int i = 0; i < pausedList.getChildCount(); i++) {
                ImageView playBtn = pausedList.getChildAt(i).findViewById(R.id.playButton);
                playBtn.setImageDrawable(
                        campaignsByStatus.get(STATUS_PAUSED).get(i).isSelected() ? ContextCompat.getDrawable(activity,
                                R.drawable.pause_button)
                                : ContextCompat.getDrawable(activity, R.drawable.play_button));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up all views from rootView and hides the four badge icons. It also starts a timezone
     * fetch first without waiting for it, so times shown by the first load may use the zone code
     * that was set before.
     */
    private void bindViews() {
        // Starts the timezone request before the views are bound. Its result only updates
        // ApiConstants fields, so it does not depend on the views.
        loadSettings();
        remainingMessagesText = rootView.findViewById(R.id.totalCampaignCount);
        swipeRefreshLayout = rootView.findViewById(R.id.campaignSwipeRefresh);
        contentLayout = rootView.findViewById(R.id.contentLayout);
        doneList = rootView.findViewById(R.id.doneList);
        extraListOne = rootView.findViewById(R.id.extraListOne);
        scheduledList = rootView.findViewById(R.id.scheduledList);
        extraListTwo = rootView.findViewById(R.id.extraListTwo);
        runningList = rootView.findViewById(R.id.runningList);
        extraListThree = rootView.findViewById(R.id.extraListThree);
        pausedList = rootView.findViewById(R.id.pausedList);
        extraListFour = rootView.findViewById(R.id.extraListFour);

        runningHeader = rootView.findViewById(R.id.runningCampaignsHeader);
        scheduledHeader = rootView.findViewById(R.id.scheduledCampaignsHeader);
        doneHeader = rootView.findViewById(R.id.completedCampaignsHeader);
        pausedHeader = rootView.findViewById(R.id.pausedCampaignsHeader);
        firstBadgeIcon = rootView.findViewById(R.id.firstBadgeIcon);
        secondBadgeIcon = rootView.findViewById(R.id.secondBadgeIcon);
        thirdBadgeIcon = rootView.findViewById(R.id.thirdBadgeIcon);
        fourthBadgeIcon = rootView.findViewById(R.id.fourthBadgeIcon);
        // The badges start hidden, and nothing in this class shows them.
        firstBadgeIcon.setVisibility(View.GONE);
        secondBadgeIcon.setVisibility(View.GONE);
        thirdBadgeIcon.setVisibility(View.GONE);
        fourthBadgeIcon.setVisibility(View.GONE);

        scrollView = rootView.findViewById(R.id.campaigns_scroll);

        emptyStateText = rootView.findViewById(R.id.emptyStateText);

        firstHorizontalScroll = rootView.findViewById(R.id.firstHorizontalScroll);
        secondHorizontalScroll = rootView.findViewById(R.id.secondHorizontalScroll);
        thirdHorizontalScroll = rootView.findViewById(R.id.thirdHorizontalScroll);
        fourthHorizontalScroll = rootView.findViewById(R.id.fourthHorizontalScroll);
        updatePlanButton = rootView.findViewById(R.id.updatePlanButton);

    }

    /**
     * Asks for confirmation, then sends a delete request with the campaign's getTitle() value. On
     * success it scrolls everything back to the start and reloads; on failure nothing happens.
     */
    private void confirmDeleteCampaign(final ScheduledEpisode campaign) {
        com.ralridor.dialogs.AlertDialogFragment alertDialogFragment = new com.ralridor.dialogs.AlertDialogFragment();
        alertDialogFragment.setMessage("Are you sure you want to delete your campaign?");
        alertDialogFragment.setNegativeButton("No", null);
        alertDialogFragment.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Started only after "Yes"; "No" passes a null listener, which just dismisses the
                // dialog.
                new CampaignManageTask(activity, campaign.getTitle(), "delete_campaign", new ResultCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        // Scroll reset comes before the reload so the rebuilt rows appear from
                        // their first card.
                        resetScrollPositions();
                        reloadCampaigns();
                    }

                    @Override
                    public void onFailure(Object result) {

                    }
                }).start(true, true, false);
            }
        });
        alertDialogFragment.show(activity.getFragmentManager(), null);
    }

    /**
     * Dialog for a paused campaign. "Resume" sends the request right away and reloads on success,
     * while "Stop" goes through the confirmation in confirmStopCampaign.
     */
    private void showResumeOrStopDialog(final ScheduledEpisode campaign) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setPositiveButton("Resume", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The campaign is identified to the server by getTitle().
                new CampaignManageTask(activity, campaign.getTitle(), "resume_campaign", new ResultCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        resetScrollPositions();
                        reloadCampaigns();
                    }

                    @Override
                    public void onFailure(Object result) {

                    }
                }).start(true, true, false);
            }
        });
        // Stopping needs a second confirmation, unlike resuming.
        dialog.setNegativeButton("Stop", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmStopCampaign(campaign);
            }
        });
        dialog.setMessage("Resume or Stop Campaign");
        // Shown on the host activity's fragment manager.
        dialog.show(getActivity().getFragmentManager(), null);
    }

    /**
     * Dialog for a running campaign. "Pause" acts immediately and reloads on success, while "Stop"
     * asks for confirmation first.
     */
    private void showPauseOrStopDialog(final ScheduledEpisode campaign) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setPositiveButton("Pause", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A successful pause reloads the data; if the server reports the campaign as
                // paused, it then moves to the paused row.
                new CampaignManageTask(activity, campaign.getTitle(), "pause_campaign", new ResultCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        resetScrollPositions();
                        reloadCampaigns();
                    }

                    @Override
                    public void onFailure(Object result) {

                    }
                }).start(true, true, false);
            }
        });
        // Stop goes through the same confirmation as from the paused dialog.
        dialog.setNegativeButton("Stop", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmStopCampaign(campaign);
            }
        });
        dialog.setMessage("Pause or Stop Campaign");
        dialog.show(getActivity().getFragmentManager(), null);
    }

    /**
     * Dialog for a scheduled campaign. "Reschedule" opens the scheduling screen in reschedule
     * mode, and "Delete" asks for confirmation.
     */
    private void showRescheduleOrDeleteDialog(final ScheduledEpisode campaign) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setPositiveButton("Reschedule", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(activity, ScheduleCampaignActivity.class);
                // The flag and the campaign id tell the scheduling screen to edit this campaign
                // rather than create one.
                intent.putExtra("toReschedule", true);
                intent.putExtra("campaignId", campaign.getTitle());
                // An OK result from the scheduling screen comes back to onActivityResult and may
                // trigger a reload.
                startActivityForResult(intent, 1225);
            }
        });
        dialog.setNegativeButton("Delete", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmDeleteCampaign(campaign);
            }
        });
        dialog.setMessage("Reschedule or Delete Campaign");
        dialog.show(getActivity().getFragmentManager(), null);
    }

    /**
     * Confirms and then sends the stop request. On success it scrolls back to the start and
     * reloads; a failure does nothing.
     */
    private void confirmStopCampaign(final ScheduledEpisode campaign) {
        com.ralridor.dialogs.AlertDialogFragment alertDialogFragment = new com.ralridor.dialogs.AlertDialogFragment();
        alertDialogFragment
                .setMessage("Are you sure you want to stop this campaign? It cannot be restarted.");
        alertDialogFragment.setNegativeButton("No", null);
        alertDialogFragment.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the same getTitle() identifier as the other management actions.
                new CampaignManageTask(activity, campaign.getTitle(), "stop_campaign", new ResultCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        resetScrollPositions();
                        reloadCampaigns();
                    }

                    @Override
                    public void onFailure(Object result) {

                    }
                }).start(true, true, false);
            }
        });
        alertDialogFragment.show(activity.getFragmentManager(), null);
    }

    /**
     * Reloads after a child screen reports RESULT_OK for one of the three ApiConstants request
     * codes. Any other code, or a cancelled result, leaves the lists unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled or unmatched result does nothing here.
        if ((requestCode == ApiConstants.REQUEST_CODE_1225 || requestCode == ApiConstants.REQUEST_CODE_1123 || requestCode == ApiConstants.REQUEST_CODE_2312)
                && resultCode == Activity.RESULT_OK) {
            resetScrollPositions();
            reloadCampaigns();
        }
    }

    /**
     * Builds the view on first use and reuses it afterwards. It sets the refresh and update-plan
     * listeners and resets scroll positions every time it is called.
     */
    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflater and activity are refreshed on every call because the populate methods and tasks
        // use them later.
        layoutInflater = inflater;
        activity = getActivity();
        // Only the first creation binds views and starts a load. Later calls reuse the existing
        // cards and data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_campaigns, container, false);
            bindViews();

            reloadCampaigns();

        } else {
            // A view can have only one parent, so the cached root is detached from its old
            // container before being returned for the new one.
            if (rootView.getParent() != null)
                ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        // Pull-to-refresh reloads both the timezone settings and the campaigns; the two requests
        // run independently.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSettings();
                reloadCampaigns();
            }
        });

        // Runs on every view creation, so returning to the screen shows each row from its first
        // card.
        resetScrollPositions();

        updatePlanButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UpdatePlanActivity.class);
                // Plan updates return through onActivityResult, and an OK result reloads the
                // balance and campaigns.
                startActivityForResult(intent, ApiConstants.REQUEST_CODE_2312);
            }
        });
        return rootView;
    }

    /**
     * Starts a full reload. It fetches the remaining message balance first, then chains to
     * loadCampaigns, so the campaign list is requested only after the balance call finishes.
     */
    public void reloadCampaigns() {
        remainingMessagesTask = new RemainingMessagesTask(activity, new ResultCallback() {

            @Override
            public void onSuccess(Object result) {
                String remMsgs = (String) result;
                AppUtils.logDebug("remMsgs>>>>>>>>>>>>>>>" + remMsgs);
                loadCampaigns(remMsgs);
            }

            @Override
            public void onFailure(Object result) {
                // A failed balance request still loads the campaigns, passing "" so the balance
                // text ends up blank.
                loadCampaigns("");
            }
        });

        remainingMessagesTask.start(false, true, false);
    }

    /**
     * Fetches the account's timezone and abbreviation into ApiConstants, where the time formatting
     * in the populate methods reads them.
     */
    public void loadSettings() {
        settingsTask = new TimezoneTask(activity, new ResultCallback() {

            @Override
            public void onSuccess(final Object result) {
                TimeZoneInfo settings = (TimeZoneInfo) result;
                // Each value is replaced only when it is present and non-empty; otherwise the
                // previous one stays, and a failure changes nothing.
                if (settings != null) {
                    if (settings.getTimeZone() != null && !settings.getTimeZone().isEmpty()) {
                        ApiConstants.timezone = settings.getTimeZone();
                    }
                    if (settings.getAbbreviation() != null && !settings.getAbbreviation().isEmpty()) {
                        ApiConstants.timezoneCode = settings.getAbbreviation();
                    }
                }

            }

            @Override
            public void onFailure(Object result) {

            }
        });
        settingsTask.start(false, true, false);
    }

    /**
     * Turns the spinner off and clears its drawing cache and animation while the fragment is not
     * in front; onResume turns it back on if a load is still running.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);

                swipeRefreshLayout.destroyDrawingCache();
                swipeRefreshLayout.clearAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every campaign's selected flag in all rows and repaints the icons as play buttons.
     * Before the first load the map is null, and the exception is caught.
     */
    public void clearSelection() {
        try {
            for (HashMap.Entry<String, ArrayList<ScheduledEpisode>> entry : campaignsByStatus.entrySet()) {
                ArrayList<ScheduledEpisode> audioList = entry.getValue();

                for (int i = 0; i < audioList.size(); i++) {
                    audioList.get(i).setSelected(false);
                }
            }
            refreshItemIcons();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the spinner that onPause turned off if either load task is still running.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (remainingMessagesTask != null && remainingMessagesTask.running)
            showRefreshing();
        if (campaignListTask != null && campaignListTask.running)
            showRefreshing();
    }

    /**
     * Posts a scroll back to the start for each row and for the outer scroll view. Posting runs
     * these after pending layout, so a rebuilt row scrolls from its final size.
     */
    public void resetScrollPositions() {
        try {
            firstHorizontalScroll.post(new Runnable() {
                @Override
                public void run() {
                    firstHorizontalScroll.smoothScrollTo(0, 0);
                }
            });
            secondHorizontalScroll.post(new Runnable() {
                @Override
                public void run() {
                    secondHorizontalScroll.smoothScrollTo(0, 0);
                }
            });
            thirdHorizontalScroll.post(new Runnable() {
                @Override
                public void run() {
                    thirdHorizontalScroll.smoothScrollTo(0, 0);
                }
            });
            fourthHorizontalScroll.post(new Runnable() {
                @Override
                public void run() {
                    fourthHorizontalScroll.smoothScrollTo(0, 0);
                }
            });

            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Makes the campaign at pos in the row keyed by playButtonTag the only selected one and clears
     * every other row, then repaints the icons. For example, with tag "paused" and pos 1, element
     * 1 of the paused list becomes selected and every other campaign in all four lists is cleared.
     */
    public void setSelectedCampaign(String playButtonTag, int pos) {
        try {
            for (HashMap.Entry<String, ArrayList<ScheduledEpisode>> entry : campaignsByStatus.entrySet()) {
                ArrayList<ScheduledEpisode> audioList = entry.getValue();
                String key = entry.getKey();

                // Only the pressed row keeps a selection; every other row is cleared in full.
                if (key.equals(playButtonTag)) {
                    for (int i = 0; i < audioList.size(); i++) {
                        if (i == pos)
                            audioList.get(i).setSelected(true);
                        else
                            audioList.get(i).setSelected(false);
                    }
                } else {
                    for (int i = 0; i < audioList.size(); i++) {
                        audioList.get(i).setSelected(false);
                    }
                }

            }
            // Icons are repainted after all flags are set, so exactly one card shows the pause
            // drawable when pos is in range.
            refreshItemIcons();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
