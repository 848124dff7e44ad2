/*
 * ScrollView that intercepts touches only for a clearly vertical drag and can be switched off.
 * onInterceptTouchEvent sums absolute x and y movement since ACTION_DOWN and claims the gesture
 * when vertical travel exceeds horizontal travel and reaches touchSlop, leaving other drags to
 * children. The needScroll flag, set through setNeedScroll, gates both interception and
 * onTouchEvent, and nested scrolling is refused both as child and as parent.
 */
package com.velbedor.image.creation.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class JudgeNestedScrollView extends ScrollView {
    public boolean needScroll = true;//是否滑动
    public float xDistance, yDistance, lastTouchX, lastTouchY;
    public int touchSlop;

    public JudgeNestedScrollView(Context context) {
        this(context, null);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.setNestedScrollingEnabled(false);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                yDistance = xDistance = 0;
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float currentTouchX = ev.getX();
                float currentTouchY = ev.getY();
                // For example, moves of (5,2) then (1,9) give an xDistance of 6 and a yDistance of
                // 11. With a slop of 8, the drag is intercepted when needScroll is true.
                xDistance += Math.abs(currentTouchX - lastTouchX);
                yDistance += Math.abs(currentTouchY - lastTouchY);
                lastTouchX = currentTouchX;
                lastTouchY = currentTouchY;

                Log.e("======","xDistance ："+xDistance+"---yDistance:"+yDistance+"---isNeedScroll=="+needScroll);


                // Ties go to the children, because equal x and y travel is treated as horizontal.
                if (xDistance >= yDistance || yDistance < touchSlop) {
                    return false;
                }
                return needScroll;
            default:
                return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false when disabled means this view does not consume the event.
        return needScroll ? super.onTouchEvent(ev) : false;
    }

    /**
     * 设置是否需要滚动
     */
    public void setNeedScroll(boolean isNeedScroll) {
        this.needScroll = isNeedScroll;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return false;
    }
}
