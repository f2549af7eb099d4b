package com.cjj;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Stand-in for com.cjj's MaterialRefreshLayout, handed on to the support library's
 * SwipeRefreshLayout: a pull calls the MaterialRefreshListener; autoRefresh() posts a task to the
 * main thread that shows the spinner and calls the listener; finishRefresh() hides the spinner.
 */
public class MaterialRefreshLayout extends SwipeRefreshLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MaterialRefreshListener listener;

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaterialRefreshListener(MaterialRefreshListener materialRefreshListener) {
        this.listener = materialRefreshListener;
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh(MaterialRefreshLayout.this);
                }
            }
        });
    }

    /** Deferred: callers call this before their adapters and lists are ready. */
    public void autoRefresh() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                if (listener != null) {
                    listener.onRefresh(MaterialRefreshLayout.this);
                }
            }
        });
    }

    public void finishRefresh() {
        setRefreshing(false);
    }
}
