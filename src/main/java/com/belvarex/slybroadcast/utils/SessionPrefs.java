/*
 * Reads and writes the user's session and sign-up form values in the AppPreferences store, each
 * under its own fixed key. The name, password and username go through StringCipher with one shared
 * key: setters encrypt before storing and getters decrypt after reading, so a value must be
 * written by its matching setter to read back. Every sign-up field is stored as plain text and
 * reads back as "" when never set. clearPreferences wipes the whole store, which restartApp in
 * AppUtils relies on to end a session.
 */
package com.belvarex.slybroadcast.utils;

import android.app.Activity;

import com.ralridor.utils.AppPreferences;

import crypto.StringCipher;

public class SessionPrefs {
    /**
     * Used for both encryption and decryption; changing it leaves values already stored under the
     * encrypted keys unreadable by the getters.
     */
    private static final String ENCRYPTION_KEY = "YOUR_16_CHAR_KEY";
    /**
     * These key strings are what is actually stored on the device; changing one, including the
     * referral key as it is spelled here, orphans values saved under the old text.
     */
    private static final String PREF_KEY_NAME = "keyname";
    private static final String PREF_KEY_PASSWORD = "keypass";
    private static final String PREF_KEY_USERNAME = "keyusern";
    /**
     * The push flag is stored as a boolean and does not go through the cipher.
     */
    private static final String PREF_PUSH_NOTIFICATIONS = "PushNot";
    private static final String SIGNUP_CARD_NUMBER = "signUpCardNumber";
    private static final String SIGNUP_COMPANY_NAME = "signUpCompanyName";
    private static final String SIGNUP_CONFIRM_PASSWORD = "signUpConfirmPassword";
    private static final String SIGNUP_CVV = "signUpCVV";
    private static final String SIGNUP_EMAIL_ADDRESS = "signUpEmailAddress";
    private static final String SIGNUP_EXPIRATION_MONTH = "signUpExpirationDateMonth";
    private static final String SIGNUP_EXPIRATION_YEAR = "signUpExpirationDateYear";
    private static final String SIGNUP_FULL_NAME = "signUpFullName";
    private static final String SIGNUP_PASSWORD = "signUpPassword";
    private static final String SIGNUP_PHONE_NUMBER = "signUpPhoneNumber";
    private static final String SIGNUP_POSTAL = "signUpPostal";
    private static final String SIGNUP_REFERRAL_CODE = "signUpRefferalCode";
    private static final String SIGNUP_SUBSCRIBE_PLAN = "signUpSubscribePlan";

    /**
     * Clears everything in the store, including the push flag, so afterwards
     * isPushNotificationEnabled reads its default of true again and the encrypted getters find no
     * saved value.
     */
    public static void clearPreferences(Activity activity) {
        AppPreferences.getInstance(activity).clear();
    }

    /**
     * Reads the stored ciphertext and decrypts it with the shared key, so only text written by
     * setName reads back as the original name.
     */
    public static String getName(Activity activity) {
        String decrypted = StringCipher.decrypt(ENCRYPTION_KEY, AppPreferences.getInstance(activity).getString(PREF_KEY_NAME, ""));
        AppUtils.logDebug("name>>>>>>>>>>>>>decrypted>>>>" + decrypted);
        return decrypted;
    }

    /**
     * Decrypts the value saved by setPassword; callers receive plain text.
     */
    public static String getPassword(Activity activity) {
        String decrypted = StringCipher.decrypt(ENCRYPTION_KEY, AppPreferences.getInstance(activity).getString(PREF_KEY_PASSWORD, ""));
        AppUtils.logDebug("pass>>>>>>>>>>>>>decrypted>>>>" + decrypted);
        return decrypted;
    }

    /**
     * Sign-up getters return the stored text as is, or "" if the field was never saved or the
     * store was cleared.
     */
    public static String getSignUpCardNumber(Activity activity) {
        return AppPreferences.getInstance(activity).getString(SIGNUP_CARD_NUMBER, "");
    }

    public static String getSignUpCompanyName(Activity activity) {
        return AppPreferences.getInstance(activity).getString(SIGNUP_COMPANY_NAME, "");
    }

    public static String getSignUpConfirmPassword(Activity activity) {
        return AppPreferences.getInstance(activity).getString(SIGNUP_CONFIRM_PASSWORD, "");
    }

    public static String getSignUpCvv(Activity activity) {
        return AppPreferences.getInstance(activity).getString(SIGNUP_CVV, "");
    }

    public static String getSignUpEmailAddress(Activity activity) {
        return AppPreferences.getInstance(activity).getString(SIGNUP_EMAIL_ADDRESS, "");
    }

    public static String getSignUpExpirationMonth(Activity activity) {
        return AppPreferences.getInstance(activity).getString(SIGNUP_EXPIRATION_MONTH, "");
    }

    public static String getSignUpExpirationYear(Activity activity) {
        return AppPreferences.getInstance(activity).getString(SIGNUP_EXPIRATION_YEAR, "");
    }

    public static String getSignUpFullName(Activity activity) {
        return AppPreferences.getInstance(activity).getString(SIGNUP_FULL_NAME, "");
    }

