/*
 * Process-wide store for the logged-in user's profile, kept in the private SharedPreferences file
 * saveInfo with one string entry per profile field. init must be called with a Context before
 * getInstance, which otherwise throws; any later init call is ignored. Each setter writes one key
 * and commits at once. saveUserInfo and getUserInfo copy a whole User to and from these keys, and
 * removeUserInfo and clearUserInfo delete one entry or all of them.
 */
package com.lanrerio.tiansheng.utils.huanxinutils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrerio.tiansheng.bean.User;

/**
 * 用户信息保存类
 */
public class PreferenceManager {
    private static PreferenceManager mPreferencemManager;
    /**
     * The preferences and their single editor are static and are set by the constructor, so every
     * setter, remove and clear goes through this one editor.
     */
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor editor;

    public static final String PREFERENCE_NAME = "saveInfo";
    private static String SHARED_KEY_CURRENTUSER_USERNAME = "SHARED_KEY_CURRENTUSER_USERNAME";
    private static String SHARED_KEY_CURRENTUSER_PASSWORD = "SHARED_KEY_CURRENTUSER_PASSWORD";
    /**
     * This is the only public entry key, so outside callers can pass it to removeUserInfo; the
     * other keys are private.
     */
    public static String SHARED_KEY_CURRENTUSER_ID = "SHARED_KEY_CURRENTUSER_ID";
    private static String SHARED_KEY_CURRENTUSER_NICKNAME = "SHARED_KEY_CURRENTUSER_NICKNAME";
    private static String SHARED_KEY_CURRENTUSER_TEL = "SHARED_KEY_CURRENTUSER_TEL";
    private static String SHARED_KEY_CURRENTUSER_COMNAME = "SHARED_KEY_CURRENTUSER_COMNAME";
    private static String SHARED_KEY_CURRENTUSER_LINKMAN = "SHARED_KEY_CURRENTUSER_LINKMAN";
    private static String SHARED_KEY_CURRENTUSER_LINKMAN_PHONE = "SHARED_KEY_CURRENTUSER_LINKMAN_PHONE";
    private static String SHARED_KEY_CURRENTUSER_PHOTO = "SHARED_KEY_CURRENTUSER_PHOTO";
    private static String SHARED_KEY_CURRENTUSER_LOGIN_TYPE = "SHARED_KEY_CURRENTUSER_LOGIN_TYPE";

    private PreferenceManager(Context cxt) {
        mSharedPreferences = cxt.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    public synchronized static void init(Context cxt) {
        // Only the first Context is used; a later init with a different Context leaves the
        // existing instance untouched.
        if (mPreferencemManager == null) {
            mPreferencemManager = new PreferenceManager(cxt);
        }
    }

    /**
     * 采用单例模式获取对象
     */
    public synchronized static PreferenceManager getInstance() {
        if (mPreferencemManager == null) {
            // Calling getInstance before init fails immediately instead of returning null.
            throw new RuntimeException("please init first!");
        }
        return mPreferencemManager;
    }

    /**
     * 记录用户信息，用户名
     */
    public void setCurrentUserName(String username) {
        editor.putString(SHARED_KEY_CURRENTUSER_USERNAME, username);
        // commit writes synchronously, so the value is already on disk when the setter returns;
        // every setter below does the same.
        editor.commit();
    }

    /**
     * 取得用户信息 用户名
     */
    public String getCurrentUsername() {
        // A key that was never set reads back as an empty string.
        return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_USERNAME, "");
    }

    /**
     * 记录用户信息，密码
     */
    public void setCurrentUserPwd(String password) {
        editor.putString(SHARED_KEY_CURRENTUSER_PASSWORD, password);
        editor.commit();
    }

