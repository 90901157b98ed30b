/*
 * Drives fingerprint unlock for a HostActivity, starting from checkAndStart. Without hardware, the
 * host gets onFingerprintUnavailable. When setupFingerprintAuth returns false because no
 * fingerprints are enrolled, the host gets onFingerprintNotEnrolled. If fingerprint is enabled and
 * no backup password is stored, setupFingerprintAuth shows BackupPasswordDialogFragment, which
 * calls checkAndStart again after saving. Otherwise it obtains an AndroidKeyStore instance, an AES
 * key generator and an AES/CBC/PKCS7 cipher, generates the key, and shows
 * FingerprintDialogFragment. keyStore, keyGenerator and cipher are set only by
 * setupFingerprintAuth, so createKey and initCipher depend on it running first.
 */
package com.ralridor.fingerprint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.security.keystore.KeyProperties;

import com.ralridor.activities.HostActivity;
import com.ralridor.dialogs.AlertDialogFragment;
import app.gen.Resources2;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

@SuppressLint("NewApi")
public class FingerprintHelper {
    /**
     * The alias under which createKey generates the key and from which initCipher reads it.
     */
    private static final String KEY_ALIAS = "reused";
    /**
     * Shared by the fingerprint dialog and the backup password dialog.
     */
    private static final String FRAGMENT_TAG = "myFragment";
    /**
     * Preference key for the backup password in the default SharedPreferences.
     */
    private static final String PREF_PASSWORD_KEY = "FingerPrintBackupPassword";
    HostActivity activity;

    KeyStore keyStore;
    KeyGenerator keyGenerator;
    Cipher cipher;
    int retryCount;
    SharedPreferences preferences;

    /**
     * The most recently created fingerprint dialog. The branch that handles a failed cipher init
     * reuses it.
     */
    FingerprintDialogFragment fingerprintDialog;

    /**
     * Returns "" when nothing was saved, and callers treat "" as no password set.
     */
    public static String getBackupPassword(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getString(PREF_PASSWORD_KEY, "");
    }

