/*
 * Robolectric tests of ForeignLanguageActivity, where a language list chooses what a
 * ForeignFragment's sample list shows. The helpers look the fragment up again in
 * fragment_container after idling, so each read sees whichever fragment is current. samples
 * returns -1 until both a fragment and its adapter exist, so waits simply keep polling. The
 * checked language row is recognised by its text colour.
 */
package com.lanrerio.tiansheng.browse;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrerio.tiansheng.AppTestBase;
import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.ui.activity.ForeignLanguageActivity;
import com.lanrerio.tiansheng.ui.activity.MainActivity;
import com.lanrerio.tiansheng.ui.fragment.ForeignFragment;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;

/** Foreign-language dubbing. */
public class ForeignTest extends AppTestBase {

    @Test
    public void languagesListedAndEachShowsItsSamples() {
        MainActivity home = Browse.home();
        click(home.findViewById(R.id.iv_foreign));
        // The iv_foreign picture button on home opens this activity, which shows English first
        // with 16 samples.
        ForeignLanguageActivity a = startNext(home, ForeignLanguageActivity.class);
        ListView languages = a.findViewById(R.id.lv);
        waitUntil("English samples", () -> samples(a) == 16);
        assertEquals(5, languages.getAdapter().getCount());
        // Layout is needed before getChildAt can return any row of the five languages.
        layout(languages);
        assertEquals("英语", text(languages.getChildAt(0), R.id.tv_language));
        assertEquals(checked(a), color(languages, 0));
        ListView list = current(a).getView().findViewById(R.id.listView);
        // a second rest before page 2 has come asks for nothing more
        scrollToBottomAndRest(list);
        scrollToBottomAndRest(list);
        // English has 32 samples, so page 2 is full and one more rest triggers the empty answer
        // and its toast.
        waitUntil("page 2", () -> samples(a) == 32);
        // English has 32: past a last page of exactly 16 the list stays and says there is no more
        scrollToBottomAndRest(list);
        waitForToast("暂无更多数据！");
        assertEquals(32, samples(a));

        // Choosing row 1 loads that language's 5 samples and moves the checked colour from row 0
        // to row 1.
        languages.performItemClick(languages.getChildAt(1), 1, 1);
        waitUntil("Japanese samples", () -> samples(a) == 5);
        layout(languages);
        assertEquals(checked(a), color(languages, 1));
        assertEquals(a.getResources().getColor(R.color.colorSubjectTextUnCheck), color(languages, 0));
    }

    @Test
    public void pullDropsPendingPageAndFailuresEndLoading() {
        ForeignLanguageActivity a = start(ForeignLanguageActivity.class);
        waitUntil("English samples", () -> samples(a) == 16);
        ForeignFragment f = current(a);
        ListView list = f.getView().findViewById(R.id.listView);
        SwipeRefreshLayout refresh = f.getView().findViewById(R.id.refresh);
        // A rest starts page 2, then a pull restarts from page 1; the count settles at 16, so the
        // late page-2 answer is ignored.
        scrollToBottomAndRest(list);
        pull(refresh);
        waitUntil("first page", () -> !refresh.isRefreshing());
        Browse.rest();
        assertEquals(16, samples(a));
        // With the server stopped, a failed page request shows the toast and hides the footer,
        // which is read by reflection.
        server.stop();
        scrollToBottomAndRest(list);
        waitForToast("网络连接失败，请检查网络设置！");
        assertEquals(View.GONE, ReflectionHelpers.<View>getField(f, "footerView").getVisibility());
        pull(refresh);
        assertEquals(1, list.getCount()); // the list view knows of the cleared list at once
        waitUntil("failed pull ends", () -> !refresh.isRefreshing());
    }

    private static ForeignFragment current(ForeignLanguageActivity a) {
        idle();
        return (ForeignFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static int samples(ForeignLanguageActivity a) {
        ForeignFragment f = current(a);
        // -1 means there is no list yet, and no expected count matches it.
        return f == null || f.soundAdapter == null ? -1 : f.soundAdapter.getCount();
    }

    private static int checked(ForeignLanguageActivity a) {
        return a.getResources().getColor(R.color.colorSubjectTextChecked);
    }

    private static int color(ListView languages, int row) {
        return ((TextView) languages.getChildAt(row).findViewById(R.id.tv_language)).getCurrentTextColor();
    }
}
