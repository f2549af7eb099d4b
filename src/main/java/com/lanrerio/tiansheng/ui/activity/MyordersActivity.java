/*
 * Shows orders in six tabs, where each page is an OrderFragment whose arguments carry its tab
 * position. The screen opens on the tab given by the intent's "index" extra, which defaults to 0.
 */
package com.lanrerio.tiansheng.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.ui.fragment.OrderFragment;

/**
 * 我的订单
 */
public class MyordersActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The titles also set the page count, and their order fixes the position each OrderFragment
     * receives, from 0 for all through 5 for completed.
     */
    private String[] mTabs = new String[]{"全部", "待确认", "待付款","已付款", "录制中", "已完成"};
    /**
     * FragmentPagerAdapter calls getItem only for pages it has not created yet, so this field
     * holds just the most recently created fragment.
     */
    private Fragment fragment;
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorders);
        setStatusBarHeightPadding(R.id.layout_myorders);

        setTitleName(getString(R.string.myorders));

        initViews();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Expected in the range 0 to 5, matching mTabs; getTabAt returns null outside that range.
        index = getIntent().getIntExtra("index", 0);

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                fragment = new OrderFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                fragment.setArguments(bundle);
                return fragment;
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
        tabLayout.setupWithViewPager(viewPager);
        // Runs after setupWithViewPager has created the tabs, so selecting a tab here also moves
        // the pager to that page.
        tabLayout.getTabAt(index).select();
    }
}
