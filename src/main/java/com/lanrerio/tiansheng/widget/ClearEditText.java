/*
 * An EditText that shows the system delete icon as its right compound drawable while it has focus
 * and holds text. Releasing a touch over that icon clears the text. Both focus changes and text
 * changes go through updateClearIcon, which decides whether the icon shows, and onTouchEvent
 * hit-tests the icon using the view's padding.
 */
package com.lanrerio.tiansheng.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点击图标清空内容
 */
public class ClearEditText extends EditText {
    /**
     * 右侧的清除图标
     */
    private Drawable mClearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle as the default style gives this view the same look as a plain
        // EditText.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 清除图标用系统的删除图标
        mClearDrawable = getResources().getDrawable(android.R.drawable.ic_delete);
        // The bounds must be set by hand, because setCompoundDrawables draws a drawable with its
        // current bounds, unlike the IntrinsicBounds variant.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // 父类构造时也会回调这里，此时图标还没初始化
        if (mClearDrawable != null) {
            updateClearIcon();
        }
    }

    /**
     * 抬起手指的位置在清除图标上时清空内容
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            float x = event.getX();
            // The icon sits between the text area and the right padding, and getTotalPaddingRight
            // includes the drawable's width. For example, with width 400, padding 10 and an icon
            // 30 wide, total right padding is 40, so only x between 360 and 390 counts as a hit.
            boolean touchIcon = x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight();
            if (touchIcon) {
                setText("");
                // Returning true consumes the release, so the base class does not also handle it.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void updateClearIcon() {
        setClearIconVisible(hasFocus() && length() > 0);
    }

    /**
     * 显示或隐藏清除图标
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = visible ? mClearDrawable : null;
        // setCompoundDrawables is called only when the right drawable actually changes, so
        // keystrokes that keep the same state cause no relayout. The other three drawables are
        // passed back unchanged.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }
}
