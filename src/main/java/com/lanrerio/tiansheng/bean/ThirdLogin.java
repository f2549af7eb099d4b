/*
 * Profile gathered from a third-party login: the platform type ("qq" or "sina" per its comment),
 * the platform's user id, the nickname and the avatar URL. All four are filled through setters and
 * start as null. toString prints every field on one line.
 */
package com.lanrerio.tiansheng.bean;

/**
 * 第三方登录获取到的用户信息
 */
public class ThirdLogin {
    /**登录类型：qq / sina*/
    private String login_type;
    /**第三方平台的用户id*/
    private String user_id;
    /**昵称*/
    private String nickname;
    /**头像地址*/
    private String photo_url;

    /**
     * Per User's field comments, this type and the platform user id correspond to User's
     * login_type and user_id.
     */
    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    @Override
    public String toString() {
        return "ThirdLogin{" +
                "login_type=" + login_type + ", " +
                "user_id=" + user_id + ", " +
                "nickname=" + nickname + ", " +
                "photo_url=" + photo_url +
                "}";
    }
}
