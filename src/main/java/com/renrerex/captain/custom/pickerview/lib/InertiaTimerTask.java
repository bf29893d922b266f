/*
 * Runs one step of a fling on a WheelView per timer tick. Each step moves the wheel's totalScrollY
 * by a share of the current velocity, slows that velocity by 20 and asks the wheel's handler to
 * redraw. Once the speed is 20 or less, it cancels the scheduled task and sends WHAT_SMOOTH_SCROLL
 * instead.
 */
package com.renrerex.captain.custom.pickerview.lib;

import java.util.TimerTask;

/**
 * Describe:用来做滚动动画效果的
 */

final class InertiaTimerTask extends TimerTask {
    final WheelView loopView;

    final float velocityY;
    // 初值作为"尚未初始化"的标记
    float currentVelocity = Integer.MAX_VALUE;

    InertiaTimerTask(WheelView loopview, float velocityY) {
        this.loopView = loopview;
        this.velocityY = velocityY;
    }

    @Override
    public final void run() {
        //此处主要是给速度一个安全值，速度无法赋最大值或最小值
        if (currentVelocity == Integer.MAX_VALUE) {
            if (Math.abs(velocityY) > 2000F) {
                if (velocityY > 0.0F) {
                    // Clamped to ±2000 on the first run, so the largest move is 20 units per tick.
                    currentVelocity = 2000F;
                } else {
                    currentVelocity = -2000F;
                }
            } else {
                currentVelocity = velocityY;
            }
        }

        //当速度不大于20时，自然停止滚动动画
        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(WheelView.WHAT_SMOOTH_SCROLL);
            return;
        }

        // Moves currentVelocity/100, truncated toward zero, so 1500 gives 15. A positive velocity
        // lowers totalScrollY.
        int dy = (int) (currentVelocity * 10.0F / 1000.0F);
        loopView.totalScrollY = loopView.totalScrollY - dy;
        //不为无穷滚动（首尾相连的）
        if (!loopView.isLoop) {
            float itemHeight = 1.4F * loopView.maxTextHeight;
            if (loopView.totalScrollY <= (int)(-loopView.initPosition * itemHeight)) {
                // At either end of a non-looping wheel, the offset is pinned and velocity set to
                // ±40. After the reduction of 20 below it is ±20, so the next tick stops the
                // fling.
                currentVelocity = 40F;
                loopView.totalScrollY = (int)(-loopView.initPosition * itemHeight);
            } else if (loopView.totalScrollY >= (int)((loopView.getItemsCount() - 1 - loopView.initPosition) * itemHeight)) {
                loopView.totalScrollY = (int)((loopView.getItemsCount() - 1 - loopView.initPosition) * itemHeight);
                currentVelocity = -40F;
            }
        }
        //逐渐减速，20是减变幅度
        if (currentVelocity < 0.0F) {
            currentVelocity = currentVelocity + 20F;
        } else {
            currentVelocity = currentVelocity - 20F;
        }
        loopView.handler.sendEmptyMessage(WheelView.WHAT_INVALIDATE); //重新绘制
    }

}
