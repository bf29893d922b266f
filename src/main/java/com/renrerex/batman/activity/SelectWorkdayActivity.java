/*
 * Lets the user choose working weekdays from a seven-row list. The list is preselected from a
 * comma-separated "workdayString" extra of day numbers, where 0 is Sunday and 1–6 are Monday to
 * Saturday. Tapping a row toggles that WorkDay's selected flag and its check image directly. When
 * the top-left navigation button is pressed, the unselected days are written to
 * GlobalData.notWorkdayString as comma-separated numbers. A display label for the selected days is
 * returned as the "workdays" extra with result code 0.
 */
package com.renrerex.batman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.adapter.SelectWorkdayAdapter;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.captain.bean.WorkDay;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择工作日
 * 
 */
public class SelectWorkdayActivity extends AppNavigationBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightButtonIsShow(false);
        super.setNavigateRightImageViewIsShow(false);
        super.setNavigateMiddleTitle("可选工作时间");
    }

    public void setContentView(LinearLayout contentView) {
        View childView = View.inflate(this, R.layout.activity_select_workday, null);

        String workdayString = "";
        if (getIntent().getExtras() != null) {
            workdayString = getIntent().getExtras().getString("workdayString", "");
        }

        // An empty or absent extra yields an empty array, so no row starts selected.
        if (!TextUtils.isEmpty(workdayString)) {
            array = workdayString.split(",");
        } else {
            array = new String[] {};
        }

        initView(childView);

        contentView.addView(childView);
    }

    private List<WorkDay> list;

    private String[] array;

    private ListView listView;

    private WorkDay workDay;

    private SelectWorkdayAdapter adapter;

    private void initView(View childView) {
        listView = (ListView) childView.findViewById(R.id.workday_listview);

        list = new ArrayList<>();
        // Rows run Monday to Sunday: index i holds day (i + 1) % 7, so indices 0–5 hold 1–6 and
        // index 6 holds 0.
        for (int i = 0; i < 7; i++) {
            workDay = new WorkDay();
            int intDay = (i + 1) % 7;
            workDay.setIntDay(intDay);

            list.add(workDay);
        }
        // Maps each day number d back to row index (d + 6) % 7; for "1,0", rows 0 and 6 start
        // selected. Every entry must parse as an integer. Numbers outside 0–6 are skipped, and a
        // duplicate just sets the same flag again.
        for (int i = 0; i < array.length; i++) {
            int day = Integer.parseInt(array[i]);
            switch (day) {
                case 0:
                    list.get(6).setIsSeleted(true);
                    break;
                case 1:
                    list.get(0).setIsSeleted(true);
                    break;
                case 2:
                    list.get(1).setIsSeleted(true);
                    break;
                case 3:
                    list.get(2).setIsSeleted(true);
                    break;
                case 4:
                    list.get(3).setIsSeleted(true);
                    break;
                case 5:
                    list.get(4).setIsSeleted(true);
                    break;
                case 6:
                    list.get(5).setIsSeleted(true);
                    break;
                default:
                    break;
            }
        }

        adapter = new SelectWorkdayAdapter(this, list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Flips the flag and the row's check image together. The adapter is not refreshed,
                // so the visible row is updated by hand here.
                workDay = list.get(position);
                // 满足条件，说明被选中
                if (workDay.isSeleted()) {
                    ImageView imageView = (ImageView) view
                            .findViewById(R.id.workday_layout_imageview);
                    imageView.setVisibility(View.INVISIBLE);
                    workDay.setIsSeleted(false);
                } else {
                    ImageView imageView = (ImageView) view
                            .findViewById(R.id.workday_layout_imageview);
                    imageView.setVisibility(View.VISIBLE);
                    workDay.setIsSeleted(true);
                }
            }
        });
    }

    @Override
    public void TopLeftButtonClick(View v) {
        StringBuilder sb = new StringBuilder();
        int intday;
        // Collects the day numbers of unselected rows in list order; with Monday to Friday
        // selected this gives "6,0,".
        for (WorkDay wDay : list) {
            if (!wDay.isSeleted()) {
                intday = wDay.getIntDay();
                String day = Integer.toString(intday);
                sb.append(day);
                sb.append(",");
            }
        }
        String sb_str = sb.toString();
        // Drops the trailing comma, turning "6,0," into "6,0". With every day selected nothing was
        // appended, so the stored value is empty.
        int lastIndex = sb_str.lastIndexOf(",");
        if (lastIndex > -1) {
            String nowString = sb_str.substring(0, lastIndex);
            GlobalData.notWorkdayString = nowString;
        } else {
            GlobalData.notWorkdayString = "";
        }

        sb = new StringBuilder();
        // Builds the selected day names in row order, each followed by a space, so the exact-match
        // checks below include that trailing space.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSeleted()) {
                String strDay = parseWorkdayString(i);

                sb.append(strDay);
                sb.append(" ");
            }
        }

        String workdays = sb.toString();
        // All seven days selected gives the every-day label, and exactly Monday to Friday gives
        // the working-days label. None selected gives the resting label. Any other set is returned
        // as the space-separated names, trailing space included.
        if ("周一 周二 周三 周四 周五 周六 周日 ".equals(workdays)) {
            workdays = "每天";
        } else if ("周一 周二 周三 周四 周五 ".equals(workdays)) {
            workdays = "工作日";
        } else if (TextUtils.isEmpty(workdays)) {
            workdays = "暂休";
        }

        Intent intent = new Intent();
        intent.putExtra("workdays", workdays);
        // The result is set before the base navigation handler runs, so the caller receives
        // "workdays" with result code 0.
        setResult(0, intent);
        super.TopLeftButtonClick(v);
    }

    /**
     * Turns a row index 0–6 into its day name, starting from Monday; any other index yields an
     * empty string.
     */
    private String parseWorkdayString(int i) {
        String strDay = "";

        switch (i) {
            case 0:
                strDay = "周一";
                break;
            case 1:
                strDay = "周二";
                break;
            case 2:
                strDay = "周三";
                break;
            case 3:
                strDay = "周四";
                break;
            case 4:
                strDay = "周五";
                break;
            case 5:
                strDay = "周六";
                break;
            case 6:
                strDay = "周日";
                break;

            default:
                break;
        }

        return strDay;
    }
}
