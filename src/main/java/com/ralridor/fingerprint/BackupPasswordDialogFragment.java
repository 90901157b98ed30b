/*
 * Has the user set a backup password in two steps that share one action button. The first click
 * keeps a non-empty trimmed entry. The second click requires the same entry again. On a match it
 * stores the password through FingerprintHelper, dismisses itself and runs the host's fingerprint
 * check again. The password and confirmPassword fields carry the first entry over to the second
 * step, and the host must be a HostActivity.
 */
package com.ralridor.fingerprint;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralridor.activities.HostActivity;
import com.ralridor.utils.AndroidUtils;
import app.gen.Resources2;

public class BackupPasswordDialogFragment extends DialogFragment {
    private HostActivity activity;
    private Button actionButton;
    private Button cancelButton;
    private View fingerprintContainer;
    private View passwordContainer;
    private EditText passwordField;
    private TextView messageText;
    String password;
    String confirmPassword;

    /**
     * First step: hides the fingerprint area, shows the password area, and makes the button accept
     * a first entry.
     */
    private void showPasswordEntry() {
        cancelButton.setText(Resources2.AppStrings.cancelLabel);
        actionButton.setText(Resources2.AppStrings.unlockLabel);
        fingerprintContainer.setVisibility(View.GONE);
        passwordContainer.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is trimmed, so input made only of spaces counts as empty and runs the
                // field animation instead of moving on.
                password = passwordField.getText().toString().trim();
                if (password.equals(""))
                    AndroidUtils.startViewAnimation(activity, passwordField);
                else
                    showConfirmEntry();
            }
        });
    }

    /**
     * Replaces the button's listener, so the same button now confirms. The field is cleared so the
     * first entry is not submitted again.
     */
    private void showConfirmEntry() {
        messageText.setText(activity.getResources().getString(Resources2.AppStrings.enterPasswordMessage));
        passwordField.setText("");
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmPassword = passwordField.getText().toString().trim();
                // A mismatch only shows a toast. The dialog stays on the confirm step with the
                // typed text in place, and the first entry is kept.
                if (!confirmPassword.equals(password))
                    Toast.makeText(activity, activity.getResources().getString(Resources2.AppStrings.passwordMismatchToast), Toast.LENGTH_SHORT)
                            .show();
                else {
                    // Saving comes before checkAndStart because setupFingerprintAuth reopens this
                    // dialog while the stored backup password is still empty.
                    FingerprintHelper.saveBackupPassword(activity, confirmPassword);
                    dismiss();
                    activity.fingerprintHelper.checkAndStart();
                }
            }
        });
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        activity = (HostActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps its fields across configuration changes, but onCreateView
        // runs again and calls showPasswordEntry, so the flow restarts at the first step.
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
        // The button is always shown here, whereas FingerprintDialogFragment hides it when
        // fingerprint is disabled on the host.
        actionButton.setVisibility(View.VISIBLE);

        fingerprintContainer = v.findViewById(Resources2.IdRes.fingerprintContainer);
        passwordContainer = v.findViewById(Resources2.IdRes.passwordContainer);
        passwordField = v.findViewById(Resources2.IdRes.passwordField);
        messageText = v.findViewById(Resources2.IdRes.messageText);

        showPasswordEntry();
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
