/*
 * When the process starts, gets the Firebase Analytics and Crashlytics instances, turns data
 * collection on for both, and keeps both instances in private fields.
 */
package com.belvarex.slybroadcast.activities;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class SlyBroadCastApp extends MultiDexApplication {
    private FirebaseAnalytics analytics;
    private FirebaseCrashlytics crashlytics;

    @Override
    public void onCreate() {
        super.onCreate();
        analytics = FirebaseAnalytics.getInstance(this);
        crashlytics = FirebaseCrashlytics.getInstance();
        analytics.setAnalyticsCollectionEnabled(true);
        crashlytics.setCrashlyticsCollectionEnabled(true);
    }
}
