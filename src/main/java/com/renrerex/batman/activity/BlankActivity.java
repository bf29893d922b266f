/*
 * Shows the "result" string extra under the title "二维码结果" as a single underlined line of plain
 * text. setContentView first calls the base implementation with the container, then inflates the
 * blank layout. It HTML-escapes the result and wraps it in an underline tag before adding the
 * view.
 */
package com.renrerex.batman.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;

public class BlankActivity extends AppNavigationBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightImageViewIsShow(false);
        super.setNavigateMiddleTitle("二维码结果");
    }

    @Override
    public void setContentView(LinearLayout contentView) {
        super.setContentView(contentView);


        View view = View.inflate(this, R.layout.activity_blank, null);
        TextView tvBlank = (TextView) view.findViewById(R.id.result_tv);
        Bundle bundle = getIntent().getExtras();
        // No extras, or a missing "result" extra, give an empty string, which shows as an empty
        // underlined line.
        String result = bundle == null ? "" : bundle.getString("result", "");

        // 扫码结果按纯文本显示，只加下划线
        String content = "<u>" + TextUtils.htmlEncode(result) + "</u>";
        // For example, "a<b" is encoded to "a&lt;b", and fromHtml turns it back into a literal
        // underlined "a<b", so any markup in the scanned text is shown as text rather than read as
        // tags.
        tvBlank.setText(Html.fromHtml(content));
        contentView.addView(view);
    }
}
