package com.easemob.chat;

/**
 * Stand-in for Easemob's EMChat (no chat service here): isLoggedIn reports the state set by
 * EMChatManager's login/logout.
 */
public class EMChat {

    private static final EMChat INSTANCE = new EMChat();

    private EMChat() {
    }

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return EMChatManager.loggedIn;
    }
}
