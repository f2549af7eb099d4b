package com.lanrerio.tiansheng.personal;

import android.view.View;
import android.widget.EditText;

import com.easemob.chat.EMChat;
import com.lanrerio.tiansheng.AppTestBase;
import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.ui.activity.LoginActivity;
import com.lanrerio.tiansheng.ui.activity.MainActivity;

/** Logs in through LoginActivity as a user does and opens the Personal tab. */
public abstract class LoggedInBase extends AppTestBase {

    /** Own account (password 123456) with R.id.btn_login, or a QQ / Weibo button. */
    protected static MainActivity logIn(String account, int button) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pass)).setText("123456");
        click(login.findViewById(button));
        waitUntil("logged in", () -> login.isFinishing() && EMChat.getInstance().isLoggedIn());
        return startNext(login, MainActivity.class);
    }

    /** The Personal tab's view. */
    protected static View personal(MainActivity main) {
        main.findViewById(R.id.rb_personal).performClick();
        idle();
        return fragment(main, "personal").getView();
    }
}
