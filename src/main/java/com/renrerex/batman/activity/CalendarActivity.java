/*
 * Fetches the reservation calendar and shows it as a three-page ViewPager. Each page is a
 * CalendarFragment built from the same CalendarBean and given its page index, 0 to 2.
 * setContentView inflates the layout and starts the request, and the pager gets its adapter only
 * when the request succeeds. onStop cancels requests tagged with TAG and hides the dialog;
 * onRestart requests again if no adapter has been set yet.
 */
package com.renrerex.batman.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.adapter.CalendarPagerAdapter;
import com.renrerex.batman.fragment.CalendarFragment;
import com.renrerex.captain.bean.reservation.CalendarBean;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class CalendarActivity extends AppNavigationBaseActivity {
    protected  final String TAG = CalendarActivity.class.getSimpleName();
    private ViewPager viewpager;
    private CalendarBean calendarBean;
    private CalendarPagerAdapter calendarPagerAdapter;
    private ArrayList<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature is removed before super.onCreate, since a window feature must be
        // requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightButtonIsShow(false);
        super.setNavigateRightImageViewIsShow(false);
        super.setNavigateMiddleTitle("预约日历");
    }

    @Override
    public void setContentView(LinearLayout contentView) {
        View childView = View.inflate(this, R.layout.activity_calendar2, null);
        // initView runs before getData so that viewpager is already set when the success callback
        // uses it.
        initView(childView);
        getData();
        contentView.addView(childView);
    }

    private void getData() {
        ShowProgressDialog();
        HashMap<String, Object> params = new HashMap<>();
        RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/reservation/calendar_list", params);
        Type type=new TypeToken<CalendarBean>(){}.getType();
        httpHandler.basicGetString(requestBean, type, new Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                HideProgressDialog();
                calendarBean = (CalendarBean)result.getData();
                fragmentList = new ArrayList<>();
                // All three pages share one CalendarBean; each fragment receives its own index of
                // 0, 1 or 2.
                for (int i = 0; i < 3; i++) {
                    CalendarFragment calendarFragment = new CalendarFragment(CalendarActivity.this, calendarBean, i);
                    fragmentList.add(calendarFragment);
                }
                // Each success builds a new adapter and replaces any earlier one. A non-null
                // adapter is what onRestart checks before deciding whether to load again.
                calendarPagerAdapter = new CalendarPagerAdapter(getSupportFragmentManager(), fragmentList);
                viewpager.setAdapter(calendarPagerAdapter);
            }

            @Override
            public void onFail(String msg) {
                // A failure leaves the adapter null, so returning to the screen later retries the
                // request through onRestart.
                HideProgressDialog();
                SToast.showCenterMedium(CalendarActivity.this, msg);
            }
        });
    }

    private void initView(View childView) {
        viewpager = (ViewPager) childView.findViewById(R.id.calendar_viewpager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart( "p_calendar");
        // The page and session tracking calls are paired with the matching calls in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("p_calendar");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop cancels an unfinished load, so a return to the screen without pages loads again.
        if (calendarPagerAdapter == null) {
            getData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the progress dialog and drops any unfinished request under TAG, so the dialog is
        // not left showing while the screen is stopped.
        HideProgressDialog();
        reqUtils.cancelPendingRequests(TAG);
    }
}
