/*
 * Covers personal registration through the VIP form in RegisterActivity. The page and fill helpers
 * are also used by the company tests. One test registers a new name and logs in with it. Another
 * destroys the activity before the answer arrives and shows the account is still created. A third
 * steps through every form check in order, then the taken-name refusal and a network failure.
 */
package com.lanrerio.tiansheng.account;

import android.view.View;

import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.ui.activity.LoginActivity;
import com.lanrerio.tiansheng.ui.activity.RegisterActivity;
import com.lanrerio.tiansheng.ui.fragment.VipRgFragment;
import com.lanrerio.tiansheng.utils.huanxinutils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Personal registration from the login screen, and each check of its form. */
public class PersonalRegisterTest extends AccountBase {

    /**
     * Laying the window out first lets the ViewPager create its page fragments. An AssertionError
     * is thrown if none has the wanted class.
     */
    static android.support.v4.app.Fragment page(RegisterActivity register, Class<?> cls) {
        layout(register.getWindow().getDecorView());
        for (android.support.v4.app.Fragment f : register.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static void fill(View form, String account, String pass, String conPass) {
        type(form, R.id.et_account, account);
        type(form, R.id.et_pass, pass);
        type(form, R.id.et_conpass, conPass);
    }

    @Test
    public void aNewNameRegistersAndThenLogsIn() {
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.btn_register));
        RegisterActivity register = startNext(login, RegisterActivity.class);
        View form = page(register, VipRgFragment.class).getView();
        fill(form, "newuser_1", "abc_123", "abc_123");
        type(form, R.id.et_tel, "13912345678");
        expectToast(form.findViewById(R.id.btn_register), "注册成功");
        // The stored name and phone come from the backend's login answer for the account just
        // created.
        login(startNext(register, LoginActivity.class), "newuser_1", "abc_123");
        assertEquals("newuser_1", PreferenceManager.getInstance().getCurrentUsername());
        assertEquals("13912345678", PreferenceManager.getInstance().getCurrentUserTel());
    }

    @Test
    public void leavingTheFormBeforeTheAnswerStillRegisters() {
        // The controller is kept so the test can drive the activity through pause, stop and
        // destroy itself.
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        View form = page(controller.get(), VipRgFragment.class).getView();
        fill(form, "newuser_3", "abc_123", "abc_123");
        type(form, R.id.et_tel, "13912345678");
        // performClick is used instead of click, so no looper idling occurs and the request is
        // still pending when the activity is destroyed.
        form.findViewById(R.id.btn_register).performClick();
        controller.pause().stop().destroy();
        // The success toast still appears after destroy, and the login that follows proves the
        // account exists.
        waitForToast("注册成功");
        login(start(LoginActivity.class), "newuser_3", "abc_123");
    }

    @Test
    public void eachCheckStopsWithItsMessageAndATakenNameIsRefused() {
        RegisterActivity register = start(RegisterActivity.class);
        View form = page(register, VipRgFragment.class).getView();
        View button = form.findViewById(R.id.btn_register);
        // Each row holds account, password, confirm and phone plus the expected toast. The first
        // failing check in field order produces the toast. "abc" is too short, "1abc" starts with
        // a digit, and "12800138000" has a refused prefix. The last row passes every local check
        // and is refused by the backend because testuser exists.
        String[][] steps = {
                {"", "", "", "", "请输入用户名"},
                {"abc", "", "", "", "用户名长度太短"},
                {"1abc", "", "", "", "用户名不匹配"},
                {"testuser", "", "", "", "请输入密码"},
                {"testuser", "12345", "", "", "密码长度太短"},
                {"testuser", "123 456", "", "", "请勿输入非法字符"},
                {"testuser", "123456", "", "", "请输入确认密码"},
                {"testuser", "123456", "1234567", "", "两次密码不一致"},
                {"testuser", "123456", "123456", "", "请输入手机号"},
                {"testuser", "123456", "123456", "12800138000", "请输入正确的手机号"},
                {"testuser", "123456", "123456", "13800138001", "该用户名已经注册过"},
        };
        for (String[] step : steps) {
            fill(form, step[0], step[1], step[2]);
            type(form, R.id.et_tel, step[3]);
            expectToast(button, step[4]);
        }
        server.stop();
        // A fresh name passes every local check, so the failure can only come from the stopped
        // server; the progress dialog must be closed afterwards.
        type(form, R.id.et_account, "newuser_2");
        expectToast(button, "网络连接失败，请检查网络设置！");
        assertFalse(latestDialog().isShowing());
        assertNull(shadowOf(register).getNextStartedActivity());
    }
}
