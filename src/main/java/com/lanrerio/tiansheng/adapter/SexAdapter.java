/*
 * Shows each plain string option as the text of tv_childname, in a row layout chosen by the
 * caller.
 */
package com.lanrerio.tiansheng.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.adapter.myadapter.MyBaseAdapter;
import com.lanrerio.tiansheng.adapter.myadapter.ViewHolder;

import java.util.List;

/**
 * 筛选弹窗里的文字选项（性别、价格档次），布局中需要有 tv_childname
 */
public class SexAdapter extends MyBaseAdapter<String> {

    public SexAdapter(Context context, List<String> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void convert(ViewHolder viewHolder, String item) {
        // The caller's layout must contain tv_childname, because the view found here is used
        // without a null check.
        TextView tv = (TextView) viewHolder.getView(R.id.tv_childname);
        tv.setText(item);
    }
}
