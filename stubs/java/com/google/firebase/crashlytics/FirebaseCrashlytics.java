package com.google.firebase.crashlytics;

/**
 * Stands in for Firebase Crashlytics (com.google.firebase.crashlytics.FirebaseCrashlytics). There
 * is no crash reporting service here: it only keeps the collection switch the app sets.
 */
public final class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;
    private boolean collectionEnabled;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null)
            instance = new FirebaseCrashlytics();
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
