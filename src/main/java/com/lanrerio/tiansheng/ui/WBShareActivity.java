package com.lanrerio.tiansheng.ui;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * Description :分享到sina微博的回调activity
 */
public class WBShareActivity extends WBShareCallBackActivity{
}
