/*
 * Puts a WheelOptions inside the sliding panel from BasePickerView: the constructor inflates the
 * options layout into contentContainer, and the setters pass the data, the initial selection and
 * the looping flags on to WheelOptions. On submit, onClick reads the three current indexes from
 * WheelOptions and hands them to the listener; a click on either button then dismisses the panel.
 */
package com.renrerex.captain.custom.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renrerex.captain.R;
import com.renrerex.captain.custom.pickerview.view.BasePickerView;
import com.renrerex.captain.custom.pickerview.view.WheelOptions;

import java.util.ArrayList;

/**
 * Bottom panel with up to three linked wheels (e.g. province, city, district); the submit button
 * (btnSubmit) reports the selected indexes, btnCancel just closes it.
 */
public class OptionsPickerView<T> extends BasePickerView implements View.OnClickListener {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final WheelOptions<T> wheelOptions;
    private final TextView tvTitle;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context);
        // contentContainer is built by the super constructor, so it exists here, and findViewById
        // below searches only inside it.
        LayoutInflater.from(context).inflate(R.layout.pickerview_options, contentContainer);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // The wheels are found inside the optionspicker view, and WheelOptions drives them from
        // then on.
        wheelOptions = new WheelOptions<T>(findViewById(R.id.optionspicker));
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        wheelOptions.setPicker(options1Items, options2Items, options3Items, linkage);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheelOptions.setCurrentItems(option1, option2, option3);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheelOptions.setCyclic(cyclic1, cyclic2, cyclic3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit && optionsSelectListener != null) {
            int[] options = wheelOptions.getCurrentItems();
            // Reads indexes 0 to 2 of the array returned by WheelOptions.
            optionsSelectListener.onOptionsSelect(options[0], options[1], options[2]);
        }
        // Runs for both buttons, and for submit also when no listener is set.
        dismiss();
    }
}
