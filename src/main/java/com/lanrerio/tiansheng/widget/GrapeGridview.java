/*
 * A GridView with a public isOnMeasure flag. The flag is set true when each measure pass begins
 * and false when each layout pass begins, so code holding the view can tell when getView is being
 * called only for measuring.
 */
package com.lanrerio.tiansheng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 测量期间isOnMeasure为true，Adapter可据此跳过数据绑定；布局时重置为false
 */
public class GrapeGridview extends GridView {
    public boolean isOnMeasure;

    public GrapeGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The flag is set before super.onMeasure, so it is already true while the grid measures
        // its items.
        isOnMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }
}
