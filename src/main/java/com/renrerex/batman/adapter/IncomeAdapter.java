/*
 * Binds income records to rows showing the date, the amount with a currency sign, and the customer
 * name, clearing any field that cannot be filled.
 */
package com.renrerex.batman.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ping.adapter.commadapter.CommAdapter;
import com.ping.adapter.commadapter.ViewHolder;
import com.renrerex.batman.R;
import com.renrerex.captain.bean.ConsumeRecordsInfo;

import java.text.DecimalFormat;
import java.util.List;

/**
 *
 * 收入记录adapter
 */
public class IncomeAdapter extends CommAdapter<ConsumeRecordsInfo> {

    private TextView moneyTv;
    private TextView customerNameTv;

    public IncomeAdapter(Context context, List<ConsumeRecordsInfo> list) {
        super(context, list, R.layout.income_item);
    }

    @Override
    public void convert(ViewHolder holder, ConsumeRecordsInfo consumeRecordsInfo) {
        TextView timeTv = holder.getView(R.id.date_tv);
        timeTv.setText(consumeRecordsInfo.getDate());
        moneyTv = holder.getView(R.id.money_tv);
        customerNameTv = holder.getView(R.id.customer_name_tv);
        // A null or non-numeric amount is swallowed here, and the money text is cleared for that
        // row.
        try {
            // "0.00#" keeps at least two decimals and at most three, so 12.5 shows as "12.50".
            DecimalFormat df = new DecimalFormat("0.00#");
            String money = df.format(Double.parseDouble(consumeRecordsInfo.getMoney()));
            moneyTv.setText("¥ " + money);
        }catch(Exception e) {
            moneyTv.setText("");
        }

        // A null customer clears the text so a recycled row does not show the previous name.
        if(consumeRecordsInfo.getCustomer()!=null){
            customerNameTv.setText(consumeRecordsInfo.getCustomer().getName());
        }else {
            customerNameTv.setText("");
        }
    }
}
