/*
 * Fingerprint unlock dialog with a password fallback. The mode field decides both the layout and
 * what the action button does. FINGERPRINT shows the sensor area, and the button switches to
 * password entry. PASSWORD and NEW_FINGERPRINT_ENROLLED show the password field, and the button
 * submits it. A FingerprintUiHandler is built in onCreateView from a factory made in onCreate. It
 * listens from onResume only in FINGERPRINT mode and stops on pause or on switching to password.
 * Results go to HostActivity callbacks. setCryptoObject and setMode must be called before the
 * fragment is shown.
 */
package com.ralridor.fingerprint;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralridor.activities.HostActivity;
import com.ralridor.utils.AndroidUtils;
import app.gen.Resources2;

public class FingerprintDialogFragment extends DialogFragment
        implements TextView.OnEditorActionListener, FingerprintUiHandler.Callback {

    private HostActivity activity;
    private FingerprintManager.CryptoObject cryptoObject;
    FingerprintUiHandler.FingerprintUiHandlerFactory handlerFactory;
    private FingerprintUiHandler fingerprintUiHandler;
    private Button actionButton;
    private Button cancelButton;
    private View fingerprintContainer;
    private View passwordContainer;
    private EditText passwordField;
    private CheckBox rememberCheckBox;
    private TextView messageText;
    private TextView newEnrollmentHint;
    InputMethodManager inputMethodManager;
    SharedPreferences preferences;
    private Mode mode = Mode.FINGERPRINT;

    /**
     * Becomes the handler's maxAttempts. It is read from the arguments in onCreate, falls back to
     * 2 when the key is missing, and stays 0 when there are no arguments.
     */
    int retryCount;


    /**
     * Posted after the password field gets focus, to bring up the soft keyboard for it.
     */
    private final Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            inputMethodManager.showSoftInput(passwordField, 0);
        }
    };

    public enum Mode {
        FINGERPRINT, NEW_FINGERPRINT_ENROLLED, PASSWORD
    }

    /**
     * Compares the entry, as typed and not trimmed, with the stored backup password. A mismatch
     * shows a toast and returns false.
     */
    private boolean checkPassword(String password) {
        if (password.equals(FingerprintHelper.getBackupPassword(activity)))
            return true;
        Toast.makeText(activity, activity.getResources().getString(Resources2.AppStrings.wrongPasswordToast), Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * The layout is updated first so the password field is visible before it takes focus. The
     * keyboard is posted 500 ms later. Listening stops so a later touch on the sensor cannot still
     * unlock.
     */
    private void switchToPassword() {
        mode = Mode.PASSWORD;
        updateLayout();
        passwordField.requestFocus();
        passwordField.postDelayed(showKeyboardTask, 500);
        fingerprintUiHandler.stopListening();
    }

    /**
     * The retry count travels in the arguments under "nbOfRetries", so it survives the fragment
     * being re-created, and onCreate reads it back.
     */
    public static FingerprintDialogFragment newInstance(int retryCount) {
        FingerprintDialogFragment fragment = new FingerprintDialogFragment();
        Bundle args = new Bundle();
        args.putInt("nbOfRetries", retryCount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * NEW_FINGERPRINT_ENROLLED falls through to the password layout and then also hides the
     * message text and shows the enrolment hint and remember checkbox.
     */
    private void updateLayout() {
        switch (mode) {
            case FINGERPRINT:
                cancelButton.setText(Resources2.AppStrings.cancelLabel);
                actionButton.setText(Resources2.AppStrings.usePasswordLabel);
                fingerprintContainer.setVisibility(View.VISIBLE);
                passwordContainer.setVisibility(View.GONE);
                break;
            case NEW_FINGERPRINT_ENROLLED:
            case PASSWORD:
                cancelButton.setText(Resources2.AppStrings.cancelLabel);
                actionButton.setText(Resources2.AppStrings.unlockLabel);
                fingerprintContainer.setVisibility(View.GONE);
                passwordContainer.setVisibility(View.VISIBLE);
                if (mode == Mode.NEW_FINGERPRINT_ENROLLED) {
                    messageText.setVisibility(View.GONE);
                    newEnrollmentHint.setVisibility(View.VISIBLE);
                    rememberCheckBox.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * On a correct password it clears the field, tells the host, hides the keyboard while ignoring
     * any failure, and dismisses. On a wrong one the dialog stays open and the host gets
     * onWrongPassword.
     */
    private void submitPassword() {
        String password = passwordField.getText().toString();
        if (checkPassword(password)) {
            if (mode == Mode.NEW_FINGERPRINT_ENROLLED) {
                SharedPreferences.Editor editor = preferences.edit();
                // FingerprintHelper reads this same key, with a default of true, to choose
                // FINGERPRINT or PASSWORD mode the next time it shows the dialog.
                editor.putBoolean(getString(Resources2.AppStrings.rememberPasswordKey),
                        rememberCheckBox.isChecked());
                editor.apply();

                // Changes only the in-memory mode of this instance, which is dismissed right
                // after.
                if (rememberCheckBox.isChecked()) mode = Mode.FINGERPRINT;
            }

            passwordField.setText("");
            activity.onFingerprintDismissed();
            try {
                AndroidUtils.hideKeyboard(activity);
            } catch (Exception e) {
            }
            dismiss();
        } else {
            activity.onWrongPassword();
        }
    }

    /**
     * Called by the handler after an error has been shown, or after the allowed attempts are used
     * up.
     */
    @Override
    public void onError() {
        activity.onFingerprintError();
    }

    /**
     * The host is told before dismissal. Dismissal is skipped while the activity is finishing, and
     * it allows state loss, so a late success after onSaveInstanceState does not throw.
     */
    @Override
    public void onSuccess() {
        activity.onFingerprintDismissed();
        try {
            if (!activity.isFinishing())
                dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    /**
     * Must be set before onCreateView and onResume, which read the mode.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        activity = (HostActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With this, only the cancel button or an unlock result can close the dialog.
        setCancelable(false);
        if (getArguments() != null)
            retryCount = getArguments().getInt("nbOfRetries", 2);

        // Created once per instance. Because the instance is retained, the factory and preferences
        // outlive rotations.
        handlerFactory = new FingerprintUiHandler.FingerprintUiHandlerFactory(
                (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE));
        inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Keeps mode, cryptoObject and retryCount across configuration changes. Views and the
        // handler are rebuilt in onCreateView.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().setTitle(getString(Resources2.AppStrings.dialogTitle));
        View v = inflater.inflate(Resources2.LayoutRes.dialogLayout, container, false);
        cancelButton = v.findViewById(Resources2.IdRes.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        actionButton = v.findViewById(Resources2.IdRes.actionButton);
        // When fingerprint is disabled on the host, the button is hidden, leaving no way to switch
        // modes or submit by button.
        if (activity.fingerprintEnabled)
            actionButton.setVisibility(View.VISIBLE);
        else
            actionButton.setVisibility(View.GONE);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One button, two roles: in FINGERPRINT mode it switches to password entry, and in
                // the other modes it submits.
                if (mode == Mode.FINGERPRINT) switchToPassword();
                else submitPassword();
            }
        });

        fingerprintContainer = v.findViewById(Resources2.IdRes.fingerprintContainer);
        passwordContainer = v.findViewById(Resources2.IdRes.passwordContainer);
        passwordField = v.findViewById(Resources2.IdRes.passwordField);
        // Lets the keyboard's Go action submit the password through onEditorAction.
        passwordField.setOnEditorActionListener(this);

        messageText = v.findViewById(Resources2.IdRes.messageText);
        rememberCheckBox = v.findViewById(Resources2.IdRes.rememberCheckBox);
        newEnrollmentHint = v.findViewById(Resources2.IdRes.newEnrollmentHint);

        // A new handler is made on every view creation, so its failed-attempt count restarts at
        // zero each time.
        fingerprintUiHandler = handlerFactory
                .createHandler((ImageView) v.findViewById(Resources2.IdRes.iconView),
                        (TextView) v.findViewById(Resources2.IdRes.statusView), this, retryCount);

        // The handler clicks this button once attempts run out, which dismisses the dialog through
        // the cancel listener.
        fingerprintUiHandler.setFallbackButton(cancelButton);
        updateLayout();

        // If fingerprint is enabled but the sensor or enrolled prints are missing, the dialog
        // opens directly in password mode. The handler has not started yet, so stopListening does
        // nothing here.
        if (activity.fingerprintEnabled && !fingerprintUiHandler.isFingerprintAvailable())
            switchToPassword();
        return v;
    }

    /**
     * Only IME_ACTION_GO is consumed. Any other action returns false and gets default handling.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            submitPassword();
            return true;
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels authentication while the dialog is not in the foreground. The handler marks this
        // as self-cancelled, so the error that follows is ignored.
        fingerprintUiHandler.stopListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Password modes leave the sensor off. Only FINGERPRINT mode starts listening, with the
        // crypto object passed in earlier.
        if (mode == Mode.FINGERPRINT)
            fingerprintUiHandler.startListening(cryptoObject);
    }

}
