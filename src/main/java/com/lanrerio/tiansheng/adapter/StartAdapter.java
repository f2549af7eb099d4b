/*
 * Fills an item_star row from a Star. The name and intro go in as text, and the avatar is loaded
 * through Glide. headimgsir is shown both while the image loads and when loading fails.
 */
package com.lanrerio.tiansheng.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.adapter.myadapter.MyBaseAdapter;
import com.lanrerio.tiansheng.adapter.myadapter.ViewHolder;
import com.lanrerio.tiansheng.bean.Star;

import java.util.List;

/**
 * 名播列表：头像、名字、简介
 */
public class StartAdapter extends MyBaseAdapter<Star> {

    public StartAdapter(Context context, List<Star> list) {
        super(context, list, R.layout.item_star);
    }

    @Override
    protected void convert(ViewHolder viewHolder, Star item) {
        ImageView iv_star = (ImageView) viewHolder.getView(R.id.iv_star);
        TextView tv_starName = (TextView) viewHolder.getView(R.id.tv_starName);
        TextView tv_starIntro = (TextView) viewHolder.getView(R.id.tv_starIntro);
        tv_starName.setText(item.getName());
        tv_starIntro.setText(item.getIntro());
        String imgUrl = item.getImg_url();
        // 服务器返回的是相对路径，加上主机地址
        Glide.with(mContext)
                .load(imgUrl.contains("http://") ? imgUrl : "http://www.voiceapp.example" + imgUrl)
                .error(R.mipmap.headimgsir)
                .placeholder(R.mipmap.headimgsir)
                .dontAnimate()
                .into(iv_star);
    }
}
