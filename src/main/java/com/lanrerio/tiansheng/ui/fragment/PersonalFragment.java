/*
 * Personal-center screen that rebuilds its header from locally stored user data on every resume.
 * When a user id is stored and the chat SDK reports a login, it shows the nickname and avatar,
 * otherwise a "未登录" label and the default avatar. A broadcast receiver registered in onViewCreated
 * and unregistered in onDestroy updates the avatar or nickname when "photoRefresh" or
 * "nickRefresh" arrives. Clicks open order tabs, profile, password change, cache clearing or
 * logout. Most of them first check the same login condition and, if it fails, show a login prompt
 * whose target depends on the login type and the `isFirstLogin` preference.
 */
package com.lanrerio.tiansheng.ui.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.app.AppHelper;
import com.lanrerio.tiansheng.bean.User;
import com.lanrerio.tiansheng.ui.activity.LoginActivity;
import com.lanrerio.tiansheng.ui.activity.LoginSaveInfoActivity;
import com.lanrerio.tiansheng.ui.activity.ModifyPwdActivity;
import com.lanrerio.tiansheng.ui.activity.MyordersActivity;
import com.lanrerio.tiansheng.ui.activity.PersonalInfoActivity;
import com.lanrerio.tiansheng.utils.CacheManager;
import com.lanrerio.tiansheng.utils.LogUtil;
import com.lanrerio.tiansheng.utils.SharedPreferencesUtils;
import com.lanrerio.tiansheng.utils.ToastUtils;
import com.lanrerio.tiansheng.utils.huanxinutils.PreferenceManager;
import com.lanrerio.tiansheng.utils.photoutils.SystemUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 个人中心
 */
public class PersonalFragment extends Fragment implements View.OnClickListener {
    private Context mContext;
    private TextView tv_username;
    private TextView tv_cache;
    private CircleImageView imageView;
    private RelativeLayout layout_modifyPass;
    private TextView tv_currentVersion;
    /**
     * Static, so it is shared by every instance. It is refreshed in loadLocalData, and onClick
     * uses it for each login check.
     */
    private static String userId;
    /**
     * Read from preferences on each resume. It is true when the key is missing, which is also the
     * state after logout removes it.
     */
    private boolean isFirstLogin;
    private User user;
    private View line_pass;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        //注册广播，修改头像和昵称使用
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("photoRefresh");
        intentFilter.addAction("nickRefresh");
        mContext.registerReceiver(mRfreshPhotoReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadLocalData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(mRfreshPhotoReceiver);
    }

    /**
     * 加载本地数据
     */
    private void loadLocalData() {
        userId = PreferenceManager.getInstance().getCurrentUserId();
        // The stored value is unboxed as a boolean, so the preference under this key must hold a
        // Boolean.
        isFirstLogin = (boolean) SharedPreferencesUtils.get(mContext, "isFirstLogin", true);
        LogUtil.i("用户id", "-->" + userId);
        user = PreferenceManager.getInstance().getUserInfo();
        // `getUserInfo` has to return a non-null User here, because `toString` and later getters
        // are called on it directly.
        LogUtil.i("user", "<<<<" + user.toString());
        if (!TextUtils.isEmpty(userId) && EMChat.getInstance().isLoggedIn()) {
            tv_username.setText(user.getNickname() == null ? "" : user.getNickname());
            // A photo path that does not start with "http" is treated as relative and prefixed
            // with the shop host. Full http or https URLs are used as they are. Load errors and
            // the loading state both show the default head image.
            Glide.with(this).load(!user.getPhoto_url().startsWith("http") ? "http://www.shop.example" + user.getPhoto_url() : user.getPhoto_url()).error(R.mipmap.headimgsir).placeholder(R.mipmap.headimgsir).dontAnimate().into(imageView);
        } else {
            tv_username.setText("未登录");
            Glide.with(this).load(R.mipmap.headimgsir).into(imageView);
        }
        //隐藏第三方登录的修改密码
        if (user.getLogin_type() == null) {//手机登录
            layout_modifyPass.setVisibility(View.VISIBLE);
            layout_modifyPass.setOnClickListener(this);
            line_pass.setVisibility(View.VISIBLE);

        } else {
            layout_modifyPass.setVisibility(View.GONE);
            line_pass.setVisibility(View.GONE);
        }
        String appVersion = SystemUtils.getAppVersion(getActivity());
        LogUtil.e("appVersion", appVersion);
        tv_currentVersion.setText("(当前版本：" + appVersion + ")");
        // The cache label is recomputed on every resume, so it reflects files created since the
        // last visit.
        getCurrentCacheSize();

    }

