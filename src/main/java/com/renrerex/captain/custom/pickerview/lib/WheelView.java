/*
 * Draws a vertical wheel of adapter items and turns touches into a pixel offset from initPosition.
 * Drags change totalScrollY directly, while flings, taps and releases start a task on the shared
 * executor, and that task reaches the view through the main-thread handler. getCurrentItem derives
 * the selection from initPosition plus the rounded number of items scrolled, wrapping in loop mode
 * and clamping otherwise. setCurrentItem cancels any running task and zeroes the offset before
 * moving initPosition.
 */
package com.renrerex.captain.custom.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.renrerex.captain.custom.pickerview.adapter.WheelAdapter;
import com.renrerex.captain.custom.pickerview.listener.OnItemSelectedListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A wheel of text items. The item at initPosition sits in the middle when totalScrollY is 0; each
 * item is 1.4 * maxTextHeight tall. Flings and settling run as timer tasks (InertiaTimerTask,
 * SmoothScrollTimerTask) that move totalScrollY and message the handler: 1000 redraw, 2000 settle
 * on the nearest item, 3000 report the selected item.
 */
public class WheelView extends View {
    static final int WHAT_INVALIDATE = 1000;
    static final int WHAT_SMOOTH_SCROLL = 2000;
    static final int WHAT_ITEM_SELECTED = 3000;
    /**
     * Item height is this factor times maxTextHeight; for example, text 30 px tall gives items 42
     * px tall.
     */
    private static final float LINE_SPACING = 1.4F;
    /**
     * Rows that fit in the measured height; onDraw also draws one extra row above and one below
     * for rows partly scrolled into view.
     */
    private static final int ITEMS_VISIBLE = 7;

    /**
     * Bound to the main looper so messages sent from the executor thread are handled on the UI
     * thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_INVALIDATE:
                    invalidate();
                    break;
                case WHAT_SMOOTH_SCROLL:
                    smoothScroll();
                    break;
                case WHAT_ITEM_SELECTED:
                    invalidate();
                    if (onItemSelectedListener != null) {
                        // The listener gets the index after wrapping or clamping, on the main
                        // thread.
                        onItemSelectedListener.onItemSelected(getCurrentItem());
                    }
                    break;
            }
        }
    };

    /**
     * Pixels scrolled from initPosition; a positive value moves toward later items. It is an int,
     * so fractional moves are truncated.
     */
    int totalScrollY;
    boolean isLoop = true;
    int maxTextHeight;
    int initPosition;

