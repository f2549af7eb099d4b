/*
 * Covers changing the password from the Personal tab after logging in as testuser. One test shows
 * that afterwards the quick re-login screen refuses the old password and accepts the new one. The
 * other runs the form's checks in their fixed order and ends with a wrong old password refused by
 * the backend.
 */
package com.lanrerio.tiansheng.account;

import android.view.View;

import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.ui.activity.LoginActivity;
import com.lanrerio.tiansheng.ui.activity.LoginSaveInfoActivity;
import com.lanrerio.tiansheng.ui.activity.MainActivity;
import com.lanrerio.tiansheng.ui.activity.ModifyPwdActivity;

import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Change password from the Personal tab, then quick re-login with the new one. */
public class ModifyPwdTest extends AccountBase {

    /**
     * Each test starts from a fresh login, so testuser's password is expected to be "123456" when
     * it begins.
     */
    private ModifyPwdActivity openFromPersonalTab() {
        MainActivity main = login(start(LoginActivity.class), "testuser", "123456");
        click(personalTab(main).findViewById(R.id.layout_modifyPass));
        return startNext(main, ModifyPwdActivity.class);
    }

    private static void fill(ModifyPwdActivity screen, String old, String new1, String new2) {
        type(screen, R.id.edit_oldpass, old);
        type(screen, R.id.edit_newpass, new1);
        type(screen, R.id.edit_newpass2, new2);
    }

    @Test
    public void aChangedPasswordIsTheOnlyOneThatLogsInAfter() {
        ModifyPwdActivity screen = openFromPersonalTab();
        fill(screen, "123456", "new_pass1", "new_pass1");
        // A successful change logs the user out and leads to the quick re-login screen.
        expectToast(screen.findViewById(R.id.btn_save), "修改成功，请重新登录");
        LoginSaveInfoActivity quick = startNext(screen, LoginSaveInfoActivity.class);
        type(quick, R.id.et_pass, "123456");
        expectToast(quick.findViewById(R.id.btn_login), "密码错误");
        login(quick, null, "new_pass1");
    }

    @Test
    public void checksAndAWrongOldPasswordStopWithTheirMessages() {
        ModifyPwdActivity screen = openFromPersonalTab();
        View save = screen.findViewById(R.id.btn_save);
        String twenty = "12345678901234567890";
        // Each row holds old, new and confirm passwords plus the expected toast. A row trips the
        // first failing check in the order empty old, empty new, empty confirm, length (6 to 20,
        // applied to the new and the confirm value), mismatch, then the old password on the
        // server. The row with "abcdef" and "abcde" gets the length message rather than the
        // mismatch, and the 20-character row passes the length check before failing as a mismatch.
        String[][] steps = {
                {"", "", "", "旧密码不能为空"},
                {"123456", "", "", "新密码不能为空"},
                {"123456", "abcdef", "", "确认密码不能为空"},
                {"123456", "abcde", "abcde", "密码长度为6-20个字符"},
                {"123456", twenty + "1", twenty + "1", "密码长度为6-20个字符"},
                {"123456", "abcdef", "abcde", "密码长度为6-20个字符"},
                {"123456", twenty, "abcdef", "两次输入的密码不一致"},
                {"654321", "abcdef", "abcdef", "旧密码输入错误！"},
        };
        for (String[] step : steps) {
            fill(screen, step[0], step[1], step[2]);
            expectToast(save, step[3]);
        }
        // No row gets past the checks, so no next screen is started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