    /**
     * The AndroidKeyStore must be loaded before getKey. Any exception yields false, which
     * showFingerprintDialog answers with NEW_FINGERPRINT_ENROLLED mode.
     */
    private boolean initCipher() {
        try {
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(KEY_ALIAS, null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * commit writes synchronously and returns only once the value is stored.
     */
    public static void saveBackupPassword(Activity activity, String password) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(PREF_PASSWORD_KEY, password).commit();
    }


    /**
     * Non-cancelable prompt: the positive button opens system security settings, and the negative
     * button just dismisses.
     */
    private void showSecuritySettingsDialog() {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setMessage(activity.getResources().getString(Resources2.AppStrings.securityMessage));
        dialog.setCancelable(false);
        dialog.setPositiveButton(activity.getResources().getString(Resources2.AppStrings.positiveLabel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                openSecuritySettings();
            }
        });
        dialog.setNegativeButton(activity.getResources().getString(Resources2.AppStrings.negativeLabel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.show(activity.getFragmentManager(), null);
    }

    private void showFingerprintDialog() {

        // When the cipher initialises, a fresh dialog is made. When it fails, the branch below
        // reuses or creates one and puts it in re-enrolment mode.
        if (initCipher()) {
            FingerprintDialogFragment dialog = fingerprintDialog = FingerprintDialogFragment.newInstance(retryCount);
            CipherHelper.prepare();
            dialog.setCryptoObject(CryptoObjectFactory.createCryptoObject(cipher));

            preferences = PreferenceManager.getDefaultSharedPreferences(activity);

            // Never having stored the flag counts as true and gives FINGERPRINT mode. Only an
            // unchecked remember box, saved by the dialog, gives PASSWORD mode.
            if (preferences.getBoolean(activity.getString(Resources2.AppStrings.rememberPasswordKey), true))
                fingerprintDialog.setMode(FingerprintDialogFragment.Mode.FINGERPRINT);
            else
                fingerprintDialog.setMode(FingerprintDialogFragment.Mode.PASSWORD);

        } else {
            // On a first call no dialog exists yet to switch to the re-enrol mode.
            if (fingerprintDialog == null)
                fingerprintDialog = FingerprintDialogFragment.newInstance(retryCount);
            FingerprintDialogFragment fragment = fingerprintDialog;
            CipherHelper.prepare();
            fragment.setCryptoObject(CryptoObjectFactory.createCryptoObject(cipher));
            fingerprintDialog.setMode(FingerprintDialogFragment.Mode.NEW_FINGERPRINT_ENROLLED);
        }

        // The add is committed with state loss allowed, so showing after the activity saved its
        // state does not throw.
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.add(fingerprintDialog, FRAGMENT_TAG);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Non-cancelable prompt whose positive button runs setupFingerprintAuth again.
     */
    private void showEnrollPromptDialog() {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setCancelable(false);
        dialog.setMessage(activity.getResources().getString(Resources2.AppStrings.enrollMessage));
        dialog.setPositiveButton(activity.getResources().getString(Resources2.AppStrings.positiveLabel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setupFingerprintAuth();
            }
        });
        dialog.setNegativeButton(activity.getResources().getString(Resources2.AppStrings.negativeLabel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show(activity.getFragmentManager(), null);
    }

    /**
     * The new-task flag starts settings in its own task. Any exception from starting it is
     * dropped.
     */
    private void openSecuritySettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Returns false below API 23 without touching FingerprintManager, which exists only from that
     * level on.
     */
    public boolean isFingerprintHardwareAvailable() {
        boolean isFingerprintAvailable = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
            isFingerprintAvailable = fingerprintManager.isHardwareDetected();
        }
        return isFingerprintAvailable;
    }


    /**
     * Generates an AES key for encrypt and decrypt with CBC and PKCS7 that requires user
     * authentication, so the cipher can be used only through a fingerprint-authenticated
     * CryptoObject. Checked failures become RuntimeException.
     */
    public void createKey() {
        try {
            keyStore.load(null);
            KeyGenerator keyGenerator = this.keyGenerator;
            KeyGenHelper.prepare();
            keyGenerator.init(KeyGenSpecs.createBuilder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT |
                    KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            throw new RuntimeException(exc);
        }
    }

    /**
     * Same result as hasEnrolledFingerprints2, reached through a local flag.
     */
    public boolean hasFingerprintsEnrolled() {
        boolean hasFingerprints = false;
        if (((FingerprintManager)
                activity.getSystemService(Context.FINGERPRINT_SERVICE))
                .hasEnrolledFingerprints())
        hasFingerprints=true;
        return hasFingerprints;
    }

    public boolean hasEnrolledFingerprints2() {

        return ((FingerprintManager)
                activity.getSystemService(Context.FINGERPRINT_SERVICE))
                .hasEnrolledFingerprints();
    }

    /**
     * Entry point: reports missing hardware or missing enrolment to the host, and otherwise leaves
     * the rest to setupFingerprintAuth.
     */
    public void checkAndStart() {
        if (isFingerprintHardwareAvailable()) {
            if (!setupFingerprintAuth())
                activity.onFingerprintNotEnrolled();
        } else
            activity.onFingerprintUnavailable();
    }

    /**
     * Returns false only when no fingerprints are enrolled. It returns true both when it opens the
     * backup password dialog and when it shows the fingerprint dialog.
     */
    public boolean setupFingerprintAuth() {
        boolean isSupported = false;
        FingerprintManager fingerprintManager = (FingerprintManager) activity
                .getSystemService(Context.FINGERPRINT_SERVICE);
        if (fingerprintManager.hasEnrolledFingerprints())
            isSupported = true;
        else {
            return isSupported;
        }
        // A backup password has to be set before fingerprint unlock is offered
        if (getBackupPassword(activity).equals("") && activity.fingerprintEnabled) {
            showBackupPasswordDialog();
            return isSupported;
        }

        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
        }

        try {
            keyGenerator = KeyGenerator
                    .getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (Exception e) {
        }

        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (Exception e) {
        }

        // The key has to exist before showFingerprintDialog, whose initCipher fetches it by alias.
        createKey();
        showFingerprintDialog();
        return isSupported;
    }

    /**
     * Uses the same tag as the fingerprint dialog.
     */
    public void showBackupPasswordDialog() {
        new BackupPasswordDialogFragment().show(activity.getFragmentManager(), FRAGMENT_TAG);
    }

    /**
     * The retry count is passed into every FingerprintDialogFragment this helper creates.
     */
    public FingerprintHelper(HostActivity activity, int retryCount) {
        this.activity = activity;
        this.retryCount = retryCount;
    }
}
