/*
 * Base list adapter. getView gets a recycled or newly inflated ViewHolder for mLayoutId, passes it
 * and the item at that position to the subclass's convert, and returns the holder's root view. The
 * count and the items come straight from the shared list, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.lanrerio.tiansheng.adapter.myadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用的Adapter：子类只需在convert中把数据填到条目的控件上
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * 与调用者共用的数据集合，调用者修改后调用notifyDataSetChanged即可刷新
     */
    protected List<T> mList;
    protected int mLayoutId;

    public MyBaseAdapter(Context context, List<T> list, int layoutId) {
        mContext = context;
        mList = list;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id shifts whenever items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    /**
     * 把item的数据填到viewHolder的控件上
     */
    protected abstract void convert(ViewHolder viewHolder, T item);
}
