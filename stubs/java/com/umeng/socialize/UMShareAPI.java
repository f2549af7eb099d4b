package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng social's UMShareAPI. There is no sign-in service here: an account per platform
 * is handed to it with setAccount (tests, demos). Without one, authorisation and user info fail
 * (onError); with one they complete, synchronously on the caller's thread, with that account in
 * the shapes the platforms answer (SINA: "result" JSON with idstr/screen_name/profile_image_url;
 * QQ: openid/screen_name/profile_image_url).
 */
public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    /** platform -> {userId, nickname, photoUrl} */
    private static final Map<SHARE_MEDIA, String[]> ACCOUNTS = new EnumMap<>(SHARE_MEDIA.class);

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Stand-in only: the account a platform signs in as; a null userId removes it. */
    public static synchronized void setAccount(SHARE_MEDIA platform, String userId, String nickname,
                                               String photoUrl) {
        if (userId == null) {
            ACCOUNTS.remove(platform);
        } else {
            ACCOUNTS.put(platform, new String[]{userId, nickname == null ? "" : nickname,
                    photoUrl == null ? "" : photoUrl});
        }
    }

    /** Stand-in only: removes every account. */
    public static synchronized void clearAccounts() {
        ACCOUNTS.clear();
    }

    private static synchronized String[] account(SHARE_MEDIA platform) {
        return ACCOUNTS.get(platform);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String[] account = account(platform);
        if (account == null) {
            listener.onError(platform, 0, new Throwable("no " + platform + " account on this device"));
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("uid", account[0]);
        listener.onComplete(platform, 0, data);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String[] account = account(platform);
        if (account == null) {
            listener.onError(platform, 0, new Throwable("no " + platform + " account on this device"));
            return;
        }
        Map<String, String> data = new HashMap<>();
        if (platform == SHARE_MEDIA.SINA) {
            try {
                JSONObject result = new JSONObject();
                result.put("idstr", account[0]);
                result.put("screen_name", account[1]);
                result.put("profile_image_url", account[2]);
                data.put("result", result.toString());
            } catch (JSONException e) {
                listener.onError(platform, 0, e);
                return;
            }
        } else {
            data.put("openid", account[0]);
            data.put("screen_name", account[1]);
            data.put("profile_image_url", account[2]);
        }
        listener.onComplete(platform, 0, data);
    }

    /** Nothing comes back from another app here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
