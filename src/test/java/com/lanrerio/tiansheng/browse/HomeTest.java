/*
 * Robolectric tests of MainActivity's home screen: the category grid, the image banner, the search
 * button and the picture buttons that open star, music, cartoon and foreign-language pages.
 * Destinations are checked with startNext and the WebViews' last loaded URLs, built from APP plus
 * a page name. The refresh check empties the home fragment's two lists by reflection and calls the
 * refresh listener directly, so any counts that come back can only come from the reload. The last
 * test stops the server first.
 */
package com.lanrerio.tiansheng.browse;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lanrerio.tiansheng.AppTestBase;
import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.ui.activity.BannerWebActivity;
import com.lanrerio.tiansheng.ui.activity.CartoonActivity;
import com.lanrerio.tiansheng.ui.activity.FamousVoiceActivity;
import com.lanrerio.tiansheng.ui.activity.ForeignLanguageActivity;
import com.lanrerio.tiansheng.ui.activity.MainActivity;
import com.lanrerio.tiansheng.ui.activity.PeiYueActivity;
import com.lanrerio.tiansheng.ui.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home and the pages its picture buttons and banner open. */
public class HomeTest extends AppTestBase {
    /**
     * Shared base of the page addresses; tests append peiyue.html, cartoon.html or star.php.
     */
    private static final String APP = "http://www.voiceapp.example/app/";

    @Test
    public void homeShowsCategoriesBannerAndRefreshes() {
        MainActivity a = Browse.home();
        GridView grid = a.findViewById(R.id.gridView);
        View decor = a.getWindow().getDecorView();
        layout(decor);
        grid.setAdapter(grid.getAdapter()); // see LauncherTest: cells made before the grid had its height
        layout(decor);
        View cell = grid.getChildAt(0);
        assertTrue(cell.getHeight() > 0);
        assertEquals("广告配音", text(cell, R.id.tv_name));
        // The first cell reports 4 child categories and 40 sounds, which matches the 40 samples
        // category 0 pages through in CategoryTest.
        assertEquals("4", text(cell, R.id.tv_cateCount));
        assertEquals("40", text(cell, R.id.tv_totalSound));

        ConvenientBanner<?> banner = a.findViewById(R.id.convenientBanner);
        ViewPager pager = views(banner, ViewPager.class).get(0);
        // Banner pages appear only after its data arrives, so the test waits for the pager's first
        // child before tapping it.
        waitUntil("banner", () -> pager.getChildCount() > 0);
        click(pager.getChildAt(0));
        BannerWebActivity web = startNext(a, BannerWebActivity.class);
        // The banner opens BannerWebActivity at the same peiyue.html address that the music button
        // uses.
        assertEquals(APP + "peiyue.html", shadowOf((WebView) web.findViewById(R.id.wb_peiyue)).getLastLoadedUrl());
        assertEquals("天声", text(web.getWindow().getDecorView(), R.id.tv_title));
        click(a.findViewById(R.id.btn_search));
        startNext(a, SearchActivity.class);

        // a pull reloads both lists and ends once both have answered
        Object home = fragment(a, "home");
        ((List<?>) ReflectionHelpers.getField(home, "categoryList")).clear();
        ((List<?>) ReflectionHelpers.getField(home, "carousels")).clear();
        SwipeRefreshLayout refresh = a.findViewById(R.id.refreshlayout_home);
        refresh.setRefreshing(true);
        // setRefreshing(true) does not notify the listener, so the listener is read from the
        // mListener field and called by hand.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        waitUntil("refresh", () -> !refresh.isRefreshing());
        // After the reload there are 6 categories and 2 banner images.
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void pictureButtonsOpenStarsMusicCartoonAndForeign() {
        MainActivity a = Browse.home();
        click(a.findViewById(R.id.iv_famousVoice));
        FamousVoiceActivity stars = startNext(a, FamousVoiceActivity.class);
        // The star page receives its list address in the url extra.
        assertEquals(APP + "star.php", stars.getIntent().getStringExtra("url"));
        ListView list = stars.findViewById(R.id.lv_famousVoice);
        waitUntil("stars", () -> list.getAdapter().getCount() == 4);
        layout(list);
        assertEquals("李明", text(list.getChildAt(0), R.id.tv_starName));

        click(a.findViewById(R.id.iv_bgm));
        assertEquals(APP + "peiyue.html", shadowOf((WebView) startNext(a, PeiYueActivity.class)
                .findViewById(R.id.wb_peiyue)).getLastLoadedUrl());
        click(a.findViewById(R.id.iv_cartoon));
        assertEquals(APP + "cartoon.html", shadowOf((WebView) startNext(a, CartoonActivity.class)
                .findViewById(R.id.wb_cartoon)).getLastLoadedUrl());
        click(a.findViewById(R.id.iv_foreign));
        startNext(a, ForeignLanguageActivity.class);

        // a pause pauses the page and keeps it; after back has destroyed the WebView it is left alone
        ActivityController<PeiYueActivity> music = Robolectric.buildActivity(PeiYueActivity.class).setup().pause();
        ShadowWebView web = shadowOf((WebView) music.get().findViewById(R.id.wb_peiyue));
        // After a pause, the WebView has been paused and not reloaded.
        assertTrue(web.wasOnPauseCalled() && web.getReloadInvocations() == 0);
        music = Robolectric.buildActivity(PeiYueActivity.class).setup();
        web = shadowOf((WebView) music.get().findViewById(R.id.wb_peiyue));
        music.get().onBackPressed();
        music.pause();
        assertTrue(web.wasDestroyCalled() && !web.wasOnPauseCalled() && web.getReloadInvocations() == 0);
    }

    @Test
    public void withoutNetworkPictureButtonsStayAndStarsSaySo() {
        // With the server down, home shows the failure toast, and the three picture buttons then
        // start no activity.
        server.stop();
        MainActivity a = start(MainActivity.class);
        waitForToast("网络连接失败，请检查网络设置！");
        click(a.findViewById(R.id.iv_famousVoice));
        click(a.findViewById(R.id.iv_bgm));
        click(a.findViewById(R.id.iv_cartoon));
        assertNull(shadowOf(a).getNextStartedActivity());
        // The reset makes the next wait see a fresh toast from FamousVoiceActivity, not the one
        // home showed.
        ShadowToast.reset();
        FamousVoiceActivity stars = start(FamousVoiceActivity.class);
        waitForToast("网络连接失败，请检查网络设置！");
        // The star page stops its refresh spinner after the failure.
        assertFalse(((SwipeRefreshLayout) stars.findViewById(R.id.refreshlayout)).isRefreshing());
    }
}