    /**
     * 获取当前缓存大小
     */
    private void getCurrentCacheSize() {
        // Any exception while sizing the cache is only printed, and the label keeps its previous
        // text.
        try {
            String totalCacheSize = CacheManager.getTotalCacheSize(getActivity());
            LogUtil.e("缓存大小", totalCacheSize);
            tv_cache.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews(View view) {
        imageView = (CircleImageView) view.findViewById(R.id.iv_head);
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        tv_cache = (TextView) view.findViewById(R.id.tv_cache);
        tv_currentVersion = (TextView) view.findViewById(R.id.tv_currentVersion);
        line_pass = view.findViewById(R.id.line_pass);
        view.findViewById(R.id.btn_order).setOnClickListener(this);
        view.findViewById(R.id.btn_demo).setOnClickListener(this);
        view.findViewById(R.id.btn_product).setOnClickListener(this);
        view.findViewById(R.id.btn_modify).setOnClickListener(this);
        view.findViewById(R.id.btn_evaluvate).setOnClickListener(this);
        view.findViewById(R.id.layout_allOrders).setOnClickListener(this);
        layout_modifyPass = (RelativeLayout) view.findViewById(R.id.layout_modifyPass);
        view.findViewById(R.id.layout_logout).setOnClickListener(this);
        imageView.setOnClickListener(this);
        view.findViewById(R.id.layout_clearCache).setOnClickListener(this);
        view.findViewById(R.id.layout_version).setOnClickListener(this);
    }

    /**
     * 接收广播更新头像
     */
    private BroadcastReceiver mRfreshPhotoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The new URL is read from PreferenceManager, not from the intent, with the same
            // relative-path prefix rule as loadLocalData.
            if (intent.getAction().equals("photoRefresh")) {
                Glide.with(getActivity()).load(!PreferenceManager.getInstance().getCurrentUserPhotoUrl().startsWith("http")
                        ? "http://www.shop.example" + PreferenceManager.getInstance().getCurrentUserPhotoUrl()
                        : PreferenceManager.getInstance().getCurrentUserPhotoUrl())
                        .error(R.mipmap.headimgsir)
                        .placeholder(R.mipmap.headimgsir).dontAnimate().into(imageView);
            } else if (intent.getAction().equals("nickRefresh")) {
                tv_username.setText(PreferenceManager.getInstance().getCurrentUserNickName());
            }

        }
    };

