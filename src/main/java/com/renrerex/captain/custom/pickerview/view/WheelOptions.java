/*
 * Holds up to three WheelViews from the given layout and the nested item lists they show.
 * setPicker stores the lists, fills the first wheel, hides each of the other two wheels whose list
 * is null, and selects index 0 everywhere. With linkage it also adds listeners so that a change on
 * wheel one or two runs setCurrentItems again. setCurrentItems works from the top down: the
 * selection read back from one wheel picks the sublist shown by the next, so wheel one must be set
 * before wheel two, and wheel two before wheel three.
 */
package com.renrerex.captain.custom.pickerview.view;

import android.view.View;

import com.renrerex.captain.R;
import com.renrerex.captain.custom.pickerview.adapter.ArrayWheelAdapter;
import com.renrerex.captain.custom.pickerview.lib.WheelView;
import com.renrerex.captain.custom.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;

/**
 * Up to three wheels; when linked, the second wheel lists the children of the first wheel's item
 * and the third those of the second's.
 */
public class WheelOptions<T> {
    private final WheelView wv_option1, wv_option2, wv_option3;
    private ArrayList<T> mOptions1Items;
    private ArrayList<ArrayList<T>> mOptions2Items;
    private ArrayList<ArrayList<ArrayList<T>>> mOptions3Items;
    private boolean linkage;

    public WheelOptions(View view) {
        wv_option1 = (WheelView) view.findViewById(R.id.options1);
        wv_option2 = (WheelView) view.findViewById(R.id.options2);
        wv_option3 = (WheelView) view.findViewById(R.id.options3);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.linkage = linkage;
        mOptions1Items = options1Items;
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        wv_option1.setAdapter(new ArrayWheelAdapter<T>(options1Items));
        wv_option2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wv_option3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        // Runs before the linkage check, so unlinked pickers also get wheels two and three filled,
        // with sublist 0.
        setCurrentItems(0, 0, 0);
        // Without linkage no listeners are added, and wheels two and three keep showing the lists
        // of index 0 whatever wheel one shows.
        if (!linkage) {
            return;
        }
        wv_option1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Passes the other wheels' current indexes so that the lower wheels are refilled
                // for the new parent while keeping their position where it still fits.
                setCurrentItems(index, wv_option2.getCurrentItem(), wv_option3.getCurrentItem());
            }
        });
        wv_option2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                setCurrentItems(wv_option1.getCurrentItem(), index, wv_option3.getCurrentItem());
            }
        });
    }

    /** Selects the items, filling the linked wheels for them; out-of-range indexes are clamped. */
    public void setCurrentItems(int option1, int option2, int option3) {
        wv_option1.setCurrentItem(option1);
        // Reads the index back from the wheel so that the sublist chosen next matches what wheel
        // one actually shows.
        option1 = wv_option1.getCurrentItem();
        if (mOptions2Items != null && !mOptions2Items.isEmpty()) {
            // Math.min keeps the lookup inside the list. For example, option1 = 5 with 3 sublists
            // gives get(2). Without linkage, sublist 0 is always used.
            wv_option2.setAdapter(new ArrayWheelAdapter<T>(mOptions2Items.get(linkage ? Math.min(option1, mOptions2Items.size() - 1) : 0)));
            wv_option2.setCurrentItem(option2);
            option2 = wv_option2.getCurrentItem();
        }
        if (mOptions3Items != null && !mOptions3Items.isEmpty()) {
            ArrayList<ArrayList<T>> third = mOptions3Items.get(linkage ? Math.min(option1, mOptions3Items.size() - 1) : 0);
            // A parent with no third-level lists gives the adapter null. The inner Math.min clamps
            // option2 the same way as above.
            wv_option3.setAdapter(new ArrayWheelAdapter<T>(third.isEmpty() ? null : third.get(linkage ? Math.min(option2, third.size() - 1) : 0)));
            wv_option3.setCurrentItem(option3);
        }
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wv_option1.setCyclic(cyclic1);
        wv_option2.setCyclic(cyclic2);
        wv_option3.setCyclic(cyclic3);
    }

    public int[] getCurrentItems() {
        return new int[]{wv_option1.getCurrentItem(), wv_option2.getCurrentItem(), wv_option3.getCurrentItem()};
    }
}
