package com.belvarex.slybroadcast.utils;

import android.app.Activity;

import com.ralridor.utils.AppPreferences;

import crypto.StringCipher;

public class SessionPrefs {
    private static final String ENCRYPTION_KEY = "YOUR_16_CHAR_KEY";
    private static final String PREF_KEY_NAME = "keyname";
    private static final String PREF_KEY_PASSWORD = "keypass";
    private static final String PREF_KEY_USERNAME = "keyusern";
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

    public static void clearPreferences(Activity activity) {
        AppPreferences.getInstance(activity).clear();
    }

    public static String getName(Activity activity) {
        String decrypted = StringCipher.decrypt(ENCRYPTION_KEY, AppPreferences.getInstance(activity).getString(PREF_KEY_NAME, ""));
        AppUtils.logDebug("name>>>>>>>>>>>>>decrypted>>>>" + decrypted);
        return decrypted;
    }

    public static String getPassword(Activity activity) {
        String decrypted = StringCipher.decrypt(ENCRYPTION_KEY, AppPreferences.getInstance(activity).getString(PREF_KEY_PASSWORD, ""));
        AppUtils.logDebug("pass>>>>>>>>>>>>>decrypted>>>>" + decrypted);
        return decrypted;
    }

    public static String getSignUpCardNumber(Activity activity) {
        return AppPreferences.getInstance(activity).getString("signUpCardNumber", "");
    }

    public static String getSignUpCompanyName(Activity activity) {
        return AppPreferences.getInstance(activity).getString("signUpCompanyName", "");
    }

    public static String getSignUpConfirmPassword(Activity activity) {
        return AppPreferences.getInstance(activity).getString("signUpConfirmPassword", "");
    }

    public static String getSignUpCvv(Activity activity) {
        return AppPreferences.getInstance(activity).getString("signUpCVV", "");
    }

    public static String getSignUpEmailAddress(Activity activity) {
        return AppPreferences.getInstance(activity).getString("signUpEmailAddress", "");
    }

    public static String getSignUpExpirationMonth(Activity activity) {
        return AppPreferences.getInstance(activity).getString("signUpExpirationDateMonth", "");
    }

    public static String getSignUpExpirationYear(Activity activity) {
        return AppPreferences.getInstance(activity).getString("signUpExpirationDateYear", "");
    }

    public static String getSignUpFullName(Activity activity) {
        return AppPreferences.getInstance(activity).getString("signUpFullName", "");
    }

    public static String getSignUpPassword(Activity activity) {
        return AppPreferences.getInstance(activity).getString("signUpPassword", "");
    }

    public static String getSignUpPhoneNumber(Activity activity) {
        return AppPreferences.getInstance(activity).getString("signUpPhoneNumber", "");
    }

    public static String getSignUpPostal(Activity activity) {
        return AppPreferences.getInstance(activity).getString("signUpPostal", "");
    }

    public static String getSignUpReferralCode(Activity activity) {
        return AppPreferences.getInstance(activity).getString("signUpRefferalCode", "");
    }

    public static String getSignUpSubscribePlan(Activity activity) {
        return AppPreferences.getInstance(activity).getString("signUpSubscribePlan", "");
    }

    public static String getUsername(Activity activity) {
        String decrypted = StringCipher.decrypt(ENCRYPTION_KEY, AppPreferences.getInstance(activity).getString(PREF_KEY_USERNAME, ""));
        AppUtils.logDebug("user>>>>>>>>>>>>>decrypted>>>>" + decrypted);
        return decrypted;
    }

    public static boolean isPushNotificationEnabled(Activity activity) {
        return AppPreferences.getInstance(activity).getBoolean(PREF_PUSH_NOTIFICATIONS, true);
    }

    public static void setName(Activity activity, String str) {
        String encrypted = StringCipher.encrypt(ENCRYPTION_KEY, str);
        AppUtils.logDebug("nameEnrypted>>>>>>>>>>>>>>>>>>>>" + encrypted);
        AppPreferences.getInstance(activity).putString(PREF_KEY_NAME, encrypted);
    }

    public static void setPassword(Activity activity, String str) {
        String encrypted = StringCipher.encrypt(ENCRYPTION_KEY, str);
        AppUtils.logDebug("passEnrypted>>>>>>>>>>>>>>>>>>>>" + encrypted);
        AppPreferences.getInstance(activity).putString(PREF_KEY_PASSWORD, encrypted);
    }

    public static void setPushNotificationEnabled(Activity activity, boolean z) {
        AppPreferences.getInstance(activity).putBoolean(PREF_PUSH_NOTIFICATIONS, z);
    }

    public static void setSignUpCardNumber(Activity activity, String str) {
        AppPreferences.getInstance(activity).putString("signUpCardNumber", str);
    }

    public static void setSignUpCompanyName(Activity activity, String str) {
        AppPreferences.getInstance(activity).putString("signUpCompanyName", str);
    }

    public static void setSignUpConfirmPassword(Activity activity, String str) {
        AppPreferences.getInstance(activity).putString("signUpConfirmPassword", str);
    }

    public static void setSignUpCvv(Activity activity, String str) {
        AppPreferences.getInstance(activity).putString("signUpCVV", str);
    }

    public static void setSignUpEmailAddress(Activity activity, String str) {
        AppPreferences.getInstance(activity).putString("signUpEmailAddress", str);
    }

    public static void setSignUpExpirationMonth(Activity activity, String str) {
        AppPreferences.getInstance(activity).putString("signUpExpirationDateMonth", str);
    }

    public static void setSignUpExpirationYear(Activity activity, String str) {
        AppPreferences.getInstance(activity).putString("signUpExpirationDateYear", str);
    }

    public static void setSignUpFullName(Activity activity, String str) {
        AppPreferences.getInstance(activity).putString("signUpFullName", str);
    }

    public static void setSignUpPassword(Activity activity, String str) {
        AppPreferences.getInstance(activity).putString("signUpPassword", str);
    }

    public static void setSignUpPhoneNumber(Activity activity, String str) {
        AppPreferences.getInstance(activity).putString("signUpPhoneNumber", str);
    }

    public static void setSignUpPostal(Activity activity, String str) {
        AppPreferences.getInstance(activity).putString("signUpPostal", str);
    }

    public static void setSignUpReferralCode(Activity activity, String str) {
        AppPreferences.getInstance(activity).putString("signUpRefferalCode", str);
    }

    public static void setSignUpSubscribePlan(Activity activity, String str) {
        AppPreferences.getInstance(activity).putString("signUpSubscribePlan", str);
    }

    public static void setUsername(Activity activity, String str) {
        String encrypted = StringCipher.encrypt(ENCRYPTION_KEY, str);
        AppUtils.logDebug("userEnrypted>>>>>>>>>>>>>>>>>>>>" + encrypted);
        AppPreferences.getInstance(activity).putString(PREF_KEY_USERNAME, encrypted);
    }
}