    /**
     * 显示登录dialog
     */
    private void showIsLoginDialog() {
        new AlertDialog.Builder(getActivity(), AlertDialog.THEME_TRADITIONAL).setTitle("提示")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage("亲，请先登录哦！")
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A phone login (null login type) that is not a first login goes to
                        // `LoginSaveInfoActivity`. Every other case goes to `LoginActivity`.
                        if (user.getLogin_type() == null && !isFirstLogin) {
                            startActivity(new Intent(mContext, LoginSaveInfoActivity.class));
                        } else {
                            startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    }
                }).setNegativeButton("取消", null)
                .show();
    }


    @Override
    public void onClick(View view) {
        // Each protected entry repeats the same check: a non-empty `userId` and a logged-in chat
        // SDK. On failure it shows the login prompt and does not navigate.
        switch (view.getId()) {
            case R.id.iv_head:
                if(!TextUtils.isEmpty(userId) && EMChat.getInstance().isLoggedIn()){
                    goToActivity(PersonalInfoActivity.class);
                }else{
                    showIsLoginDialog();
                }
                break;
            case R.id.btn_order:
                if(!TextUtils.isEmpty(userId) && EMChat.getInstance().isLoggedIn()){
                    // The number is passed as the "index" extra. The buttons send 1 to 5, and the
                    // all-orders row sends 0.
                    goToOrderActivity(1);
                }else{
                    showIsLoginDialog();
                }
                break;
            case R.id.btn_demo:
                if(!TextUtils.isEmpty(userId) && EMChat.getInstance().isLoggedIn()){
                    goToOrderActivity(2);
                }else{
                    showIsLoginDialog();
                }
                break;
            case R.id.btn_product:
                if(!TextUtils.isEmpty(userId) && EMChat.getInstance().isLoggedIn()){
                    goToOrderActivity(3);
                }else{
                    showIsLoginDialog();
                }
                break;
            case R.id.btn_modify:
                if(!TextUtils.isEmpty(userId) && EMChat.getInstance().isLoggedIn()){
                    goToOrderActivity(4);
                }else{
                    showIsLoginDialog();
                }
                
                break;
            //评论
            case R.id.btn_evaluvate:
                if(!TextUtils.isEmpty(userId) && EMChat.getInstance().isLoggedIn()){
                    goToOrderActivity(5);
                }else{
                    showIsLoginDialog();
                }
                break;
            //全部订单
            case R.id.layout_allOrders:
                if(!TextUtils.isEmpty(userId) && EMChat.getInstance().isLoggedIn()){
                    goToOrderActivity(0);
                }else{
                    showIsLoginDialog();
                }
                break;
            //修改密码
            case R.id.layout_modifyPass:
                if(!TextUtils.isEmpty(userId) && EMChat.getInstance().isLoggedIn()){
                    goToActivity(ModifyPwdActivity.class);

                }else{
                    showIsLoginDialog();
                }

                break;
            //清除缓存
            case R.id.layout_clearCache:
                // Cache clearing needs no login. After clearing, the size label is recomputed from
                // disk before the toast appears.
                new AlertDialog.Builder(getActivity(), AlertDialog.THEME_TRADITIONAL)
                        .setMessage("确定要清除缓存吗？")

                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //清除所有缓存
                                CacheManager.clearAllCache(getActivity());
                                getCurrentCacheSize();
                                ToastUtils.showShort(getActivity(), "清除完成");
                            }
                        }).setNegativeButton("取消", null)
                        .show();
                break;

            //退出登录
            case R.id.layout_logout:
                // Logout needs a confirmation, and only a logged-in user gets the dialog. Others
                // get the login prompt.
                if(!TextUtils.isEmpty(userId) && EMChat.getInstance().isLoggedIn()){
                    new AlertDialog.Builder(getActivity(), AlertDialog.THEME_TRADITIONAL)
                            .setMessage("您确定退出当前账号吗？")
                            .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    logout();
                                }
                            }).setNegativeButton("取消", null)
                            .show();
                }else{
                    showIsLoginDialog();
                }
                break;
        }
    }

    /**
     * 当前登录的退出登录
     */
    private void logout() {
        // When the helper reports a session, navigation waits for its logout callback. If it
        // reports none, the same navigation runs at once and `isFirstLogin` is also reset to true.
        if (AppHelper.getInstance().isLoggedIn()) {
            AppHelper.getInstance().logout(true, new EMCallBack() {
                @Override
                public void onSuccess() {
                    // Phone logins keep the stored user info and `isFirstLogin`. Third-party
                    // logins have both cleared before going to the login screen.
                    if (user.getLogin_type() == null) {
                        goToActivity(LoginSaveInfoActivity.class);
                    } else {
                        SharedPreferencesUtils.remove(mContext, "isFirstLogin");
                        PreferenceManager.getInstance().clearUserInfo();
                        goToActivity(LoginActivity.class);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    // On a logout error nothing happens, so the user stays on this screen and is
                    // still shown as logged in.
                    return;
                }

                @Override
                public void onProgress(int i, String s) {
                    return;
                }
            });

        } else {
            if (user.getLogin_type() == null) {
                goToActivity(LoginSaveInfoActivity.class);
            } else {
                SharedPreferencesUtils.remove(mContext, "isFirstLogin");
                PreferenceManager.getInstance().clearUserInfo();
                isFirstLogin = true;
                goToActivity(LoginActivity.class);
            }
        }


    }

    /**
     * 跳转到订单Activity
     */
    public void goToOrderActivity(int position) {
        // `position` is sent under the extra key "index", not "position".
        Intent intent = new Intent(mContext, MyordersActivity.class);
        intent.putExtra("index", position);
        startActivity(intent);
    }


    /**
     * 跳转Activity
     */
    public void goToActivity(Class<?> cls) {
        Intent intent = new Intent(mContext, cls);
        startActivity(intent);
    }
}
