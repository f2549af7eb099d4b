/*
 * Hosts the bottom-tab UI. The RadioGroup switches between HomeFragment and PersonalFragment, each
 * created once under a fixed tag and afterwards only shown or hidden in main_container. A category
 * click reaches this activity through FragmentCallback and stacks a ChildCategoryFragment over the
 * hidden home page with a back-stack entry. Pressing Back or switching to the personal tab removes
 * it again.
 */
package com.lanrerio.tiansheng.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.bean.Subject;
import com.lanrerio.tiansheng.ui.fragment.ChildCategoryFragment;
import com.lanrerio.tiansheng.ui.fragment.HomeFragment;
import com.lanrerio.tiansheng.ui.fragment.PersonalFragment;

/**
 * 主界面：底部“首页”“我的”两个页签，首页的分类点击后进入二级分类页面
 */
public class MainActivity extends BaseActivity implements HomeFragment.FragmentCallback,
        RadioGroup.OnCheckedChangeListener {
    private static final String TAG_HOME = "home";
    private static final String TAG_PERSONAL = "personal";

    private RadioGroup rg_tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
        // After recreation the fragment manager restores both tab fragments and their visibility,
        // and the RadioGroup restores its checked button, so nothing is added again.
        if (savedInstanceState == null) {
            // 第一次进入显示首页
            rg_tab.check(R.id.rb_home);
            showTab(TAG_HOME);
        }
        // Attached after the initial check so that the check does not trigger showTab a second
        // time.
        rg_tab.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_home:
                showTab(TAG_HOME);
                break;
            case R.id.rb_personal:
                showTab(TAG_PERSONAL);
                break;
            default:
                break;
        }
    }

    /**
     * 显示tag对应的页签Fragment，隐藏另一个；第一次显示时创建
     */
    private void showTab(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        // 切到“我的”时先退出首页中打开的二级分类页面
        if (TAG_PERSONAL.equals(tag) && fm.getBackStackEntryCount() > 0) {
            // The pop undoes the category transaction, removing ChildCategoryFragment and showing
            // home, before the hide below runs. Example: on home, open a category, then tap the
            // personal tab; the pop restores home, then this transaction hides home and shows
            // personal.
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        Fragment home = fm.findFragmentByTag(TAG_HOME);
        Fragment personal = fm.findFragmentByTag(TAG_PERSONAL);
        FragmentTransaction transaction = fm.beginTransaction();
        if (TAG_HOME.equals(tag)) {
            if (home == null) {
                transaction.add(R.id.main_container, new HomeFragment(), TAG_HOME);
            } else if (fm.getBackStackEntryCount() == 0) {
                // 二级分类页面打开时首页保持隐藏
                transaction.show(home);
            }
            if (personal != null) {
                transaction.hide(personal);
            }
        } else {
            if (personal == null) {
                transaction.add(R.id.main_container, new PersonalFragment(), TAG_PERSONAL);
            } else {
                transaction.show(personal);
            }
            if (home != null) {
                transaction.hide(home);
            }
        }
        // commit is asynchronous, so the fragments change on a later main-thread pass, not when
        // showTab returns.
        transaction.commit();
    }

    /**
     * 首页分类点击：打开该分类的二级分类页面，返回键回到首页
     */
    @Override
    public void onGridViewItemClick(String categoryId) {
        Subject subject = new Subject();
        subject.setId(categoryId);

        ChildCategoryFragment fragment = new ChildCategoryFragment();
        Bundle bundle = new Bundle();
        // ChildCategoryFragment.TAG serves as the argument key, the fragment tag and the
        // back-stack name.
        bundle.putSerializable(ChildCategoryFragment.TAG, subject);
        fragment.setArguments(bundle);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment home = fm.findFragmentByTag(TAG_HOME);
        if (home != null) {
            transaction.hide(home);
        }
        // The category page is added next to the hidden home fragment rather than replacing it, so
        // home keeps its state. The back-stack entry makes Back remove the page and show home
        // again.
        transaction.add(R.id.main_container, fragment, ChildCategoryFragment.TAG);
        transaction.addToBackStack(ChildCategoryFragment.TAG);
        transaction.commit();
    }
}
