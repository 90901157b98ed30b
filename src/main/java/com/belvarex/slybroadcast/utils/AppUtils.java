/*
 * Static helpers shared by the app's activities: number, duration and phone formatting, turning
 * server error text into toasts, a permission dialog that leads to system settings, and session
 * reset. Several helpers look at HomeActivity's current fragment and act only when it is a
 * CampaignListFragment or AudioListFragment. restartApp ties SessionPrefs and the fragment classes
 * together: it wipes stored preferences, clears both list fragments and relaunches the app on a
 * fresh task. Most helpers catch and print exceptions rather than pass them to the caller.
 */
package com.belvarex.slybroadcast.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.activities.HomeActivity;
import com.belvarex.slybroadcast.activities.LoginActivity;
import com.belvarex.slybroadcast.components.CustTextView;
import com.belvarex.slybroadcast.components.RoundedBackgroundSpan;
import com.belvarex.slybroadcast.fragments.AudioListFragment;
import com.belvarex.slybroadcast.fragments.CampaignListFragment;
import com.ralridor.dialogs.AlertDialogFragment;
import com.ralridor.socials.ShareUtils;
import com.ralridor.utils.AndroidUtils;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class AppUtils {
    /**
     * DecimalFormat rounds HALF_EVEN by default, so 2.25 becomes 2.2 while 2.75 becomes 2.8; a
     * whole number such as 3.0 formats as "3" and parses back to 3.0.
     */
    public static double roundToOneDecimal(double value) {
        // Fixed symbols so the formatted text always parses back with a '.' separator
        return Double.valueOf(new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US)).format(value)).doubleValue();
    }

    /**
     * Kills the current process by its pid; any exception is printed rather than thrown.
     */
    public static void forceExit(Activity activity) {
        try {
            Process.killProcess(Process.myPid());
            System.exit(2);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes whole seconds as text and returns minutes:seconds with hours dropped: "3725" gives
     * 3725 % 3600 = 125, 125 / 60 = 2 minutes and 3725 % 60 = 5, so "2:05". Text that is not an
     * integer is returned unchanged.
     */
    public static String formatDuration(String seconds) {
        try {
            int totalSeconds = Integer.parseInt(seconds);
            return String.format("%01d:%02d", (totalSeconds % 3600) / 60, totalSeconds % 60);
        } catch (Exception e) {
            e.printStackTrace();
            return seconds;
        }
    }

    /**
     * Parses with US as the default region, so a number without a country code is read as a US
     * number, and returns the national format; if parsing fails the input comes back unchanged.
     */
    public static String formatPhoneNumber(Activity activity, String number) {
        try {
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(activity);
            return phoneNumberUtil.format(phoneNumberUtil.parse(number, "US"), PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        } catch (Exception e) {
            e.printStackTrace();
            return number;
        }
    }

    public static void logDebug(String message) {
    }

    /**
     * Resets scroll positions before reloading so the reloaded list starts from the top; does
     * nothing outside HomeActivity or when another fragment is showing.
     */
    public static void refreshCampaignList(Activity activity) {
        if (activity instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) activity;
            if (homeActivity.getCurrentFragment() instanceof CampaignListFragment) {
                CampaignListFragment campaignListFragment = (CampaignListFragment) homeActivity.getCurrentFragment();
                campaignListFragment.resetScrollPositions();
                campaignListFragment.reloadCampaigns();
            }
        }
    }

    /**
     * If the first clearInstance call throws, the second is skipped and the exception printed.
     */
    public static void refreshFragments() {
        try {
            CampaignListFragment.clearInstance();
            AudioListFragment.clearInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void restartApp(Activity activity) {
        try {
            // Preferences are cleared before the relaunch is tried, so the stored session is gone
            // even if the launch intent is null and the restart fails inside the catch.
            SessionPrefs.clearPreferences(activity);
            refreshFragments();
            Intent launchIntentForPackage = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
            // CLEAR_TASK together with NEW_TASK replaces the whole existing task, so the user
            // cannot go back into screens of the old session.
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(launchIntentForPackage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendSupportEmail(Activity activity) {
        try {
            // If the package info lookup throws, no email is sent; only a failure reading the
            // Android release is tolerated, leaving that part as empty text.
            String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            String androidVersion = "";
            try {
                androidVersion = "Android V" + Build.VERSION.RELEASE;
            } catch (Exception e) {
                e.printStackTrace();
            }
            ShareUtils.sendEmail(activity, "VoiceDrop Inquiry", "\n\n\n\nWrite your message above this line \nSent from: " + AndroidUtils.getDeviceName() + " / " + androidVersion + " App Version: " + versionName, new String[]{"support@voicedrop.example"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each word is appended with one trailing space and given its own bubble span over the word
     * but not the space, so ["ab", "cde"] yields "ab cde " with spans 0 to 2 and 3 to 6. The
     * span's text size is 14sp converted to pixels, separate from the 26sp set on the view.
     */
    public static void setHighlightedText(Activity activity, CustTextView textView, ArrayList<String> words) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26.0f);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Iterator<String> it = words.iterator();
        float textSize = activity.getResources().getDisplayMetrics().scaledDensity * 14.0f;
        int start = 0;
        while (it.hasNext()) {
            String word = it.next();
            builder.append(word);
            builder.append(" ");
            builder.setSpan(new RoundedBackgroundSpan(activity, Color.rgb(229, 243, 253), ContextCompat.getColor(activity, R.color.colorBubbleBorder), textSize), start, word.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start += word.length() + 1;
        }
        textView.setText(builder);
    }

    /**
     * Checks the error text against ErrorMessages substrings in a fixed order and the first match
     * wins, so text containing both Declined and Approved shows the card number message. The error
     * must not be null. Unmatched text is shown as it came.
     */
    public static void showApiError(Activity activity, String error) {
        Toast toast;
        Resources resources;
        int messageId;
        if (error.contains(ErrorMessages.DECLINED)) {
            resources = activity.getResources();
            messageId = R.string.error_credit_card_number;
        } else if (error.contains(ErrorMessages.AMOUNT_REQUIRED)) {
            resources = activity.getResources();
            messageId = R.string.erro_fund_amount_required;
        } else if (error.contains(ErrorMessages.UPLOAD_FAILED)) {
            resources = activity.getResources();
            messageId = R.string.error_upload_failed;
        } else if (error.contains(ErrorMessages.NO_PHONE_LIST)) {
            resources = activity.getResources();
            messageId = R.string.error_no_phone_list_found;
        } else if (error.contains(ErrorMessages.CAMPAIGN_NOT_DELETED)) {
            resources = activity.getResources();
            messageId = R.string.error_campaign_not_deleted;
        } else if (error.contains(ErrorMessages.AUDIO_NOT_FOUND)) {
            resources = activity.getResources();
            messageId = R.string.error_audio_file_not_found;
        } else if (error.contains(ErrorMessages.LISTID_REQUIRED)) {
            resources = activity.getResources();
            messageId = R.string.error_phoneBook_id_required;
        } else if (error.contains(ErrorMessages.NO_PAYMENT_INFO)) {
            resources = activity.getResources();
            messageId = R.string.error_no_payment_info;
        } else if (error.contains(ErrorMessages.APPROVED)) {
            resources = activity.getResources();
            messageId = R.string.erro_approved;
        } else if (error.contains(ErrorMessages.CALLERID_INVALID)) {
            resources = activity.getResources();
            messageId = R.string.error_ivr_callerid_invalid;
        } else if (!error.contains(ErrorMessages.ENDTIME_INVALID)) {
            if (error.contains(ErrorMessages.INVALID_CREDENTIALS)) {
                toast = Toast.makeText(activity, activity.getResources().getString(R.string.error_invalid_credentials), Toast.LENGTH_SHORT);
                toast.show();
                // On the login screen the toast is enough; anywhere else bad credentials end the
                // session through restartApp.
                if (activity instanceof LoginActivity) {
                    return;
                }
                restartApp(activity);
                return;
            }
            toast = Toast.makeText(activity, error, Toast.LENGTH_SHORT);
            toast.show();
            return;
        } else {
            resources = activity.getResources();
            messageId = R.string.error_endtime_match_audio_lenth;
        }
        error = resources.getString(messageId);
        toast = Toast.makeText(activity, error, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showAudioPlaybackError(Activity activity) {
        Toast.makeText(activity, "Unable to play audio", Toast.LENGTH_SHORT).show();
    }

    public static void showPermissionDialog(final Activity activity, String message) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    // Opens this app's details page in system settings; if no activity handles it,
                    // the general app list opens instead. Request code 1 is what the activity's
                    // onActivityResult receives.
                    activity.startActivityForResult(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse("package:" + activity.getPackageName())), 1);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    activity.startActivityForResult(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"), 1);
                }
            }
        });
        dialog.show(activity.getFragmentManager(), null);
    }

    public static void showToastNotice(Activity activity) {
        Toast.makeText(activity, activity.getResources().getString(R.string.notice_enable_push_notifications), Toast.LENGTH_SHORT).show();
    }

    /**
     * Acts only when HomeActivity shows AudioListFragment, where it reloads the audio lists
     * passing false.
     */
    public static void stopRefreshing(Activity activity) {
        if (activity instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) activity;
            if (homeActivity.getCurrentFragment() instanceof AudioListFragment) {
                ((AudioListFragment) homeActivity.getCurrentFragment()).loadAudioLists(false);
            }
        }
    }
}
