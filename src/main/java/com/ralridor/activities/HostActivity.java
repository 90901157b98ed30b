package com.ralridor.activities;

import android.app.Activity;
import android.os.Bundle;

import com.ralridor.fingerprint.FingerprintHelper;

/**
 * Host of the fingerprint lock. onCreate starts the lock; the fingerprint dialogs report back
 * through the callbacks below, which subclasses override to go on once unlocked.
 */
public class HostActivity extends Activity {

    /**
     * Failed touches allowed before the dialog falls back to its cancel button.
     */
    private static final int RETRY_COUNT = 2;

    public FingerprintHelper fingerprintHelper;

    /**
     * When set, a backup password is asked for first and the dialog offers it as an alternative.
     */
    public boolean fingerprintEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fingerprintHelper = new FingerprintHelper(this, RETRY_COUNT);
        fingerprintHelper.checkAndStart();
    }

    /**
     * Unlocked, by fingerprint or password.
     */
    public void onFingerprintDismissed() {
    }

    public void onWrongPassword() {
    }

    /**
     * The fingerprint could not be read, or the allowed attempts are used up.
     */
    public void onFingerprintError() {
    }

    public void onFingerprintNotEnrolled() {
    }

    public void onFingerprintUnavailable() {
    }
}
