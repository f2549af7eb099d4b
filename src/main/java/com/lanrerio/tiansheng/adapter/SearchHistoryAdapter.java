/*
 * Shows each search-history string, unchanged and in list order, as the text of tv_history in
 * whatever row layout the caller passes in.
 */
package com.lanrerio.tiansheng.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.adapter.myadapter.MyBaseAdapter;
import com.lanrerio.tiansheng.adapter.myadapter.ViewHolder;

import java.util.List;

/**
 * 搜索历史，布局中需要有 tv_history
 */
public class SearchHistoryAdapter extends MyBaseAdapter<String> {

    public SearchHistoryAdapter(Context context, List<String> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void convert(ViewHolder viewHolder, String item) {
        // The layout passed to the constructor must contain tv_history, because the view found
        // here is used without a null check.
        TextView tv_history = (TextView) viewHolder.getView(R.id.tv_history);
        tv_history.setText(item);
    }
}
