/*
 * Shows the signed-in user's profile as stored by PreferenceManager and opens an editor screen for
 * each editable row. onCreate binds the views first, then showUserInfo fills them from the stored
 * User. Tapping a row calls modifyInfo, which starts ModifyInfoActivity for a result, using a
 * request code that identifies the row. When the editor returns RESULT_OK, onActivityResult
 * redraws every field from storage, and for the nickname it also broadcasts "nickRefresh". Tapping
 * the avatar opens BrowserPictureActivity.
 */
package com.lanrerio.tiansheng.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.bean.User;
import com.lanrerio.tiansheng.utils.huanxinutils.PreferenceManager;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 个人信息：显示当前用户，点击各行进入修改页面，点击头像查看大图
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These request codes are passed to startActivityForResult. onActivityResult only treats
     * REQUEST_NICKNAME specially; the other codes only cause a redraw.
     */
    private static final int REQUEST_NICKNAME = 1;
    private static final int REQUEST_TEL = 2;
    private static final int REQUEST_LINKMAN = 3;
    private static final int REQUEST_LINKMAN_PHONE = 4;

    /**头像*/
    private CircleImageView iv_head;
    /**账号*/
    private TextView tv_account;
    /**昵称*/
    private TextView tv_nickname;
    /**手机号*/
    private TextView tv_tel;
    /**联系人*/
    private TextView tv_linkman;
    /**联系人电话*/
    private TextView tv_linkmanPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        setStatusBarHeightPadding(R.id.layout_personal_info);
        setTitleName("个人信息");

        // initViews must run before showUserInfo, because showUserInfo writes into the view fields
        // that initViews assigns.
        initViews();
        showUserInfo();
    }

    private void initViews() {
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_linkman = (TextView) findViewById(R.id.tv_linkman);
        tv_linkmanPhone = (TextView) findViewById(R.id.tv_linkmanPhone);

        iv_head.setOnClickListener(this);
        findViewById(R.id.layout_nickname).setOnClickListener(this);
        findViewById(R.id.layout_tel).setOnClickListener(this);
        findViewById(R.id.layout_linkman).setOnClickListener(this);
        findViewById(R.id.layout_linkmanPhone).setOnClickListener(this);
    }

    /**
     * 显示本地保存的用户信息
     */
    private void showUserInfo() {
        // Every field is read from the stored User on each call, so calling this again after an
        // edit shows whatever was saved in the meantime.
        User user = PreferenceManager.getInstance().getUserInfo();
        tv_account.setText(user.getUser_id());
        tv_nickname.setText(user.getNickname());
        tv_tel.setText(user.getTel());
        tv_linkman.setText(user.getCom_linkman());
        tv_linkmanPhone.setText(user.getLinkman_phone());

        String photoUrl = user.getPhoto_url();
        if (TextUtils.isEmpty(photoUrl)) {
            Glide.with(this).load(R.mipmap.headimgsir).dontAnimate().into(iv_head);
        } else {
            // 服务器返回的是相对路径时加上主机地址
            Glide.with(this)
                    .load(photoUrl.startsWith("http") ? photoUrl : "http://www.voiceapp.example" + photoUrl)
                    .error(R.mipmap.headimgsir)
                    .placeholder(R.mipmap.headimgsir)
                    .dontAnimate()
                    .into(iv_head);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
                // The avatar opens the picture viewer with a bare intent that carries no extras.
                startActivity(new Intent(this, BrowserPictureActivity.class));
                break;
            case R.id.layout_nickname:
                modifyInfo("修改昵称", REQUEST_NICKNAME);
                break;
            case R.id.layout_tel:
                modifyInfo("修改手机号", REQUEST_TEL);
                break;
            case R.id.layout_linkman:
                modifyInfo("修改联系人", REQUEST_LINKMAN);
                break;
            case R.id.layout_linkmanPhone:
                modifyInfo("修改电话", REQUEST_LINKMAN_PHONE);
                break;
            default:
                break;
        }
    }

    /**
     * 打开修改页面，name 为修改页面的标题，也决定修改哪一项
     */
    private void modifyInfo(String name, int requestCode) {
        Intent intent = new Intent(this, ModifyInfoActivity.class);
        // The "name" extra carries the title text, for example "修改昵称". Per the comment above, the
        // editor also uses it to pick which item to change, so these strings must stay in step
        // with that screen.
        intent.putExtra("name", name);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits, or any result other than RESULT_OK, leave the screen as it was.
        if (resultCode == RESULT_OK) {
            // 修改页面已把新值保存到本地，重新显示
            showUserInfo();
            if (requestCode == REQUEST_NICKNAME) {
                // 通知个人中心刷新昵称
                sendBroadcast(new Intent("nickRefresh"));
            }
        }
    }
}