    public static String getSignUpPassword(Activity activity) {
        return AppPreferences.getInstance(activity).getString(SIGNUP_PASSWORD, "");
    }

    public static String getSignUpPhoneNumber(Activity activity) {
        return AppPreferences.getInstance(activity).getString(SIGNUP_PHONE_NUMBER, "");
    }

    public static String getSignUpPostal(Activity activity) {
        return AppPreferences.getInstance(activity).getString(SIGNUP_POSTAL, "");
    }

    public static String getSignUpReferralCode(Activity activity) {
        return AppPreferences.getInstance(activity).getString(SIGNUP_REFERRAL_CODE, "");
    }

    public static String getSignUpSubscribePlan(Activity activity) {
        return AppPreferences.getInstance(activity).getString(SIGNUP_SUBSCRIBE_PLAN, "");
    }

    public static String getUsername(Activity activity) {
        String decrypted = StringCipher.decrypt(ENCRYPTION_KEY, AppPreferences.getInstance(activity).getString(PREF_KEY_USERNAME, ""));
        AppUtils.logDebug("user>>>>>>>>>>>>>decrypted>>>>" + decrypted);
        return decrypted;
    }

    /**
     * Defaults to true, so a fresh install or a cleared store counts as enabled until set to
     * false.
     */
    public static boolean isPushNotificationEnabled(Activity activity) {
        return AppPreferences.getInstance(activity).getBoolean(PREF_PUSH_NOTIFICATIONS, true);
    }

    /**
     * Encrypts before writing, so the text stored under the name key is ciphertext and only
     * getName turns it back into the original value.
     */
    public static void setName(Activity activity, String value) {
        String encrypted = StringCipher.encrypt(ENCRYPTION_KEY, value);
        AppUtils.logDebug("nameEnrypted>>>>>>>>>>>>>>>>>>>>" + encrypted);
        AppPreferences.getInstance(activity).putString(PREF_KEY_NAME, encrypted);
    }

    public static void setPassword(Activity activity, String value) {
        String encrypted = StringCipher.encrypt(ENCRYPTION_KEY, value);
        AppUtils.logDebug("passEnrypted>>>>>>>>>>>>>>>>>>>>" + encrypted);
        AppPreferences.getInstance(activity).putString(PREF_KEY_PASSWORD, encrypted);
    }

    public static void setPushNotificationEnabled(Activity activity, boolean enabled) {
        AppPreferences.getInstance(activity).putBoolean(PREF_PUSH_NOTIFICATIONS, enabled);
    }

    /**
     * Sign-up setters write the value unencrypted and overwrite any earlier value under the same
     * key.
     */
    public static void setSignUpCardNumber(Activity activity, String value) {
        AppPreferences.getInstance(activity).putString(SIGNUP_CARD_NUMBER, value);
    }

    public static void setSignUpCompanyName(Activity activity, String value) {
        AppPreferences.getInstance(activity).putString(SIGNUP_COMPANY_NAME, value);
    }

    public static void setSignUpConfirmPassword(Activity activity, String value) {
        AppPreferences.getInstance(activity).putString(SIGNUP_CONFIRM_PASSWORD, value);
    }

    public static void setSignUpCvv(Activity activity, String value) {
        AppPreferences.getInstance(activity).putString(SIGNUP_CVV, value);
    }

    public static void setSignUpEmailAddress(Activity activity, String value) {
        AppPreferences.getInstance(activity).putString(SIGNUP_EMAIL_ADDRESS, value);
    }

    public static void setSignUpExpirationMonth(Activity activity, String value) {
        AppPreferences.getInstance(activity).putString(SIGNUP_EXPIRATION_MONTH, value);
    }

    public static void setSignUpExpirationYear(Activity activity, String value) {
        AppPreferences.getInstance(activity).putString(SIGNUP_EXPIRATION_YEAR, value);
    }

    public static void setSignUpFullName(Activity activity, String value) {
        AppPreferences.getInstance(activity).putString(SIGNUP_FULL_NAME, value);
    }

    public static void setSignUpPassword(Activity activity, String value) {
        AppPreferences.getInstance(activity).putString(SIGNUP_PASSWORD, value);
    }

    public static void setSignUpPhoneNumber(Activity activity, String value) {
        AppPreferences.getInstance(activity).putString(SIGNUP_PHONE_NUMBER, value);
    }

    public static void setSignUpPostal(Activity activity, String value) {
        AppPreferences.getInstance(activity).putString(SIGNUP_POSTAL, value);
    }

    public static void setSignUpReferralCode(Activity activity, String value) {
        AppPreferences.getInstance(activity).putString(SIGNUP_REFERRAL_CODE, value);
    }

    public static void setSignUpSubscribePlan(Activity activity, String value) {
        AppPreferences.getInstance(activity).putString(SIGNUP_SUBSCRIBE_PLAN, value);
    }

    /**
     * Same pattern as setName under the username key; getUsername is the reader that matches it.
     */
    public static void setUsername(Activity activity, String value) {
        String encrypted = StringCipher.encrypt(ENCRYPTION_KEY, value);
        AppUtils.logDebug("userEnrypted>>>>>>>>>>>>>>>>>>>>" + encrypted);
        AppPreferences.getInstance(activity).putString(PREF_KEY_USERNAME, encrypted);
    }
}
