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
    public static double roundToOneDecimal(double d) {
        // Fixed symbols so the formatted text always parses back with a '.' separator
        return Double.valueOf(new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US)).format(d)).doubleValue();
    }

    public static void forceExit(Activity activity) {
        try {
            Process.killProcess(Process.myPid());
            System.exit(2);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String formatDuration(String str) {
        try {
            int parseInt = Integer.parseInt(str);
            return String.format("%01d:%02d", Integer.valueOf((parseInt % 3600) / 60), Integer.valueOf(parseInt % 60));
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    public static String formatPhoneNumber(Activity activity, String str) {
        try {
            PhoneNumberUtil createInstance = PhoneNumberUtil.createInstance(activity);
            return createInstance.format(createInstance.parse(str, "US"), PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    public static void logDebug(String str) {
    }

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
            SessionPrefs.clearPreferences(activity);
            refreshFragments();
            Intent launchIntentForPackage = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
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
            String str = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            String str2 = "";
            try {
                str2 = "Android V" + Build.VERSION.RELEASE;
            } catch (Exception e) {
                e.printStackTrace();
            }
            ShareUtils.sendEmail(activity, "VoiceDrop Inquiry", "\n\n\n\nWrite your message above this line \nSent from: " + AndroidUtils.getDeviceName() + " / " + str2 + " App Version: " + str, new String[]{"support@voicedrop.example"});
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static void setHighlightedText(Activity activity, CustTextView custTextView, ArrayList<String> arrayList) {
        custTextView.setTextSize(2, 26.0f);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        Iterator<String> it = arrayList.iterator();
        float f = activity.getResources().getDisplayMetrics().scaledDensity * 14.0f;
        int i = 0;
        while (it.hasNext()) {
            String next = it.next();
            spannableStringBuilder.append(next);
            spannableStringBuilder.append(" ");
            spannableStringBuilder.setSpan(new RoundedBackgroundSpan(activity, Color.rgb(229, 243, 253), ContextCompat.getColor(activity, R.color.colorBubbleBorder), f), i, next.length() + i, 33);
            i += next.length() + 1;
        }
        custTextView.setText(spannableStringBuilder);
    }

    public static void showApiError(Activity activity, String str) {
        Toast makeText;
        Resources resources;
        int i;
        if (str.contains(ErrorMessages.DECLINED)) {
            resources = activity.getResources();
            i = R.string.error_credit_card_number;
        } else if (str.contains(ErrorMessages.AMOUNT_REQUIRED)) {
            resources = activity.getResources();
            i = R.string.erro_fund_amount_required;
        } else if (str.contains(ErrorMessages.UPLOAD_FAILED)) {
            resources = activity.getResources();
            i = R.string.error_upload_failed;
        } else if (str.contains(ErrorMessages.NO_PHONE_LIST)) {
            resources = activity.getResources();
            i = R.string.error_no_phone_list_found;
        } else if (str.contains(ErrorMessages.CAMPAIGN_NOT_DELETED)) {
            resources = activity.getResources();
            i = R.string.error_campaign_not_deleted;
        } else if (str.contains(ErrorMessages.AUDIO_NOT_FOUND)) {
            resources = activity.getResources();
            i = R.string.error_audio_file_not_found;
        } else if (str.contains(ErrorMessages.LISTID_REQUIRED)) {
            resources = activity.getResources();
            i = R.string.error_phoneBook_id_required;
        } else if (str.contains(ErrorMessages.NO_PAYMENT_INFO)) {
            resources = activity.getResources();
            i = R.string.error_no_payment_info;
        } else if (str.contains(ErrorMessages.APPROVED)) {
            resources = activity.getResources();
            i = R.string.erro_approved;
        } else if (str.contains(ErrorMessages.CALLERID_INVALID)) {
            resources = activity.getResources();
            i = R.string.error_ivr_callerid_invalid;
        } else if (!str.contains(ErrorMessages.ENDTIME_INVALID)) {
            if (str.contains(ErrorMessages.INVALID_CREDENTIALS)) {
                makeText = Toast.makeText(activity, activity.getResources().getString(R.string.error_invalid_credentials), 0);
                makeText.show();
                if (activity instanceof LoginActivity) {
                    return;
                }
                restartApp(activity);
                return;
            }
            makeText = Toast.makeText(activity, str, 0);
            makeText.show();
            return;
        } else {
            resources = activity.getResources();
            i = R.string.error_endtime_match_audio_lenth;
        }
        str = resources.getString(i);
        makeText = Toast.makeText(activity, str, 0);
        makeText.show();
    }

    public static void showAudioPlaybackError(Activity activity) {
        Toast.makeText(activity, "Unable to play audio", 0).show();
    }

    public static void showPermissionDialog(final Activity activity, String str) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setMessage(str);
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
                    activity.startActivityForResult(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse("package:" + activity.getPackageName())), 1);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    activity.startActivityForResult(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"), 1);
                }
            }
        });
        dialog.show(activity.getFragmentManager(), (String) null);
    }

    public static void showToastNotice(Activity activity) {
        Toast.makeText(activity, activity.getResources().getString(R.string.notice_enable_push_notifications), 0).show();
    }

    public static void stopRefreshing(Activity activity) {
        if (activity instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) activity;
            if (homeActivity.getCurrentFragment() instanceof AudioListFragment) {
                ((AudioListFragment) homeActivity.getCurrentFragment()).loadAudioLists(false);
            }
        }
    }
}
