/*
 * Scrolls the wheel through a fixed offset, one timer tick at a time. Each run adds a tenth of
 * what remains, and at least one unit, to totalScrollY, then asks for a redraw. Once no more than
 * one unit remains, it clamps a non-looping wheel back inside its ends, cancels the scheduled task
 * and sends WHAT_ITEM_SELECTED.
 */
package com.renrerex.captain.custom.pickerview.lib;

import java.util.TimerTask;

/**
 * Describe:用来做滚动动画效果的
 *  在原来偏移量基础上做减法，每次减完给handler发送一条空消息重新绘制界面
 */

final class SmoothScrollTimerTask extends TimerTask {
    int realTotalOffset, realOffset, offset; //总的偏移量，实际偏移量，偏移量
    final WheelView loopView;

    SmoothScrollTimerTask(WheelView loopview, int offset) {
        this.loopView = loopview;
        this.offset = offset;
        // MAX_VALUE marks that run has not yet copied offset into realTotalOffset.
        realTotalOffset = Integer.MAX_VALUE;
        realOffset = 0;
    }

    @Override
    public final void run() {
        if (realTotalOffset == Integer.MAX_VALUE) {
            realTotalOffset = offset;
        }
        //每次移动剩余偏移量的十分之一
        realOffset = (int) ((float) realTotalOffset * 0.1F);

        if (realOffset == 0) {
            if (realTotalOffset < 0) {
                realOffset = -1;
            } else {
                realOffset = 1;
            }
        }
        //剩余偏移不超过1时结束滚动
        if (Math.abs(realTotalOffset) <= 1) {
            if (!loopView.isLoop) {
                float itemHeight = 1.4F * loopView.maxTextHeight;
                if (loopView.totalScrollY <= (int)(-loopView.initPosition * itemHeight)) {
                    loopView.totalScrollY = (int)(-loopView.initPosition * itemHeight);
                    loopView.handler.sendEmptyMessage(WheelView.WHAT_INVALIDATE);

                } else if (loopView.totalScrollY >= (int)((loopView.getItemsCount() - 1 - loopView.initPosition) * itemHeight)) {
                    loopView.totalScrollY = (int)((loopView.getItemsCount() - 1 - loopView.initPosition) * itemHeight);
                    loopView.handler.sendEmptyMessage(WheelView.WHAT_INVALIDATE);

                }
            }
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(WheelView.WHAT_ITEM_SELECTED);
        } else {
            loopView.totalScrollY = loopView.totalScrollY + realOffset;
            loopView.handler.sendEmptyMessage(WheelView.WHAT_INVALIDATE);
            realTotalOffset -= realOffset;
        }
    }
}
