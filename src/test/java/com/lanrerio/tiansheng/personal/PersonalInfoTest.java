/*
 * Drives the personal-details screen end to end: after logging in, it opens the screen from the
 * avatar on the personal page and edits nickname, phone, contact and contact phone one row at a
 * time through ModifyInfoActivity. Each value is checked on the details screen, in the locally
 * stored user and, after a fresh log-in, in what the backend answers. Each edit screen is built
 * from the intent the details screen fired, and its result is handed back by hand with
 * receiveResult, because Robolectric records started activities instead of running them. The
 * empty-value refusal and the avatar's picture viewer are checked on the same details screen
 * afterwards.
 */
package com.lanrerio.tiansheng.personal;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.bean.User;
import com.lanrerio.tiansheng.ui.activity.BrowserPictureActivity;
import com.lanrerio.tiansheng.ui.activity.MainActivity;
import com.lanrerio.tiansheng.ui.activity.ModifyInfoActivity;
import com.lanrerio.tiansheng.ui.activity.PersonalInfoActivity;
import com.lanrerio.tiansheng.utils.huanxinutils.PreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Personal details from the avatar, each row saved through ModifyInfoActivity. */
public class PersonalInfoTest extends LoggedInBase {

    @Test
    public void rowsSaveOnTheStandInAndLocallyAndShowOnReturn() {
        MainActivity main = logIn("testuser", R.id.btn_login);
        View personal = personal(main);
        click(personal.findViewById(R.id.iv_head));
        PersonalInfoActivity info = startNext(main, PersonalInfoActivity.class);
        View screen = info.getWindow().getDecorView();
        // The three values checked here are the account's details as loaded at log-in, before any
        // edit.
        assertEquals("testuser", text(screen, R.id.tv_account));
        assertEquals("测试用户", text(screen, R.id.tv_nickname));
        assertEquals("13800138000", text(screen, R.id.tv_tel));

        // The four arrays are parallel: index i pairs the row to click, the text view that shows
        // its value, the title the edit screen must show and the value typed in. They must stay
        // the same length, because the loop is bounded by rows.length.
        int[] rows = {R.id.layout_nickname, R.id.layout_tel, R.id.layout_linkman, R.id.layout_linkmanPhone};
        int[] shown = {R.id.tv_nickname, R.id.tv_tel, R.id.tv_linkman, R.id.tv_linkmanPhone};
        String[] titles = {"修改昵称", "修改手机号", "修改联系人", "修改电话"};
        String[] values = {"新昵称", "13700000000", "李四", "13600000000"};
        for (int i = 0; i < rows.length; i++) {
            click(info.findViewById(rows[i]));
            // getNextStartedActivity removes the intent from Robolectric's queue, so it is read
            // once per row, right after that row's click.
            Intent next = shadowOf(info).getNextStartedActivity();
            ModifyInfoActivity modify = start(ModifyInfoActivity.class, next);
            assertEquals(titles[i], text(modify.getWindow().getDecorView(), R.id.tv_title));
            ((EditText) modify.findViewById(R.id.edit_modify)).setText(values[i]);
            click(modify.findViewById(R.id.btn_save));
            // The edit screen finishing marks the end of the save, so the toast and the result
            // code are checked only after waitUntil sees isFinishing.
            waitUntil("saved " + titles[i], modify::isFinishing);
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            // The check on shown[i] relies on the details screen updating from this result, which
            // is delivered with the same intent that started the edit screen.
            shadowOf(info).receiveResult(next, shadowOf(modify).getResultCode(), null);
            assertEquals(values[i], text(screen, shown[i]));
        }
        // The locally saved user must hold all four edits at once, which shows that a later
        // single-field save did not wipe the earlier ones; BackendStore.editInfo also changes just
        // one field per request.
        User user = PreferenceManager.getInstance().getUserInfo();
        assertEquals("新昵称|13700000000|李四|13600000000",
                user.getNickname() + "|" + user.getTel() + "|" + user.getCom_linkman() + "|" + user.getLinkman_phone());
        // After idling, the personal page behind the details screen must also show the new
        // nickname.
        idle();
        assertEquals("新昵称", text(personal, R.id.tv_username));

        // an empty value is refused
        click(info.findViewById(R.id.layout_nickname));
        // The refusal is asserted without waiting, so it is expected on the click itself, with the
        // edit screen left open.
        ModifyInfoActivity modify = start(ModifyInfoActivity.class, shadowOf(info).getNextStartedActivity());
        click(modify.findViewById(R.id.btn_save));
        assertEquals("请输入修改信息", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());

        click(info.findViewById(R.id.iv_head));
        startNext(info, BrowserPictureActivity.class);

        // the stand-in kept them: a fresh log-in answers the new values
        PreferenceManager.getInstance().clearUserInfo();
        logIn("testuser", R.id.btn_login);
        user = PreferenceManager.getInstance().getUserInfo();
        assertEquals("新昵称|13700000000|李四|13600000000",
                user.getNickname() + "|" + user.getTel() + "|" + user.getCom_linkman() + "|" + user.getLinkman_phone());
    }
}
