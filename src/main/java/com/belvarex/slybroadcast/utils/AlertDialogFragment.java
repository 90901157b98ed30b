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

    public AlertDialogFragment() {
        title = "";
        message = "";
        cancelable = false;
        positiveText = "";
        negativeText = "";
    }

    public void setAdapter(ArrayAdapter<String> arrayAdapter, DialogInterface.OnClickListener onClickListener) {
        adapter = arrayAdapter;
        adapterListener = onClickListener;
    }

    public void setMessage(String str) {
        message = str;
    }

    public void setNegativeButton(String str, DialogInterface.OnClickListener onClickListener) {
        negativeText = str;
        negativeListener = onClickListener;
    }

    public void setPositiveButton(String str, DialogInterface.OnClickListener onClickListener) {
        positiveText = str;
        positiveListener = onClickListener;
    }

    public void setTitle(String str) {
        title = str;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (!message.equals("")) {
            builder.setMessage(message);
        }
        if (!title.equals("")) {
            builder.setTitle(title);
        }
        setCancelable(cancelable);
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
        ArrayAdapter<String> arrayAdapter = adapter;
        if (arrayAdapter != null) {
            builder.setAdapter(arrayAdapter, adapterListener);
        }
        return builder.create();
    }

    @Override
    public void setCancelable(boolean z) {
        cancelable = z;
        super.setCancelable(z);
    }

    @Override
    public void show(FragmentManager fragmentManager, String str) {
        try {
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            beginTransaction.add(this, str);
            beginTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
