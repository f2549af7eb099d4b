package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng social's SHARE_MEDIA: the sign-in platforms the app knows.
 */
public enum SHARE_MEDIA {
    QQ, SINA
}