    /**
     * 取得用户信息 密码
     */
    public String getCurrentUserPwd() {
        return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_PASSWORD, "");
    }

    /**
     * 记录用户信息，用户ID
     */
    public void setCurrentUserId(String id) {
        editor.putString(SHARED_KEY_CURRENTUSER_ID, id);
        editor.commit();
    }

    /**
     * 取得用户信息 用户ID
     */
    public String getCurrentUserId() {
        return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_ID, "");
    }

    /**
     * 记录用户信息，昵称
     */
    public void setCurrentUserNickName(String nickName) {
        editor.putString(SHARED_KEY_CURRENTUSER_NICKNAME, nickName);
        editor.commit();
    }

    /**
     * 取得用户信息 昵称
     */
    public String getCurrentUserNickName() {
        return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_NICKNAME, "");
    }

    /**
     * 记录用户信息，手机号
     */
    public void setCurrentUserTel(String tel) {
        editor.putString(SHARED_KEY_CURRENTUSER_TEL, tel);
        editor.commit();
    }

    /**
     * 取得用户信息 手机号
     */
    public String getCurrentUserTel() {
        return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_TEL, "");
    }

    /**
     * 记录用户信息，公司名称
     */
    public void setCurrentUserComName(String comName) {
        editor.putString(SHARED_KEY_CURRENTUSER_COMNAME, comName);
        editor.commit();
    }

    /**
     * 取得用户信息 公司名称
     */
    public String getCurrentUserComName() {
        return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_COMNAME, "");
    }

    /**
     * 记录用户信息，公司联系人
     */
    public void setCurrentUserLinkMan(String linkMan) {
        editor.putString(SHARED_KEY_CURRENTUSER_LINKMAN, linkMan);
        editor.commit();
    }

    /**
     * 取得用户信息 公司联系人
     */
    public String getCurrentUserLinkMan() {
        return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_LINKMAN, "");
    }

    /**
     * 记录用户信息，公司联系人电话
     */
    public void setCurrentUserLinkmanPhone(String linkmanPhone) {
        editor.putString(SHARED_KEY_CURRENTUSER_LINKMAN_PHONE, linkmanPhone);
        editor.commit();
    }

    /**
     * 取得用户信息 公司联系人电话
     */
    public String getCurrentUserLinkManPhone() {
        return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_LINKMAN_PHONE, "");
    }

    /**
     * 记录用户信息，用户头像URL
     */
    public void setCurrentUserPhotoUrl(String url) {
        editor.putString(SHARED_KEY_CURRENTUSER_PHOTO, url);
        editor.commit();
    }

    /**
     * 取得用户信息 用户头像URL
     */
    public String getCurrentUserPhotoUrl() {
        return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_PHOTO, "");
    }

    /**
     * 记录用户信息，登录类型
     */
    public void setCurrentUserLoginType(String loginType) {
        editor.putString(SHARED_KEY_CURRENTUSER_LOGIN_TYPE, loginType);
        editor.commit();
    }

    /**
     * 取得用户信息 登录类型
     */
    public String getCurrentUserLoginType() {
        // Unlike the other getters, an unset login type comes back as null instead of an empty
        // string, so callers must check for null.
        return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_LOGIN_TYPE, null);
    }

    /**
     * 存入用户信息
     */
    public void saveUserInfo(User user) {
        // This makes ten separate commits, one per field. The user's id goes under the id key, and
        // user_id goes under the username key.
        setCurrentUserId(user.getId());
        setCurrentUserName(user.getUser_id());
        setCurrentUserPwd(user.getUser_pw());
        setCurrentUserPhotoUrl(user.getPhoto_url());
        setCurrentUserNickName(user.getNickname());
        setCurrentUserTel(user.getTel());
        setCurrentUserComName(user.getCom_name());
        setCurrentUserLinkMan(user.getCom_linkman());
        setCurrentUserLinkmanPhone(user.getLinkman_phone());
        setCurrentUserLoginType(user.getLogin_type());
    }

    /**
     * 获取用户信息
     */
    public User getUserInfo() {
        // Builds a new User from the stored values; a field that was never saved comes back as an
        // empty string, except the login type, which comes back as null.
        User user = new User();
        user.setId(getCurrentUserId());
        user.setUser_id(getCurrentUsername());
        user.setUser_pw(getCurrentUserPwd());
        user.setPhoto_url(getCurrentUserPhotoUrl());
        user.setNickname(getCurrentUserNickName());
        user.setTel(getCurrentUserTel());
        user.setCom_name(getCurrentUserComName());
        user.setCom_linkman(getCurrentUserLinkMan());
        user.setLinkman_phone(getCurrentUserLinkManPhone());
        user.setLogin_type(getCurrentUserLoginType());
        return user;
    }

    /**
     * 清除指定的用户信息
     */
    public void removeUserInfo(String key) {
        // Takes a raw preference key, so the caller must pass one of the key strings above; an
        // unknown key changes nothing.
        editor.remove(key);
        editor.commit();
    }

    /**
     * 清除用户所有信息
     */
    public void clearUserInfo() {
        // Removes every entry in the saveInfo file, then commits.
        editor.clear();
        editor.commit();
    }
}
