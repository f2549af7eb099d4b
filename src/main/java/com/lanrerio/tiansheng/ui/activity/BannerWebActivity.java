package com.lanrerio.tiansheng.ui.activity;

/**
 * 轮播图点击后打开的网页（Intent中的 "url"），与配乐页面相同
 */
public class BannerWebActivity extends PeiYueActivity {
}
