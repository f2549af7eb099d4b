/*
 * Static steps that the account tests put together. They cover typing into EditTexts, clicking and
 * waiting for the resulting toast, confirming the latest alert dialog, logging in through to
 * MainActivity, opening the Personal tab, and checking that nobody is logged in. Each step leans
 * on AppTestBase's click, idle, waitUntil, startNext and fragment helpers to run the main looper
 * between actions.
 */
package com.lanrerio.tiansheng.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.easemob.chat.EMChat;
import com.lanrerio.tiansheng.AppTestBase;
import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.ui.activity.MainActivity;
import com.lanrerio.tiansheng.utils.huanxinutils.PreferenceManager;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Steps the account tests share: typing, a click and the toast it brings, logging in, the Personal tab. */
abstract class AccountBase extends AppTestBase {

    /**
     * The cast throws if the id belongs to a view that is not an EditText.
     */
    static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    static void type(Activity activity, int id, String value) {
        type(activity.getWindow().getDecorView(), id, value);
    }

    static void expectToast(View button, String toast) {
        // Earlier toasts are cleared first, so waitForToast can only match a toast raised by this
        // click.
        ShadowToast.reset();
        click(button);
        waitForToast(toast);
    }

    static void confirm() {
        // Idling first lets the dialog from the previous click appear; idling after the tap lets
        // its handler run.
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the screen's login button (account and password typed) and returns the MainActivity it opens. */
    static MainActivity login(Activity screen, String account, String password) {
        // A null account leaves the field untouched, for screens such as LoginSaveInfoActivity
        // that already show the account.
        if (account != null) {
            type(screen, R.id.et_account, account);
        }
        type(screen, R.id.et_pass, password);
        click(screen.findViewById(R.id.btn_login));
        // A successful login finishes the login screen, so isFinishing marks the backend's answer
        // having been handled.
        waitUntil("login", screen::isFinishing);
        return startNext(screen, MainActivity.class);
    }

    static View personalTab(MainActivity main) {
        main.findViewById(R.id.rb_personal).performClick();
        idle();
        // The tab click is idled first so the fragment tagged "personal" exists before it is
        // looked up.
        return fragment(main, "personal").getView();
    }

    static void assertLoggedOut() {
        // A logged-out state needs both an empty stored user id and no chat login.
        assertEquals("", PreferenceManager.getInstance().getCurrentUserId());
        assertFalse(EMChat.getInstance().isLoggedIn());
    }
}
