/*
 * Shows the saved user's nickname and avatar and asks only for the password. Login then runs in
 * two stages. First, a POST goes to the app server with the saved user id and the typed password.
 * If that returns status "1" with an hx_user object, a chat-server login follows through
 * EMChatManager, using the returned username and the same password. The server's user data is
 * stored through PreferenceManager before the chat login starts. One lazily built ProgressDialog
 * covers both stages, and its cancel listener clears progressShow, which the chat callbacks check
 * before they act.
 */
package com.lanrerio.tiansheng.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.bean.User;
import com.lanrerio.tiansheng.utils.AppManager;
import com.lanrerio.tiansheng.utils.LogUtil;
import com.lanrerio.tiansheng.utils.MyHttpUtils;
import com.lanrerio.tiansheng.utils.SharedPreferencesUtils;
import com.lanrerio.tiansheng.utils.ToastUtils;
import com.lanrerio.tiansheng.utils.huanxinutils.PreferenceManager;
import com.lanrerio.tiansheng.widget.ClearEditText;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动登录界面
 */
public class LoginSaveInfoActivity extends BaseActivity {
    /**头像*/
    private CircleImageView iv_head;
    /**用户名*/
    private TextView tv_username;
    /**密码输入框*/
    private ClearEditText et_pass;
    /**登录按钮*/
    private Button btn_login;
    /**
     * 输入法管理
     */
    private InputMethodManager inputManager;

