package com.google.firebase.analytics;

import android.content.Context;

/**
 * Stands in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics). There is no
 * analytics service here: it only keeps the collection switch the app sets.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private boolean collectionEnabled;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
