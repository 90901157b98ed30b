/*
 * Runs HostActivity's fingerprint lock against Robolectric's fingerprint shadow and the in-memory
 * key store. Without a saved backup password, a BackupPasswordDialogFragment comes first, then a
 * FingerprintDialogFragment. That dialog unlocks on a recognized fingerprint or on the right
 * backup password. Both dialogs are looked up under the fragment tag "myFragment".
 */
package com.ralridor.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.belvarex.slybroadcast.R;
import com.ralridor.activities.HostActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FingerprintLockTest {

    /**
     * Records when the lock is dismissed, which the tests treat as unlocked, and counts wrong
     * passwords.
     */
    public static class LockedActivity extends HostActivity {
        boolean unlocked;
        int wrongPasswords;

        @Override public void onFingerprintDismissed() { unlocked = true; }
        @Override public void onWrongPassword() { wrongPasswords++; }
    }

    private ShadowFingerprintManager sensor;

    @Before
    public void enrollFingerprint() {
        // Installed before any activity is built, so key generation finds the provider and starts
        // with no keys.
        FakeAndroidKeyStore.install();
        sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        // Detected hardware plus one enrolled fingerprint let the helper go on to fingerprint
        // authentication.
        sensor.setDefaultFingerprints(1);
    }

    private static View dialogView(LockedActivity activity, Class<?> type) {
        // Idling lets the dialog transaction commit before the framework fragment manager is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("myFragment");
        assertEquals(type, dialog.getClass());
        return dialog.getView();
    }

    private static void submit(View dialog, String password) {
        ((EditText) dialog.findViewById(R.id.passwordField)).setText(password);
        dialog.findViewById(R.id.actionButton).performClick();
    }

    @Test
    public void enrolledFingerprintUnlocks() {
        LockedActivity activity = Robolectric.buildActivity(LockedActivity.class).setup().get();
        // Saving the backup password first skips the setup dialog, so checkAndStart goes straight
        // to the fingerprint dialog.
        FingerprintHelper.saveBackupPassword(activity, "2468");
        activity.fingerprintHelper.checkAndStart();
        dialogView(activity, FingerprintDialogFragment.class);

        sensor.authenticationSucceeds();
        // Advancing the clock by successDelayMillis lets the delayed success handling run and
        // dismiss the lock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FingerprintUiHandler.successDelayMillis));
        assertTrue(activity.unlocked);
    }

    @Test
    public void backupPasswordIsSetThenUnlocks() {
        LockedActivity activity = Robolectric.buildActivity(LockedActivity.class).setup().get();
        View setup = dialogView(activity, BackupPasswordDialogFragment.class);
        // The same password is entered twice in one dialog, after which getBackupPassword returns
        // it.
        submit(setup, "2468");
        submit(setup, "2468");
        assertEquals("2468", FingerprintHelper.getBackupPassword(activity));

        View lock = dialogView(activity, FingerprintDialogFragment.class);
        // The action button is pressed once before any password is typed; after that, a wrong
        // password is counted without unlocking and the saved one unlocks.
        lock.findViewById(R.id.actionButton).performClick();
        submit(lock, "1111");
        assertEquals(1, activity.wrongPasswords);
        assertFalse(activity.unlocked);
        submit(lock, "2468");
        assertTrue(activity.unlocked);
    }
}
