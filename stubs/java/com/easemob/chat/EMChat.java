package com.easemob.chat;

import android.content.Context;

/**
 * Stand-in for Easemob's EMChat: init does nothing (no chat service here); isLoggedIn reports the
 * state set by EMChatManager's login/logout.
 */
public class EMChat {

    private static final EMChat INSTANCE = new EMChat();

    private EMChat() {
    }

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public boolean isLoggedIn() {
        return EMChatManager.loggedIn;
    }
}
