/*
 * A RelativeLayout that inflates lable_item_layout into itself and exposes setters for its label
 * text and its inner layout's background. The inflation in the constructor has to run before the
 * findViewById lookups, because the children exist only once they are attached to this view.
 */
package com.renrerex.batman.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrerex.batman.R;

public class LableLayout extends RelativeLayout {

    private TextView textView;
    private ImageView imageView;
    private RelativeLayout item_layout;

    public LableLayout(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lable_item_layout,
                this,
                true);
        textView = (TextView) findViewById(R.id.label_text);
        item_layout = (RelativeLayout) findViewById(R.id.item_layout);
    }

    public void setItemLayoutBackground(int drawable)
    {
        item_layout.setBackgroundResource(drawable);
    }
    public void setTextView(String str)
    {
        textView.setText(str);
    }
}
