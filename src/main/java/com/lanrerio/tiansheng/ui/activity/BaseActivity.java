/*
 * Base class for the app's activities. onCreate registers each activity with AppManager and
 * onDestroy unregisters it, so AppManager tracks the activities that are currently alive. It also
 * offers helpers that expect the layout to contain tv_title and a root view to pad below the
 * status bar.
 */
package com.lanrerio.tiansheng.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.utils.AppManager;

/**
 * 所有Activity的基类：加入AppManager管理，提供标题栏和沉浸式状态栏的公共方法
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    /**
     * 沉浸式状态栏：状态栏透明，给根布局viewId加上状态栏高度的顶部内边距，让标题栏不被状态栏遮住
     */
    public void setStatusBarHeightPadding(int viewId) {
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on. Older devices keep an opaque status
        // bar and need no padding.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        View view = findViewById(viewId);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Adds to the existing top padding, so 8px plus a 48px status bar gives 56px. Calling this
        // twice on the same view adds the height twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system defines no status_bar_height dimension.
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 设置标题栏的标题
     */
    public void setTitleName(String title) {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
    }

    /**
     * 标题栏返回按钮（布局中 android:onClick="back"）
     */
    public void back(View v) {
        finish();
    }

    /**
     * 跳转到cls
     */
    public void goToActivity(Context context, Class<?> cls) {
        // The context only serves to build the explicit Intent; this activity starts the new one.
        startActivity(new Intent(context, cls));
    }
}