    /** One daemon thread runs the scroll tasks of every wheel. */
    private static final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "WheelView");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Task for this wheel only; every schedule is preceded by cancelFuture, so one task at a time
     * drives the wheel.
     */
    private ScheduledFuture<?> mFuture;
    private final GestureDetector gestureDetector;
    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint();
    private final Rect tempRect = new Rect();
    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private float previousY;
    private long downTime;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        paintOuterText.setColor(0xFFA8A8A8);
        paintCenterText.setColor(0xFF2A2A2A);
        paintIndicator.setColor(0xFFD5D5D5);
        // 17 dp converted to pixels.
        setTextSize(17 * density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                cancelFuture();
                // Runs every 5 ms from now with the vertical fling speed until it is cancelled.
                mFuture = mExecutor.scheduleWithFixedDelay(new InertiaTimerTask(WheelView.this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
                return true;
            }
        });
    }

    public final void setTextSize(float size) {
        paintOuterText.setTextSize(size);
        paintCenterText.setTextSize(size);
        Paint.FontMetrics fm = paintCenterText.getFontMetrics();
        // At least 1, so itemHeight is never 0 in the divisions in getCurrentItem, smoothScroll
        // and onDraw.
        maxTextHeight = Math.max(1, (int) Math.ceil(fm.descent - fm.ascent));
        requestLayout();
    }

    public final void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // New data always starts at the first item.
        setCurrentItem(0);
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public final void setCurrentItem(int currentItem) {
        cancelFuture();
        // Clamped into 0..count-1; with an empty adapter count-1 is -1, and max gives 0.
        initPosition = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
        totalScrollY = 0;
        invalidate();
    }

    public final int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Example: item height 42, totalScrollY 100, initPosition 3: 100/42 ≈ 2.38 rounds to 2,
        // giving index 5.
        int index = initPosition + Math.round(totalScrollY / itemHeight());
        // The double modulo handles negatives, because Java's % keeps the sign: with count 10, -1
        // becomes ((-1 % 10) + 10) % 10 = 9.
        return isLoop ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    int getItemsCount() {
        return adapter != null ? adapter.getItemsCount() : 0;
    }

    void cancelFuture() {
        if (mFuture != null && !mFuture.isCancelled()) {
            // cancel(true) also interrupts a task that is running; clearing the field marks that
            // no task is active.
            mFuture.cancel(true);
            mFuture = null;
        }
    }

    private float itemHeight() {
        return LINE_SPACING * maxTextHeight;
    }

    /** Moves by the rest of an item so that one item sits exactly in the middle. */
    private void smoothScroll() {
        cancelFuture();
        float h = itemHeight();
        // Position inside the current item, normalised into 0..h even when totalScrollY is
        // negative.
        int offset = (int) (((totalScrollY % h) + h) % h);
        // Example: h 42 and offset 30 > 21 moves +12 to the next item; offset 10 moves -10 back.
        offset = offset > h / 2 ? (int) (h - offset) : -offset;
        mFuture = mExecutor.scheduleWithFixedDelay(new SmoothScrollTimerTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height ignores the spec and is always seven rows, for example 42 * 7 = 294 px.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (itemHeight() * ITEMS_VISIBLE));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        // The two lines around the middle row are drawn even when there are no items.
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paintIndicator);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paintIndicator);
        if (count == 0) {
            return;
        }
        // The (int) cast truncates toward zero, so itemOffset keeps the sign of totalScrollY and
        // stays within (-h, h).
        int change = (int) (totalScrollY / h);
        float itemOffset = totalScrollY - change * h;
        // 7 / 2 + 1 = 4, so rows -4..4 cover the seven visible rows plus one partly visible row at
        // each edge.
        int half = ITEMS_VISIBLE / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = initPosition + change + i;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = String.valueOf(adapter.getItem(index));
            float y = centerY + i * h - itemOffset;
            // Only the row within half an item of the centre is drawn with the centre paint.
            Paint paint = Math.abs(y - centerY) < h / 2 ? paintCenterText : paintOuterText;
            paint.getTextBounds(text, 0, text.length(), tempRect);
            // Centres the text horizontally and puts the baseline half the text height below y, so
            // the glyphs sit around the row's centre.
            canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2, y + tempRect.height() / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A detected fling has already started inertia, so the drag handling below is skipped.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        float h = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                cancelFuture();
                // Raw screen coordinates keep the deltas steady even if the view itself moves.
                previousY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy and scrolls toward later items.
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                totalScrollY += dy;
                if (!isLoop) {
                    // Keeps the middle between item 0 and the last item; for example, initPosition
                    // 2, count 5 and h 42 give a range of -84..84.
                    totalScrollY = (int) Math.max(-initPosition * h,
                            Math.min(totalScrollY, (getItemsCount() - 1 - initPosition) * h));
                }
                invalidate();
                break;
            default:
                // Any action other than down and move, such as up or cancel, lands here; less than
                // 120 ms since down counts as a tap.
                if (System.currentTimeMillis() - downTime < 120) {
                    // A tap scrolls the tapped item to the middle.
                    int steps = (int) Math.floor((event.getY() - getHeight() / 2f + h / 2) / h);
                    int target = Math.round(totalScrollY / h) + steps;
                    if (!isLoop) {
                        target = Math.max(-initPosition, Math.min(target, getItemsCount() - 1 - initPosition));
                    }
                    cancelFuture();
                    // Distance in pixels from the current offset to the target item's offset.
                    mFuture = mExecutor.scheduleWithFixedDelay(new SmoothScrollTimerTask(this, (int) (target * h - totalScrollY)),
                            0, 10, TimeUnit.MILLISECONDS);
                } else {
                    // Longer touches settle on the nearest item.
                    smoothScroll();
                }
                break;
        }
        return true;
    }
}
