/*
 * Covers logging in with an own account, with QQ and Weibo through UMShareAPI's configurable
 * accounts, and through the quick re-login screen after logout. Most cases run against the shared
 * backend server. backendAnswers replaces that server with one that returns a fixed body to every
 * request, which lets the test check how the app handles an unexpected login answer. Accounts set
 * on UMShareAPI are static, so clearUmeng removes them and stops any replacement server after each
 * test.
 */
package com.lanrerio.tiansheng.account;

import android.app.AlertDialog;
import android.view.View;

import com.easemob.chat.EMChat;
import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.ui.activity.LoginActivity;
import com.lanrerio.tiansheng.ui.activity.LoginSaveInfoActivity;
import com.lanrerio.tiansheng.ui.activity.MainActivity;
import com.lanrerio.tiansheng.utils.huanxinutils.PreferenceManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Own account, QQ / Weibo through the Umeng stand-in, quick re-login. */
public class LoginTest extends AccountBase {
    /**
     * The replacement server, when one was started; null otherwise.
     */
    private HttpServer other;

    @After
    public void clearUmeng() {
        // UMShareAPI accounts are static, so without clearing them they would leak into the next
        // test.
        UMShareAPI.clearAccounts();
        if (other != null) {
            other.stop(0);
        }
    }

    /** Stops the backend stand-in and answers every request with this body instead, as another backend might. */
    private void backendAnswers(String body) throws Exception {
        // The backend is stopped first so the port is free to bind.
        server.stop();
        other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                Integer.getInteger("http.proxyPort", 18089)), 0);
        // The "/" context matches every path, so every request gets the same 200 response with a
        // fixed length.
        other.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        other.start();
    }

    @Test
    public void seedAccountLogsInFromThePersonalTabsPrompt() {
        MainActivity main = start(MainActivity.class);
        click(personalTab(main).findViewById(R.id.iv_head));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("亲，请先登录哦！", shadowOf(prompt).getMessage().toString());
        confirm();
        MainActivity after = login(startNext(main, LoginActivity.class), "testuser", "123456");
        // The seeded testuser has id "1" and phone 13800138000 on the backend.
        assertEquals("1", PreferenceManager.getInstance().getCurrentUserId());
        assertEquals("13800138000", PreferenceManager.getInstance().getCurrentUserTel());
        assertTrue(EMChat.getInstance().isLoggedIn());
        View tab = personalTab(after);
        assertEquals("测试用户", text(tab, R.id.tv_username));
        // Own accounts see the change-password row; 504 shows third-party accounts do not.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_modifyPass).getVisibility());
    }

    @Test
    public void emptyFieldsWrongPasswordAndNoNetworkLogNobodyIn() {
        LoginActivity login = start(LoginActivity.class);
        View button = login.findViewById(R.id.btn_login);
        // The checks run in order: empty account, empty password, wrong password, then the
        // network. Each click is stopped by the first check that fails.
        expectToast(button, "用户名不能为空");
        type(login, R.id.et_account, "testuser");
        expectToast(button, "密码不能为空");
        type(login, R.id.et_pass, "1234567");
        expectToast(button, "用户名或者密码错误");
        server.stop();
        type(login, R.id.et_pass, "123456");
        // With the server stopped, even the right password fails with the network toast.
        expectToast(button, "网络连接失败，请检查网络设置！");
        assertLoggedOut();
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aLoginAnswerWithoutAChatUserClosesTheDialog() throws Exception {
        // The answer has status "1" but only id and user_id in its data. The app rejects it with
        // its server-error toast and closes the progress dialog.
        backendAnswers("{\"status\":\"1\",\"data\":{\"id\":\"1\",\"user_id\":\"testuser\"}}");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_account, "testuser");
        type(login, R.id.et_pass, "123456");
        expectToast(login.findViewById(R.id.btn_login), "服务器异常，请稍后登录！");
        assertFalse(latestDialog().isShowing());
        // A QQ login reaches the same backend, gets the same body and fails the same way.
        UMShareAPI.setAccount(SHARE_MEDIA.QQ, "qq-openid-7", "QQ用户", "");
        expectToast(login.findViewById(R.id.qq), "服务器异常，请稍后登录！");
        assertFalse(latestDialog().isShowing());
        assertFalse(EMChat.getInstance().isLoggedIn());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void qqAndWeiboLogTheirAccountsIn() {
        // Accounts must be set before the tap so that authorization succeeds.
        UMShareAPI.setAccount(SHARE_MEDIA.QQ, "qq-openid-7", "QQ用户", "");
        UMShareAPI.setAccount(SHARE_MEDIA.SINA, "1987654321", "微博用户", "");
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.qq));
        waitUntil("qq login", login::isFinishing);
        View tab = personalTab(startNext(login, MainActivity.class));
        assertEquals("QQ用户", text(tab, R.id.tv_username));
        // Third-party logins store their platform as the login type and the platform's user id as
        // the user name.
        assertEquals("qq", PreferenceManager.getInstance().getCurrentUserLoginType());
        assertEquals("qq-openid-7", PreferenceManager.getInstance().getCurrentUsername());
        // third-party users have no password to change
        assertEquals(View.GONE, tab.findViewById(R.id.layout_modifyPass).getVisibility());

        LoginActivity weibo = start(LoginActivity.class);
        click(weibo.findViewById(R.id.weibo));
        waitUntil("weibo login", weibo::isFinishing);
        assertEquals("微博用户", text(personalTab(startNext(weibo, MainActivity.class)), R.id.tv_username));
        assertEquals("sina", PreferenceManager.getInstance().getCurrentUserLoginType());
        assertEquals("1987654321", PreferenceManager.getInstance().getCurrentUsername());
    }

    @Test
    public void thirdPartyFailuresLogNobodyIn() {
        LoginActivity login = start(LoginActivity.class);
        // With no account set on UMShareAPI, authorization itself fails.
        expectToast(login.findViewById(R.id.qq), "授权失败");
        expectToast(login.findViewById(R.id.weibo), "授权失败");
        // an account without a user id: the backend answers status 0
        UMShareAPI.setAccount(SHARE_MEDIA.QQ, "", "无名", "");
        expectToast(login.findViewById(R.id.qq), "登录失败");
        assertLoggedOut();
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void quickReloginAfterLoggingOut() {
        MainActivity main = login(start(LoginActivity.class), "testuser", "123456");
        click(personalTab(main).findViewById(R.id.layout_logout));
        confirm();
        // Logging out with a stored user opens the quick re-login screen, not the full login
        // screen.
        LoginSaveInfoActivity quick = startNext(main, LoginSaveInfoActivity.class);
        // The content root is passed because text() looks the id up under a View.
        assertEquals("测试用户", text(quick.findViewById(android.R.id.content), R.id.tv_username));
        View button = quick.findViewById(R.id.btn_login);
        expectToast(button, "密码不能为空");
        type(quick, R.id.et_pass, "654321");
        expectToast(button, "密码错误");
        assertFalse(EMChat.getInstance().isLoggedIn());
        // The "other user" link opens the full login screen; startNext consumes that intent so the
        // next login call starts clean.
        click(quick.findViewById(R.id.tv_otheruser));
        startNext(quick, LoginActivity.class);
        // A null account relies on the quick screen keeping the stored account.
        login(quick, null, "123456");
        assertTrue(EMChat.getInstance().isLoggedIn());
    }
}
