/*
 * Binds withdrawal records to rows of the withdraw_item layout. Each row shows the date and status
 * text as given and the amount reformatted to at least two decimals, with a ¥ prefix.
 */
package com.renrerex.batman.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ping.adapter.commadapter.CommAdapter;
import com.ping.adapter.commadapter.ViewHolder;
import com.renrerex.batman.R;
import com.renrerex.captain.bean.business.WithdrawItem;

import java.text.DecimalFormat;
import java.util.List;

public class WithdrawAdapter extends CommAdapter<WithdrawItem> {
    private TextView moneyTv;
    public WithdrawAdapter(Context context, List<WithdrawItem> list) {
        super(context, list, R.layout.withdraw_item);
    }

    @Override
    public void convert(ViewHolder holder, WithdrawItem withdrawItem) {
        TextView dateTv = holder.getView(R.id.date_tv);
        dateTv.setText(withdrawItem.getDate());
        moneyTv = holder.getView(R.id.money_tv);
        // Both a non-numeric amount (NumberFormatException) and a null one (NullPointerException
        // from parseDouble) land in the catch.
        try {
            // The "0.00#" pattern keeps two to three decimals with half-even rounding. For
            // example, "12.5" becomes "12.50", "100" becomes "100.00" and "3.14159" becomes
            // "3.142".
            DecimalFormat df = new DecimalFormat("0.00#");
            String amount = df.format(Double.parseDouble(withdrawItem.getAmount()));
            moneyTv.setText("¥" + amount);
        }catch (Exception exception){
            // amount is not a number: leave the money text as it is
        }

        TextView statusTv = holder.getView(R.id.status_tv);
        statusTv.setText(withdrawItem.getStatus());
    }
}
