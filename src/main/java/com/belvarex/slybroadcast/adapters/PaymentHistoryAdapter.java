/*
 * Turns a list of StatusMessage payments into rows through a view holder, so each row's five text
 * views are looked up once, when the row is inflated, and reused after that. Every bind rewrites
 * all five texts, which keeps a recycled row from showing the previous payment. The list is kept
 * as passed in and is only read.
 */
package com.belvarex.slybroadcast.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.beans.StatusMessage;

import java.util.ArrayList;

/**
 * One row per payment: amount, status, messages bought, charge date and transaction id.
 */
public class PaymentHistoryAdapter extends BaseAdapter {

    ArrayList<StatusMessage> payments;
    LayoutInflater inflater;
    /**
     * Used only to format the messages and transaction strings with their resource templates.
     */
    Activity activity;

    public PaymentHistoryAdapter(Activity activity, ArrayList<StatusMessage> payments) {
        this.activity = activity;
        this.payments = payments;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return payments.size();
    }

    @Override
    public StatusMessage getItem(int position) {
        return payments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaymentItemHolder viewHolder;

        // A new row is inflated against parent without being attached to it, as an adapter row
        // must be; its holder is stored as the tag for later binds.
        if (convertView == null) {
            viewHolder = new PaymentItemHolder();
            convertView = inflater.inflate(R.layout.account_row_payment_history, parent, false);

            viewHolder.amountView = convertView.findViewById(R.id.account_payment_amount);
            viewHolder.statusView = convertView.findViewById(R.id.account_payment_status);
            viewHolder.messagesView = convertView.findViewById(R.id.account_payment_messages);
            viewHolder.dateView = convertView.findViewById(R.id.account_payment_date);
            viewHolder.transactionView = convertView.findViewById(R.id.account_payment_transaction);

            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder in the tag, so no lookups are needed.
            viewHolder = (PaymentItemHolder) convertView.getTag();
        }

        // As TransactionParser fills it: label = amount, detail = status, message = messages
        // bought, code = charge date, hint = transaction id.
        StatusMessage payment = payments.get(position);
        viewHolder.amountView.setText(payment.getLabel());
        viewHolder.statusView.setText(payment.getDetail());
        // The message count and the transaction id are wrapped in string templates, while the
        // amount, status and date are shown as stored.
        viewHolder.messagesView.setText(activity.getString(R.string.account_payment_messages, payment.getMessage()));
        viewHolder.dateView.setText(payment.getCode());
        viewHolder.transactionView.setText(activity.getString(R.string.account_payment_transaction, payment.getHint()));
        return convertView;
    }

    class PaymentItemHolder {
        TextView amountView;
        TextView statusView;
        TextView messagesView;
        TextView dateView;
        TextView transactionView;
    }
}
