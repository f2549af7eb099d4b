/*
 * Caches a list row's inflated root view and its child views by id. The root view's tag holds the
 * holder, so get can recover it when the list hands the same view back for another position. On
 * reuse only the stored position changes.
 */
package com.lanrerio.tiansheng.adapter.myadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用的ViewHolder：一个条目布局对应一个ViewHolder，按id缓存条目中的控件
 */
public class ViewHolder {
    /**
     * 已经查找过的控件，key为控件id
     */
    private final SparseArray<View> mViews;
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mViews = new SparseArray<>();
        mPosition = position;
        // attachToRoot is false, so the list adds the row itself while the parent's layout params
        // still apply to it.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * 获取ViewHolder：convertView为空时加载布局，否则复用convertView上的ViewHolder
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A convertView whose tag is not a ViewHolder was not built here, so a fresh row is
        // inflated instead of reusing it.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    /**
     * 通过控件id获取控件，找到后缓存起来
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 当前条目的位置
     */
    public int getPosition() {
        return mPosition;
    }
}
