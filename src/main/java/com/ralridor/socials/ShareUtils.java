package com.ralridor.socials;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands content to other apps.
 */
public class ShareUtils {

    /**
     * Opens an email app with the message filled in; the user sends it.
     */
    public static void sendEmail(Activity activity, String subject, String body, String[] to) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(intent, subject));
    }
}
