/*
 * Lists second-level categories in item_popupwindow_gv rows, with each ChildSubject's name in
 * tv_childname. The id is not displayed; callers read it back through getItem.
 */
package com.lanrerio.tiansheng.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.adapter.myadapter.MyBaseAdapter;
import com.lanrerio.tiansheng.adapter.myadapter.ViewHolder;
import com.lanrerio.tiansheng.bean.ChildSubject;

import java.util.List;

/**
 * 筛选弹窗里的二级分类
 */
public class SubjectChildAdapter extends MyBaseAdapter<ChildSubject> {

    public SubjectChildAdapter(Context context, List<ChildSubject> list) {
        super(context, list, R.layout.item_popupwindow_gv);
    }

    @Override
    protected void convert(ViewHolder viewHolder, ChildSubject item) {
        TextView tv = (TextView) viewHolder.getView(R.id.tv_childname);
        // A null name shows as empty text.
        tv.setText(item.getName());
    }
}
