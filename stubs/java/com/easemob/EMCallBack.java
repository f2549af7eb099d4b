package com.easemob;

/**
 * Stand-in for Easemob's EMCallBack: result of a chat-service call (login, logout).
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
