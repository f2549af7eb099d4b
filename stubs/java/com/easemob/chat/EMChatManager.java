package com.easemob.chat;

import com.easemob.EMCallBack;

/**
 * Stand-in for Easemob's EMChatManager. There is no chat service here: login always succeeds and
 * marks the session logged in (EMChat.isLoggedIn() sees it), logout marks it logged out; both call
 * onSuccess at once on the caller's thread. There are no conversations to load.
 */
public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();
    static volatile boolean loggedIn;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(String username, String password, EMCallBack callback) {
        loggedIn = true;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void loadAllConversations() {
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        loggedIn = false;
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
