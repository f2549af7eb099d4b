/*
 * Reuses PeiYueActivity's web page screen for a banner link and shows the app name as its title.
 */
package com.lanrerio.tiansheng.ui.activity;

import android.os.Bundle;

import com.lanrerio.tiansheng.R;

/**
 * 轮播图点击后打开的网页（Intent中的 "url"），与配乐页面相同，标题为应用名
 */
public class BannerWebActivity extends PeiYueActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, because tv_title can only be found once a layout has been
        // set.
        setTitleName(getString(R.string.app_name));
    }
}
