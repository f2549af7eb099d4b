/*
 * Static validators, each of which compiles a regex and requires the whole input to match it.
 */
package com.lanrerio.tiansheng.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证工具类
 */
public class CheckUtils {

    /**
     * 用户名：以英文字母开头，英文字母、数字、下划线组成，4-16个字符
     *
     * @param str 需要验证的字符串
     */

    public static boolean isUserName(String str) {
        // One leading letter followed by 3 to 15 letters, digits or underscores gives 4 to 16
        // characters in total; "a123" matches, while "1abc" fails.
        String regEx = "^[a-zA-Z][a-zA-Z\\d_]{3,15}$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 密码：可字母、数字、下划线、一些特殊字符，6-20个字符
     */
    public static boolean isPwd(String pwd) {
        String regEx = "^[\\@A-Za-z0-9_\\-\\!\\#\\$\\%\\^\\&\\*\\.\\~]{6,20}$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(pwd);
        return m.matches();
    }

    /**
     * 手机号：11位 以13～18开头
     */
    public static boolean isPhone(String str) {
        // matches() needs the entire string to match, so the input must be exactly 11 digits: a 1,
        // then a digit from 3 to 8, then nine more digits.
        String regEx = "1[3-8]\\d{9}$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.matches();
    }

}
