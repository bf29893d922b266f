/*
 * Wraps a ViewPager and a row of dots in a RelativeLayout. setPages stores the data and the holder
 * creator, installs the inner adapter and jumps to the start page. The adapter builds each page
 * from a new holder and maps any pager position to a data index with a modulo, which the dots and
 * click callbacks also use. startTurning posts a runnable that advances one page per interval and
 * reposts itself, and touches pause and resume it.
 */
package com.renrerex.captain.custom.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renrerex.captain.custom.convenientbanner.holder.CBViewHolderCreator;
import com.renrerex.captain.custom.convenientbanner.holder.Holder;
import com.renrerex.captain.custom.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pages on a ViewPager, built by the holders of a CBViewHolderCreator, with page dots
 * and optional endless looping and auto-turning.
 */
public class ConvenientBanner<T> extends RelativeLayout {
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    /** With looping on, the pager offers this many rounds of the pages and starts in the middle. */
    private static final int LOOP_ROUNDS = 300;

    private final ViewPager viewPager;
    private final LinearLayout loPageTurningPoint;
    private final ArrayList<ImageView> mPointViews = new ArrayList<>();
    /**
     * Starts as an empty list, so calls made before setPages see zero pages; setPages may set it
     * to null, which the count, position and dot code check for.
     */
    private List<T> mDatas = new ArrayList<>();
    private CBViewHolderCreator holderCreator;
    private OnItemClickListener onItemClickListener;
    private int[] pageIndicatorId;
    /**
     * turning means a switch task is pending; canTurn records that startTurning was called, which
     * is what lets touches pause and resume.
     */
    private boolean canLoop = true, turning, canTurn;
    private long autoTurningTime;

    /**
     * While turning is true, this advances one page and reposts itself. At the last adapter
     * position it wraps to 0: three looping pages give a count of 900, so position 899 goes to 0,
     * and without looping position 2 goes to 0. With one page or no adapter it stops reposting.
     */
    private final Runnable adSwitchTask = new Runnable() {
        @Override
        public void run() {
            if (turning && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next < viewPager.getAdapter().getCount() ? next : 0);
                postDelayed(adSwitchTask, autoTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, true);
    }

    public ConvenientBanner(Context context, boolean canLoop) {
        // This delegates to the attribute constructor, which builds the views, and then overrides
        // canLoop; no adapter exists yet, so nothing needs refreshing.
        this(context, null);
        this.canLoop = canLoop;
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loPageTurningPoint = new LinearLayout(context);
        loPageTurningPoint.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        // The dots sit 10dp from the bottom and sides, which is 20 pixels at a density of 2.0.
        int margin = (int) (10 * getResources().getDisplayMetrics().density);
        lp.setMargins(margin, margin, margin, margin);
        addView(loPageTurningPoint, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    /**
     * The creator and data are stored before the adapter is set, because the pager asks the
     * adapter for its count and pages at once. The dots are rebuilt here if their images were
     * given earlier.
     */
    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.mDatas = datas;
        viewPager.setAdapter(new BannerAdapter());
        setStartPosition();
        if (pageIndicatorId != null) {
            setPageIndicator(pageIndicatorId);
        }
        return this;
    }

    /**
     * canLoop changes the adapter count (the data size versus the size times LOOP_ROUNDS), so the
     * adapter is notified and the pager returns to the start page.
     */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
            setStartPosition();
        }
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    /**
     * setPages must have run first, since this uses the adapter directly; the dots are rebuilt so
     * their count follows the new data size.
     */
    public void notifyDataSetChanged() {
        viewPager.getAdapter().notifyDataSetChanged();
        if (pageIndicatorId != null) {
            setPageIndicator(pageIndicatorId);
        }
    }

    /**
     * @param pageIndicatorId the dot images: [0] for other pages, [1] for the current page
     */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        // The images are stored first so that a later setPages can reapply them; there is one dot
        // per data item, so none are made while there is no data.
        this.pageIndicatorId = pageIndicatorId;
        loPageTurningPoint.removeAllViews();
        mPointViews.clear();
        if (mDatas == null) {
            return this;
        }
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView pointView = new ImageView(getContext());
            pointView.setPadding(gap, 0, gap, 0);
            mPointViews.add(pointView);
            loPageTurningPoint.addView(pointView);
        }
        updateIndicator();
        return this;
    }

    /**
     * All three rules are set on each call, and 0 removes a rule, so only the chosen placement
     * stays active.
     */
    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) loPageTurningPoint.getLayoutParams();
        lp.addRule(ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? TRUE : 0);
        lp.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
        lp.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
        loPageTurningPoint.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        loPageTurningPoint.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public boolean isTurning() {
        return turning;
    }

    /**
     * Stopping first removes any task already posted, so a second call never leaves two tasks
     * advancing pages; the first switch comes one full interval after the call.
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        if (turning) {
            stopTurning();
        }
        canTurn = true;
        this.autoTurningTime = autoTurningTime;
        turning = true;
        postDelayed(adSwitchTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(adSwitchTask);
    }

    /**
     * Returns the data index rather than the pager position: pager position 452 with three pages
     * gives 2.
     */
    public int getCurrentItem() {
        return realPosition(viewPager.getCurrentItem());
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** A finger on the banner holds the auto-turning; lifting it resumes. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This acts only after startTurning has set canTurn; the release restarts with the last
        // interval, so the next page comes a full interval after the finger lifts.
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            if (canTurn) {
                startTurning(autoTurningTime);
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            if (canTurn) {
                turning = false;
                removeCallbacks(adSwitchTask);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A single page never loops, so the pager has one position and nothing to swipe to.
     */
    private boolean looping() {
        return canLoop && mDatas != null && mDatas.size() > 1;
    }

    /**
     * Returns 0 for null or empty data, so the modulo never divides by zero.
     */
    private int realPosition(int position) {
        return mDatas == null || mDatas.isEmpty() ? 0 : position % mDatas.size();
    }

    /**
     * With looping on, the pager starts in the middle round so it can be swiped both ways; three
     * pages start at 3 times 150 = 450, which is data index 0. The jump is not animated.
     */
    private void setStartPosition() {
        viewPager.setCurrentItem(looping() ? mDatas.size() * (LOOP_ROUNDS / 2) : 0, false);
        updateIndicator();
    }

    private void updateIndicator() {
        // Both images are needed, one for the other pages and one for the current page; with fewer
        // the dots are left as they are.
        if (pageIndicatorId == null || pageIndicatorId.length < 2) {
            return;
        }
        int current = getCurrentItem();
        for (int i = 0; i < mPointViews.size(); i++) {
            mPointViews.get(i).setImageResource(i == current ? pageIndicatorId[1] : pageIndicatorId[0]);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            if (mDatas == null) {
                return 0;
            }
            // Looping offers LOOP_ROUNDS copies of the data, so 5 items give 1500 positions.
            return looping() ? mDatas.size() * LOOP_ROUNDS : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each position gets a new holder and view; with looping, positions 1, 4 and 7 of a
            // 3-item list all show item 1.
            final int realPosition = realPosition(position);
            Holder holder = (Holder) holderCreator.createHolder();
            View view = holder.createView(container.getContext());
            holder.UpdateUI(container.getContext(), realPosition, mDatas.get(realPosition));
            // The listener is read when a page is built, so a listener set later reaches only
            // pages built after that.
            if (onItemClickListener != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(realPosition);
                    }
                });
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view itself is the key that instantiateItem returned, so removing it is the
            // whole cleanup.
            container.removeView((View) object);
        }
    }
}
