/*
 * Extends ListView with a header row whose height follows the pull, and a footer row whose content
 * is shown only while loading more is enabled. onTouchEvent resizes the header and, on release,
 * either starts a refresh or collapses the header. The list registers itself as its own scroll
 * listener and forwards events to any outside listener. Refresh and load each set a busy flag that
 * blocks repeats until stopRefresh or stopLoadMore clears it, so callers must call these when
 * their work ends.
 */
package com.renrerex.captain.custom.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrerex.captain.R;

/**
 * ListView with a pull-to-refresh header (always row 0) and a "load more" footer (the last row,
 * added with the adapter). Pulling the header past its height and releasing, or start(), calls
 * onRefresh; tapping the footer, or a scroll that ends at the bottom after an upward drag, calls
 * onLoadMore. stopRefresh/stopLoadMore put them back.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * This damps the pull: finger travel is divided by 1.8, so 90 px of drag grows the header by
     * 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener mListViewListener;
    private OnScrollListener mScrollListener;
    /**
     * -1 marks that there is no previous touch point; onTouchEvent then takes the current point,
     * so the first move does not jump.
     */
    private float mLastY = -1;
    /**
     * Net vertical finger travel since the last down; a value below zero means the gesture moved
     * up, which onScrollStateChanged requires before loading more.
     */
    private float mDragSum;

    private final View mHeaderView;
    private final TextView mHeaderHint, mHeaderTime;
    private final ProgressBar mHeaderProgress;
    /**
     * The full header height, taken from the content view's layout height; pulling beyond it arms
     * the refresh.
     */
    private final int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true, mPullRefreshing = false;

    private final View mFooterView, mFooterContent;
    private final TextView mFooterHint;
    private final ProgressBar mFooterProgress;
    private boolean mEnablePullLoad, mPullLoading, mIsFooterReady;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The list registers itself through super, because the override below only stores an
        // outside listener for forwarding.
        super.setOnScrollListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
        // The header row starts 0 high, so it stays hidden until it is pulled.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
        mHeaderViewHeight = mHeaderView.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
        addHeaderView(mHeaderView, null, false);

        mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setPullLoadEnable(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, here, so that it stays after every data row.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // GONE removes the space of the footer content; enabling also resets any load in progress
        // to the idle hint.
        mFooterContent.setVisibility(enable ? VISIBLE : GONE);
        if (enable) {
            mPullLoading = false;
            setFooterState(false);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    /**
     * Shows the header as refreshing and calls onRefresh, as a finished pull would.
     */
    public void start() {
        // The header is opened to full height here because no pull opened it; whether pulling is
        // enabled is not checked.
        setHeaderHeight(mHeaderViewHeight);
        startRefresh();
    }

    public void stopRefresh() {
        // The busy flag and hint need resetting only when a refresh was running; the header
        // collapses in either case.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderProgress.setVisibility(INVISIBLE);
            mHeaderHint.setText(R.string.xlistview_header_hint_normal);
        }
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(false);
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    private void startRefresh() {
        mPullRefreshing = true;
        mHeaderProgress.setVisibility(VISIBLE);
        mHeaderHint.setText(R.string.xlistview_header_hint_loading);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Ignored while disabled or already loading, so repeated taps or scrolls produce only one
        // onLoadMore until stopLoadMore.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterState(true);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void setFooterState(boolean loading) {
        // INVISIBLE rather than GONE, so swapping the hint and the progress bar keeps the footer's
        // size.
        mFooterProgress.setVisibility(loading ? VISIBLE : INVISIBLE);
        mFooterHint.setVisibility(loading ? INVISIBLE : VISIBLE);
    }

    private int getHeaderHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        // Clamped at 0, because an upward push can make the new height negative.
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the last point when no DOWN was seen, such as on the first event after a release
        // reset it.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mDragSum = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                mDragSum += deltaY;
                // The header resizes only at the top of the list, while no refresh runs, and when
                // either the header is already open or the finger moves down; an upward move with
                // the header open shrinks it instead of scrolling the list.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
                    // With a full height of 60 px, the hint switches to ready once the header
                    // passes 60 px, which takes about 110 px of finger travel.
                    mHeaderHint.setText(getHeaderHeight() > mHeaderViewHeight
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                    // Returning true without calling super stops the list from scrolling while the
                    // header resizes, and setSelection(0) holds the first row at the top.
                    setSelection(0);
                    return true;
                }
                break;
            default:
                // Release, cancel and any other action end the gesture; the reset lets the next
                // event seed a new start point.
                mLastY = -1;
                if (!mPullRefreshing && getFirstVisiblePosition() == 0 && getHeaderHeight() > 0) {
                    // Past full height, the header settles at full height and refreshes; short of
                    // it, the header closes and no refresh starts.
                    if (mEnablePullRefresh && getHeaderHeight() > mHeaderViewHeight) {
                        setHeaderHeight(mHeaderViewHeight);
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getAdapter returns the wrapper that includes the header and footer rows, so count - 1 is
        // the footer; loading starts only when scrolling stops with the footer on screen after an
        // upward drag.
        if (scrollState == SCROLL_STATE_IDLE && mDragSum < 0 && getAdapter() != null
                && getLastVisiblePosition() == getAdapter().getCount() - 1) {
            mDragSum = 0;
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
