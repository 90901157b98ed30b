/*
 * Builds a platform AlertDialog from values set on the fragment before it is shown. The setters
 * only store strings, listeners and an adapter in fields, and onCreateDialog reads them, adding
 * each title, message, button or list only when it was set. An empty string means "not set", which
 * is why the constructor fills every text field with "". show adds the fragment through its own
 * transaction instead of the default path.
 */
package com.belvarex.slybroadcast.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;

public class AlertDialogFragment extends DialogFragment {
    ArrayAdapter<String> adapter;
    DialogInterface.OnClickListener adapterListener;
    boolean cancelable;
    String message;
    DialogInterface.OnClickListener negativeListener;
    String negativeText;
    DialogInterface.OnClickListener positiveListener;
    String positiveText;
    String title;

    /**
     * Every text field starts as "" so onCreateDialog can call equals on it without a null check;
     * a null passed to a setter later throws when the dialog is built.
     */
    public AlertDialogFragment() {
        title = "";
        message = "";
        cancelable = false;
        positiveText = "";
        negativeText = "";
    }

    /**
     * With an adapter set, the dialog shows a list, and the listener's int argument is the
     * position of the clicked item.
     */
    public void setAdapter(ArrayAdapter<String> adapter, DialogInterface.OnClickListener listener) {
        this.adapter = adapter;
        adapterListener = listener;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (!message.equals("")) {
            builder.setMessage(message);
        }
        if (!title.equals("")) {
            builder.setTitle(title);
        }
        // Goes through the override below, so the stored flag is applied to the DialogFragment
        // each time the dialog is built.
        setCancelable(cancelable);
        // A neutral Cancel button is always added, so the dialog can be closed even with no
        // positive or negative text and cancelable false.
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        if (!positiveText.equals("")) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (!negativeText.equals("")) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        if (adapter != null) {
            builder.setAdapter(adapter, adapterListener);
        }
        return builder.create();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        super.setCancelable(cancelable);
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, tag);
            // commitAllowingStateLoss lets the dialog be added after the host has saved its state,
            // where a plain commit would throw; any IllegalStateException that still escapes is
            // printed and nothing is shown.
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
