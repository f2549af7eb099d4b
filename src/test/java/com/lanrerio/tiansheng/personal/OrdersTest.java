/*
 * Robolectric tests of MyordersActivity, reached by logging in through LoggedInBase and tapping a
 * Personal-tab button. Each status tab is a ViewPager fragment tagged android:switcher:<pager
 * id>:<index>. tab polls for that fragment's view, rows waits for its list to reach a count, and
 * row builds a row through the adapter so rows off screen can be read. The default time zone is
 * set to Asia/Shanghai around each test so dates and times read the same everywhere.
 */
package com.lanrerio.tiansheng.personal;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.cjj.MaterialRefreshLayout;
import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.ui.activity.MainActivity;
import com.lanrerio.tiansheng.ui.activity.MyordersActivity;
import com.lanrerio.tiansheng.ui.activity.OrderDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** My orders by tab with paging, refresh and empty text, and the order detail. */
public class OrdersTest extends LoggedInBase {
    /**
     * Saved in chinaTime and put back in restoreTime, so later tests keep the JVM default zone.
     */
    private TimeZone zone;

    @Before
    public void chinaTime() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restoreTime() {
        TimeZone.setDefault(zone);
    }

    /** Opens My orders from a Personal-tab button. */
    private static MyordersActivity orders(String account, int button) {
        // Login always uses the own-account btn_login; the button argument only picks the
        // Personal-tab entry.
        MainActivity main = logIn(account, R.id.btn_login);
        click(personal(main).findViewById(button));
        return startNext(main, MyordersActivity.class);
    }

    /** The shown tab's fragment view. */
    private static View tab(MyordersActivity orders, int index) {
        // A one-element array lets the lambda pass the found view back out of waitUntil.
        View[] view = new View[1];
        waitUntil("tab " + index, () -> {
            // FragmentPagerAdapter tags its fragments android:switcher:<view pager id>:<position>,
            // which is how the tab's fragment is found.
            android.support.v4.app.Fragment f = fragment(orders, "android:switcher:" + R.id.viewPager + ":" + index);
            view[0] = f == null ? null : f.getView();
            return view[0] != null;
        });
        return view[0];
    }

    private static ListView rows(View tab, int count) {
        ListView list = tab.findViewById(R.id.listView_order);
        waitUntil(count + " orders", () -> list.getAdapter().getCount() == count);
        return list;
    }

    private static View row(ListView list, int position) {
        // Building the row with no convert view gives a fresh row for any position, whether or not
        // it is on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static void details(MyordersActivity orders, ListView list, String... shown) {
        click(row(list, 0).findViewById(R.id.btn_lookdetail));
        OrderDetailActivity detail = startNext(orders, OrderDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        waitUntil("order detail", () -> text(screen, R.id.tv_orderTitle).length() > 0);
        // shown gives the expected texts in the order of these ids: title, code, price, user type,
        // company, contact and phone.
        int[] ids = {R.id.tv_orderTitle, R.id.tv_orderCode, R.id.tv_orderPrice, R.id.tv_type, R.id.tv_comname,
                R.id.tv_linkman, R.id.tv_linkmanPhone};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(screen, ids[i]));
        }
    }

    @Test
    public void allOrdersPageOnReachingTheBottomRefreshAndOpenDetails() throws Exception {
        MyordersActivity orders = orders("testuser", R.id.layout_allOrders);
        View tab = tab(orders, 0);
        ListView list = rows(tab, 15);
        View first = row(list, 0);
        // With the Shanghai zone, the first order's date and time read as given.
        assertEquals("2024年6月04日", text(first, R.id.tv_date));
        assertEquals("2024-06-04 09:00:00", text(first, R.id.tv_orderTime));
        assertEquals("TS202406010001|汽车广告配音（30秒）|已提交|300元", text(first, R.id.tv_orderCode) + "|"
                + text(first, R.id.tv_orderName) + "|" + text(first, R.id.tv_orderState) + "|"
                + text(first, R.id.tv_orderPrice));

        // resting at the bottom twice before the answer asks for the next page once
        scrollToBottomAndRest(list);
        scrollToBottomAndRest(list);
        // 15 + 5 = 20: one page was added despite two rests.
        rows(tab, 20);
        assertEquals("TS202406220022", text(row(list, 19), R.id.tv_orderCode));
        // a short last page: nothing more is asked for (an empty answer would say "暂无更多订单数据")
        scrollToBottomAndRest(list);
        // A fixed wait gives any request that was sent time to answer before checking that no
        // toast came and the count stays at 20.
        Thread.sleep(300);
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        rows(tab, 20);

        // swiped away and back, the tab starts again from the first page
        TabLayout tabs = orders.findViewById(R.id.tabLayout);
        // After switching to tabs 1 and 2 and back, tab 0 reloads from 15 rows instead of keeping
        // 20.
        tabs.getTabAt(1).select();
        tabs.getTabAt(2).select();
        tabs.getTabAt(0).select();
        tab = tab(orders, 0);
        list = rows(tab, 15);
        scrollToBottomAndRest(list);
        rows(tab, 20);

        MaterialRefreshLayout refresh = tab.findViewById(R.id.refresh);
        // autoRefresh reloads page 1, so the list drops back to 15 rows.
        refresh.autoRefresh();
        rows(tab, 15);
        waitUntil("refresh ends", () -> !refresh.isRefreshing());

        // The first order belongs to a regular user, so the company field is empty.
        details(orders, list, "汽车广告配音（30秒）", "TS202406010001", "300元", "普通用户", "", "测试用户",
                "13800138000");

        // a pull that fails keeps the rows (scrolled while it waits), stops and says so
        server.stop();
        pull(refresh);
        list.scrollListBy(500);
        waitForToast("网络连接失败，请检查网络设置！");
        waitUntil("refresh ends", () -> !refresh.isRefreshing());
        // The 15 rows from before the failed pull remain.
        rows(tab, 15);
    }

    @Test
    public void eachTabListsItsStatus() {
        MyordersActivity orders = orders("testuser", R.id.btn_order);
        TabLayout tabs = orders.findViewById(R.id.tabLayout);
        // Tab 2 is 待付款, so tabs 1 to 5 match the labels below in order.
        assertEquals("待付款", tabs.getTabAt(2).getText().toString());
        String[] labels = {"已提交", "待付款", "已付款", "录制中", "已完成"};
        // The number of testuser's orders in each tab; every row must show its tab's status.
        int[] counts = {3, 3, 4, 3, 5};
        for (int index = 1; index <= 5; index++) {
            tabs.getTabAt(index).select();
            ListView list = rows(tab(orders, index), counts[index - 1]);
            for (int i = 0; i < counts[index - 1]; i++) {
                assertEquals(labels[index - 1], text(row(list, i), R.id.tv_orderState));
            }
        }
    }

    @Test
    public void emptyTabShowsItsTextAndCompanyBuyerShowsItsContact() {
        // btn_demo opens index 2, as PersonalCentreTest's button order shows; company01 has no
        // orders there, so the empty text shows and the refresh layout is hidden.
        MyordersActivity orders = orders("company01", R.id.btn_demo);
        View tab = tab(orders, 2);
        waitUntil("empty text", () -> tab.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.findViewById(R.id.refresh).getVisibility());

        ((TabLayout) orders.findViewById(R.id.tabLayout)).getTabAt(0).select();
        ListView list = rows(tab(orders, 0), 2);
        // A company buyer's order detail shows the company name and contact.
        details(orders, list, "城市宣传片配音（10分钟）", "TS202406050005", "3200元", "企业用户", "北京声动文化传媒有限公司",
                "王经理", "13900139000");
    }
}
