/*
 * Shows a ProgressDialog with the message set beforehand. show adds the fragment through a
 * transaction committed with state loss allowed, and prints and drops an IllegalStateException
 * instead of throwing it.
 */
package com.ralridor.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;

public class ProgressDialogFragment extends DialogFragment {
    String message = "";

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(message);
        // Runs on every dialog creation, so the back key cannot dismiss this dialog.
        setCancelable(false);
        return dialog;
    }


}