    /**
     * Set true when a login starts and false when the user cancels the progress dialog. The
     * chat-login callbacks do nothing unless it is still true, so a cancelled login never
     * navigates away.
     */
    private boolean progressShow;
    /**
     * Created once by getProgressDialog and reused for every login attempt made from this screen.
     */
    private ProgressDialog progressDialog;
    /**
     * 当前登录的用户
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_save_info);
        setStatusBarHeightPadding(R.id.layout_loginSave);

        setTitleName(getString(R.string.userLogin));

        // Must run here, before onResume, because initUserInfo writes into the views that
        // initViews looks up.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloaded on every resume, so coming back from another screen shows whatever user data is
        // stored at that moment.
        initUserInfo();
    }

    /**
     * 取出存储的用户信息
     */
    private void initUserInfo() {
        // This user also supplies the id that the login button sends, so onClick relies on this
        // having run first.
        user = PreferenceManager.getInstance().getUserInfo();

        LogUtil.i("user","<<<<"+user.toString());
        //显示用户名以及头像
        tv_username.setText(user.getNickname());
        // A photo path that does not start with "http" is treated as relative and prefixed with
        // the app server's host; a path such as "/upload/a.jpg" gets the host in front, while a
        // full http or https address is used as is. The default head image is shown both while
        // loading and on failure.
        Glide.with(this).load(user.getPhoto_url().startsWith("http")?user.getPhoto_url():"http://www.app-server.example"+user.getPhoto_url()).error(R.mipmap.headimgsir).placeholder(R.mipmap.headimgsir).dontAnimate().into(iv_head);
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        inputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        tv_username = (TextView) findViewById(R.id.tv_username);
        et_pass = (ClearEditText) findViewById(R.id.et_pass);
        btn_login = (Button) findViewById(R.id.btn_login);

        //监听密码输入框
        et_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The colour only signals whether any text is present. The button is not disabled
            // here, so an empty password is rejected in onClick instead.
            @Override
            public void afterTextChanged(Editable s) {
                //改变登录按钮的文字颜色
                if (s.length()!=0){
                    btn_login.setTextColor(getResources().getColor(R.color.colorWhite));
                }else {
                    btn_login.setTextColor(getResources().getColor(R.color.colorLogin));
                }
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        // Does nothing when the window's soft input mode is the hidden state or when no view has
        // focus. Otherwise it hides the keyboard from the focused view's window.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Handles clicks from the login button and the switch-user view by id; any other id falls to
     * the default case and is ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:        //登录
                // Only a truly empty string is rejected; a password of spaces is sent as typed.
                if (TextUtils.isEmpty(et_pass.getText().toString())) {
                   ToastUtils.showShort(this,"密码不能为空");
                } else {
                    hideKeyboard();
                    //登录到自己的服务器
                    loginMyServer(user.getUser_id(), et_pass.getText().toString());
                }
                break;
            case R.id.tv_otheruser:        //切换用户
                hideKeyboard();
                // Opens the full login screen without finishing this one, so back returns here.
                startActivity(new Intent(this,LoginActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 登录到自己的服务器
     */
    private void loginMyServer(final String username, final String pwd) {
        // Set before the dialog shows so that a cancel during either request can clear it.
        progressShow = true;
        progressDialog = getProgressDialog();
        progressDialog.setMessage("正在登录。。。");
        progressDialog.show();
        HttpUtils httpUtils = MyHttpUtils.getInstance();
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("uname",username);
        params.addBodyParameter("password",pwd);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.app-server.example/app/member.php?action=login", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.i("登录返回的信息", "<<<<" + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String status = jsonObject.getString("status");
                    // Only the exact text "1" counts as success, and every other status value is
                    // shown as a wrong password. A missing status or data key throws JSONException
                    // and ends in the catch below.
                    if (status.equals("1")) {//登录成功
                        JSONObject data = jsonObject.getJSONObject("data");
                        // This local User shadows the field, which keeps the previously loaded
                        // user until onResume runs again.
                        User user = new User();
                        user.parseUserInfoJson(data);
                        //存储用户信息
                        PreferenceManager.getInstance().saveUserInfo(user);
                        // has and isNull together treat both an absent key and an explicit JSON
                        // null as missing, and either ends the attempt with a server-error toast.
                        if (jsonObject.has("hx_user") && !jsonObject.isNull("hx_user")) {
                            JSONObject hx_user = jsonObject.getJSONObject("hx_user");
                            //登录到环信服务器
                            loginHuanxinServer(hx_user.optString("username"), pwd);
                        } else {
                            progressDialog.dismiss();
                            ToastUtils.showShort(LoginSaveInfoActivity.this, "服务器异常，请稍后登录！");
                        }
                    } else { //登录失败
                        progressDialog.dismiss();
                        ToastUtils.showShort(LoginSaveInfoActivity.this,"密码错误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    ToastUtils.showShort(LoginSaveInfoActivity.this, "服务器异常，请稍后登录！");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progressDialog.dismiss();
                ToastUtils.showShort(LoginSaveInfoActivity.this, "网络连接失败，请检查网络设置！");
            }
        });
    }

    /**
     * Builds the dialog on first use only. Touches outside it do not close it, but a cancel
     * through the back key runs the listener that clears progressShow.
     */
    private ProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    progressShow = false;
                }
            });
        }
        return progressDialog;
    }


    /**
     * 登录到环信服务器
     */
    private void loginHuanxinServer(String uname, String pwd) {
        //登陆到环信服务器
        EMChatManager.getInstance().login(uname, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                // If the user already cancelled the dialog, a successful chat login is ignored and
                // this screen stays as it is.
                if (progressShow){
                    try {
                        // 获取会话列表
                        EMChatManager.getInstance().loadAllConversations();
                    } catch (Exception e) {
                        // On a failure to load conversations, the dialog closes and the method
                        // returns early, so the first-login flag is not saved and no navigation
                        // happens.
                        e.printStackTrace();
                        progressDialog.dismiss();
                        return ;
                    }

                    //登录完成后，保存一个状态，表示以后都不是第一次登录了
                    SharedPreferencesUtils.put(LoginSaveInfoActivity.this, "isFirstLogin",false);

                    //关闭所有activity，避免在登陆的情况下，进入登陆界面
                    AppManager.getAppManager().finishAllActivity();

                    // The dialog is dismissed before the screen changes. The steps run in this
                    // order: AppManager finishes the tracked activities, MainActivity is started,
                    // and this activity finishes last.
                    progressDialog.dismiss();

                    //跳转
                    startActivity(new Intent(LoginSaveInfoActivity.this,MainActivity.class));
                    finish();
                }
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message){
                if (progressShow) {
                    // The dismiss and toast are posted with runOnUiThread. The chat server's
                    // message is appended after the failure prefix.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(LoginSaveInfoActivity.this, "登录失败：" + message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }
}
