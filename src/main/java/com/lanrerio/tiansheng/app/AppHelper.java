/*
 * Lazily created singleton over the chat SDK that holds no state of its own. It forwards the login
 * check to EMChat and logout to EMChatManager.
 */
package com.lanrerio.tiansheng.app;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

/**
 * 环信（聊天服务）的登录状态和退出登录
 */
public class AppHelper {
    private static AppHelper instance = null;

    private AppHelper() {
    }

    /**
     * synchronized so that two threads calling it for the first time cannot create two instances.
     */
    public synchronized static AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    /**
     * 是否已登录聊天服务
     */
    public boolean isLoggedIn() {
        return EMChat.getInstance().isLoggedIn();
    }

    /**
     * 退出聊天服务
     *
     * @param unbindDeviceToken 是否解绑设备token
     * @param callback          结果回调
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMChatManager.getInstance().logout(unbindDeviceToken, callback);
    }
}
