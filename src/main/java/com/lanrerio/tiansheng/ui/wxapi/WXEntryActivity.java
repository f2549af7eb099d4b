/*
 * Activity that takes Umeng's WeChat callback handling unchanged and adds nothing to it.
 */
package com.lanrerio.tiansheng.ui.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
