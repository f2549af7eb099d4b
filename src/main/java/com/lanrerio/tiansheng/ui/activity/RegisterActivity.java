/*
 * A registration screen with two tabs, each backed by a fragment. initViews gives the ViewPager an
 * adapter whose page count and titles come from mTabs. It then ties the TabLayout to the pager, so
 * tab labels and swipes stay in step.
 */
package com.lanrerio.tiansheng.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.ui.fragment.ComRgFragment;
import com.lanrerio.tiansheng.ui.fragment.VipRgFragment;

/**
 * 注册：个人注册和企业注册两个页签
 */
public class RegisterActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Tab titles in page order. The array's length sets the page count, so adding a title adds a
     * page, which getItem fills with ComRgFragment unless getItem is changed too.
     */
    private String[] mTabs = new String[]{"个人注册", "企业注册"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setStatusBarHeightPadding(R.id.layout_register);
        setTitleName("用户注册");

        initViews();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 (personal) gets VipRgFragment; every other position gets
                // ComRgFragment. A new fragment is created each time the adapter asks for a page.
                if (position == 0) {
                    return new VipRgFragment();
                }
                return new ComRgFragment();
            }

            @Override
            public int getCount() {
                return mTabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabs[position];
            }
        });
        // setupWithViewPager takes its tab labels from getPageTitle, so it has to run after the
        // adapter is set.
        tabLayout.setupWithViewPager(viewPager);
    }
}
