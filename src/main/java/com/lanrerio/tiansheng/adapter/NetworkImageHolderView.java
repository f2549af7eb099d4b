/*
 * Renders one banner page. createView builds a single ImageView that is stretched to fill the
 * page, and UpdateUI loads the Carousel image into that view with Glide. createView therefore has
 * to run before UpdateUI on the same holder.
 */
package com.lanrerio.tiansheng.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.lanrerio.tiansheng.bean.Carousel;

/**
 * 轮播图的一页：一张网络图片
 */
public class NetworkImageHolderView implements Holder<Carousel> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Carousel data) {
        String imgUrl = data.getImg_url();
        // 服务器返回的是相对路径，加上主机地址
        Glide.with(context)
                .load(imgUrl.contains("http://") ? imgUrl : "http://www.voice-app.example" + imgUrl)
                .dontAnimate()
                .into(imageView);
    }
}
