/*
 * Full-screen pager of pictures: one ZoomPicFragment per URL in the "picurls" extra, shown through
 * CalendarPagerAdapter and opened at the "index" extra. A single tap on any picture closes the
 * screen.
 */
package com.renrerex.batman.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.renrerex.batman.R;
import com.renrerex.batman.adapter.CalendarPagerAdapter;
import com.renrerex.batman.fragment.ZoomPicFragment;

import java.util.ArrayList;

/**
 * 查看大图: the "picurls" pictures as pages, opened at "index"; a tap on a picture closes it.
 */
public class ZoomPicActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_pic);
        Bundle bundle = getIntent().getExtras();
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // The screen needs extras that hold a "picurls" list; its order sets the page order.
        for (String url : bundle.getStringArrayList("picurls")) {
            ZoomPicFragment fragment = new ZoomPicFragment(url);
            // Each fragment gets its own listener, and every one of them finishes this activity.
            fragment.setSingleTapListener(new ZoomPicFragment.OnSingleTapListener() {
                @Override
                public void onSingleTap() {
                    finish();
                }
            });
            fragmentList.add(fragment);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.zoom_pic_viewpager);
        viewPager.setAdapter(new CalendarPagerAdapter(getSupportFragmentManager(), fragmentList));
        // A missing "index" opens the first picture.
        viewPager.setCurrentItem(bundle.getInt("index", 0));
    }
}
