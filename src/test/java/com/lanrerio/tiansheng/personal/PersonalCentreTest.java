/*
 * Robolectric tests of the Personal tab in MainActivity in three states: logged out, logged in
 * with the own account, and logged in through QQ; they also cover the clear-cache and log-out
 * rows. confirm taps a row, checks the latest AlertDialog's message and presses its positive
 * button, which is how every prompt here is answered. Accounts set up through UMShareAPI for the
 * QQ login are cleared after each test so they do not carry over.
 */
package com.lanrerio.tiansheng.personal;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chat.EMChat;
import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.ui.activity.LoginActivity;
import com.lanrerio.tiansheng.ui.activity.LoginSaveInfoActivity;
import com.lanrerio.tiansheng.ui.activity.MainActivity;
import com.lanrerio.tiansheng.ui.activity.MyordersActivity;
import com.lanrerio.tiansheng.utils.huanxinutils.PreferenceManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre logged out, logged in, clear cache and log out. */
public class PersonalCentreTest extends LoggedInBase {

    @After
    public void clearAccounts() {
        UMShareAPI.clearAccounts();
    }

    /** Taps the row and answers the dialog it shows with its positive button. */
    private static AlertDialog confirm(View row, String message) {
        // The tap must show an AlertDialog, since the latest one is the dialog read and answered.
        click(row);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        return dialog;
    }

    @Test
    public void loggedOutEveryProtectedRowAsksToLogIn() {
        MainActivity main = start(MainActivity.class);
        View view = personal(main);
        assertEquals("未登录", text(view, R.id.tv_username));
        ImageView avatar = view.findViewById(R.id.iv_head);
        waitUntil("bundled avatar", () -> avatar.getDrawable() != null);
        // When logged out, every protected row, the avatar included, shows the login prompt, and
        // its positive button opens LoginActivity.
        for (int id : new int[]{R.id.iv_head, R.id.btn_order, R.id.btn_demo, R.id.btn_product, R.id.btn_modify,
                R.id.btn_evaluvate, R.id.layout_allOrders, R.id.layout_modifyPass, R.id.layout_logout}) {
            confirm(view.findViewById(id), "亲，请先登录哦！");
            startNext(main, LoginActivity.class);
        }
    }

    @Test
    public void loggedInShowsTheUserAndOrderButtonsOpenTheirTabs() {
        MainActivity main = logIn("testuser", R.id.btn_login);
        View view = personal(main);
        assertEquals("测试用户", text(view, R.id.tv_username));
        assertEquals("(当前版本：1.0)", text(view, R.id.tv_currentVersion));
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_modifyPass).getVisibility());
        int[] buttons = {R.id.layout_allOrders, R.id.btn_order, R.id.btn_demo, R.id.btn_product, R.id.btn_modify,
                R.id.btn_evaluvate};
        // Each button opens MyordersActivity with an index equal to its place in the array, from
        // all orders at 0 to btn_evaluvate at 5.
        for (int index = 0; index < buttons.length; index++) {
            click(view.findViewById(buttons[index]));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(MyordersActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(index, next.getIntExtra("index", -1));
        }
    }

    @Test
    public void clearCacheEmptiesTheCacheFoldersAndTheSizeDrops() throws Exception {
        // Mounted external storage makes getExternalCacheDir usable, so both internal and external
        // cache can be filled.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = start(MainActivity.class);
        File[] files = {new File(main.getCacheDir(), "a/b.bin"), new File(main.getExternalCacheDir(), "c.bin")};
        for (File file : files) {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // 3 MiB in each of two files makes about 6 MB, so the shown size starts with 6.
                out.write(new byte[3 * 1024 * 1024]);
            }
        }
        View view = personal(main);
        String before = text(view, R.id.tv_cache);
        assertTrue(before, before.startsWith("6.") && before.endsWith("MB"));
        confirm(view.findViewById(R.id.layout_clearCache), "确定要清除缓存吗？");
        assertEquals("清除完成", ShadowToast.getTextOfLatestToast());
        // Clearing removes the files and the nested folder but keeps the cache directory itself.
        assertFalse(files[0].exists() || files[1].exists() || files[0].getParentFile().exists());
        assertTrue(main.getCacheDir().isDirectory());
        assertNotEquals(before, text(view, R.id.tv_cache));
        // What is left is under a megabyte, so the size is shown in Byte or KB.
        assertTrue(text(view, R.id.tv_cache).endsWith("Byte") || text(view, R.id.tv_cache).endsWith("KB"));
    }

    @Test
    public void ownAccountLogoutKeepsTheUserForQuickReLogin() {
        MainActivity main = logIn("testuser", R.id.btn_login);
        confirm(personal(main).findViewById(R.id.layout_logout), "您确定退出当前账号吗？");
        // Own-account logout ends the chat login and moves to LoginSaveInfoActivity, keeping user
        // id 1 for quick re-login.
        assertFalse(EMChat.getInstance().isLoggedIn());
        startNext(main, LoginSaveInfoActivity.class);
        assertEquals("1", PreferenceManager.getInstance().getCurrentUserId());
        // back on the Personal tab, the login prompt leads to quick re-login
        MainActivity again = start(MainActivity.class);
        View view = personal(again);
        assertEquals("未登录", text(view, R.id.tv_username));
        // With a kept user, the login prompt leads to LoginSaveInfoActivity instead of
        // LoginActivity.
        confirm(view.findViewById(R.id.btn_order), "亲，请先登录哦！");
        startNext(again, LoginSaveInfoActivity.class);
    }

    @Test
    public void qqUserHasNoModifyPasswordAndLogoutClearsTheUser() {
        String photo = "https://localhost/qq.png";
        // Sets the QQ account that the qq button logs in with: open id, name and photo address.
        UMShareAPI.setAccount(SHARE_MEDIA.QQ, "qq-openid-1", "QQ用户", photo);
        MainActivity main = logIn("", R.id.qq);
        View view = personal(main);
        assertEquals("QQ用户", text(view, R.id.tv_username));
        // a full https photo address is loaded as it is, on showing and on a photo refresh
        ImageView avatar = view.findViewById(R.id.iv_head);
        // The avatar's tag holds a load request whose model field is the photo address, unchanged.
        assertEquals(photo, ReflectionHelpers.getField(avatar.getTag(), "model"));
        // A photoRefresh broadcast reloads the avatar, and the address stays the same.
        main.sendBroadcast(new Intent("photoRefresh"));
        idle();
        assertEquals(photo, ReflectionHelpers.getField(avatar.getTag(), "model"));
        // A QQ user gets neither the modify-password row nor its divider.
        assertEquals(View.GONE, view.findViewById(R.id.layout_modifyPass).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.line_pass).getVisibility());
        confirm(view.findViewById(R.id.layout_logout), "您确定退出当前账号吗？");
        assertFalse(EMChat.getInstance().isLoggedIn());
        // QQ logout clears the current user id and returns to LoginActivity rather than quick
        // re-login.
        assertEquals("", PreferenceManager.getInstance().getCurrentUserId());
        startNext(main, LoginActivity.class);
    }
}
