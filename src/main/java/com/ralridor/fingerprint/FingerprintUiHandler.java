/*
 * Links FingerprintManager authentication callbacks to the dialog's icon, its status text and a
 * Callback. startListening begins authentication with a fresh CancellationSignal. stopListening
 * cancels it and marks the cancel as self-caused, so the error that follows is ignored. An error
 * stays on screen for errorDelayMillis before resetStatusTask restores the hint. Success shows its
 * state and calls onSuccess after successDelayMillis. Failures and help messages share one counter
 * against maxAttempts, and reaching it clicks the fallback button and reports onError. Instances
 * are made only through the nested factory, which holds the FingerprintManager.
 */
package com.ralridor.fingerprint;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.gen.Resources2;

@SuppressLint("NewApi")
public class FingerprintUiHandler extends FingerprintManager.AuthenticationCallback {
    /**
     * When this is null, running out of attempts only updates the status text.
     */
    Button fallbackButton;
    /**
     * Failures and help messages both raise this. Worked example with maxAttempts 2: the first two
     * failures raise it from 0 to 2, and the third finds 2 == 2 and clicks the fallback. The count
     * then moves past 2, so later failures do not click again.
     */
    int failedAttempts = 0;
    /**
     * The constructor always replaces this 2 with the retry count it is given.
     */
    int maxAttempts = 2;
    /**
     * Set by stopListening so that onAuthenticationError ignores the cancel it caused.
     */
    boolean selfCancelled;
    private CancellationSignal cancellationSignal;
    private final ImageView iconView;
    private final TextView statusView;
    private final Callback callback;
    private final FingerprintManager fingerprintManager;

    static final long errorDelayMillis = 1600L;
    static final long successDelayMillis = 1300L;

    Runnable resetStatusTask = new Runnable() {
        @Override
        public void run() {
            statusView.setTextColor(Color.parseColor("#42000000"));
            statusView.setText(statusView.getResources().getString(Resources2.AppStrings.touchSensorHint));
            iconView.setImageResource(Resources2.DrawableRes.defaultIcon);
        }
    };

    public interface Callback {
        void onError();

        void onSuccess();
    }

    private FingerprintUiHandler(FingerprintManager fingerprintManager,
                                 ImageView icon, TextView statusView, Callback callback, int retryCount) {
        this.fingerprintManager = fingerprintManager;
        iconView = icon;
        this.statusView = statusView;
        this.callback = callback;
        maxAttempts = retryCount;
    }

    /**
     * Removing the pending reset before posting a new one means each error restarts the full
     * delay, and only the latest error's timer restores the hint.
     */
    private void showError(CharSequence error) {
        iconView.setImageResource(Resources2.DrawableRes.errorIcon);
        statusView.setText(error);
        statusView.setTextColor(Color.parseColor("#f4511e"));
        statusView.removeCallbacks(resetStatusTask);
        statusView.postDelayed(resetStatusTask, errorDelayMillis);
    }

    public boolean isFingerprintAvailable() {
        return fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }

    public void setFallbackButton(Button cancelButton) {
        fallbackButton = cancelButton;
    }

    /**
     * Returns without listening when hardware or enrolled fingerprints are missing. A new signal
     * is made each time because a cancelled one cannot be reused.
     */
    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        if (!isFingerprintAvailable())
            return;

        cancellationSignal = new CancellationSignal();
        selfCancelled = false;
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
        iconView.setImageResource(Resources2.DrawableRes.defaultIcon);
    }

    /**
     * The null check makes repeated calls harmless, and setting the signal to null means each
     * signal is cancelled once.
     */
    public void stopListening() {
        if (cancellationSignal != null) {
            selfCancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // Only errors not caused by this handler's own cancel are shown. onError follows after the
        // error delay, so the message stays visible first.
        if (!selfCancelled) {
            showError(errString);
            iconView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onError();
                }
            }, errorDelayMillis);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        // Once the allowed attempts are used up, fall back through the button
        if (failedAttempts == maxAttempts) {
            if (fallbackButton != null) {
                fallbackButton.performClick();
                callback.onError();
            }
        }
        failedAttempts++;
        // The failure hint is shown even on the attempt that triggers the fallback.
        showError(iconView.getResources().getString(Resources2.AppStrings.failedHint));
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

        // The help text is shown before the attempt check, the reverse of onAuthenticationFailed.
        showError(helpString);
        if (failedAttempts == maxAttempts) {
            if (fallbackButton != null) {
                fallbackButton.performClick();
                callback.onError();
            }

        }
        failedAttempts++;
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Cancels any pending reset so an earlier error's timer cannot overwrite the success
        // display before onSuccess runs.
        statusView.removeCallbacks(resetStatusTask);
        iconView.setImageResource(Resources2.DrawableRes.successIcon);
        statusView.setTextColor(Color.parseColor("#009688"));
        statusView.setText(statusView.getResources().getString(Resources2.AppStrings.successHint));
        iconView.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        }, successDelayMillis);
    }

    /**
     * Holds one FingerprintManager and makes handlers bound to a given set of views, a callback
     * and a retry limit.
     */
    public static class FingerprintUiHandlerFactory {
        private final FingerprintManager fingerprintManager;

        public FingerprintUiHandlerFactory(FingerprintManager fingerprintManager) {
            this.fingerprintManager = fingerprintManager;
        }

        public FingerprintUiHandler createHandler(ImageView icon, TextView statusView,
                                                  Callback callback, int retryCount) {
            return new FingerprintUiHandler(fingerprintManager, icon, statusView, callback, retryCount);
        }
    }
}
