/*
 * Lazily builds a single shared HttpUtils client; the method is synchronized, so concurrent first
 * calls still create only one. The client gets a 10000 ms timeout at construction and again
 * through configSoTimeout, UTF-8 response text and no caching.
 */
package com.lanrerio.tiansheng.utils;

import com.lidroid.xutils.HttpUtils;

public class MyHttpUtils {
    private static HttpUtils httpUtils;

    public synchronized static HttpUtils getInstance() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils(10000);// 设置请求超时
            httpUtils.configSoTimeout(10000);// 设置响应超时
            httpUtils.configResponseTextCharset("UTF-8"); // 设置默认返回文本的编码类型
            httpUtils.configCurrentHttpCacheExpiry(0L);// 不缓存
        }
        return httpUtils;
    }
}
