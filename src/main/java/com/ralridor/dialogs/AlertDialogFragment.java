/*
 * Collects a dialog's title, message, button texts with their listeners, an optional list adapter
 * and a cancelable flag, then builds an AlertDialog from them when the framework calls
 * onCreateDialog. Any text left as the empty string is skipped, so a caller sets only the parts it
 * wants. Setters must run before the dialog is created, since the fields are read only in
 * onCreateDialog.
 */
package com.ralridor.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;

public class AlertDialogFragment extends DialogFragment {
    String title = "";
    String message = "";
    boolean cancelable = false;
    String positiveText = "";
    String negativeText = "";
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    DialogInterface.OnClickListener adapterListener;
    ArrayAdapter<String> adapter;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Keeps the flag in a field so onCreateDialog can apply it again each time the dialog is
     * built.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        super.setCancelable(cancelable);
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
    }

    public void setAdapter(ArrayAdapter<String> adapter, DialogInterface.OnClickListener listener) {
        this.adapter = adapter;
        this.adapterListener = listener;
    }

    /**
     * Adds the fragment through a transaction committed with state loss allowed, so showing after
     * the activity saved its state does not throw; an IllegalStateException from the transaction
     * is printed and dropped.
     */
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
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (!message.equals("")) {
            builder.setMessage(message);
        }

        if (!title.equals("")) {
            builder.setTitle(title);
        }

        // Applies the stored flag to the fragment itself, not to the builder, so it controls
        // whether back presses and outside taps dismiss the dialog.
        setCancelable(cancelable);

        if (!negativeText.equals("")) {
            builder.setNegativeButton(negativeText, negativeListener);
        }

        if (!positiveText.equals("")) {
            builder.setPositiveButton(positiveText, positiveListener);
        }

        if (adapter != null) {
            builder.setAdapter(adapter, adapterListener);
        }

        return builder.create();
    }

}
