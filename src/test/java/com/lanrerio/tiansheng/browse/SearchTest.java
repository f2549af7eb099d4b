/*
 * Robolectric tests of SearchActivity: hot tags, typed searches through the keyboard's search
 * action, result paging, the empty-result panel, and search history. History is stored in the
 * share_data preferences under history as a comma-terminated list. Browse's shows and rows report
 * which panel is visible and how many result rows exist. type sets the word, fires
 * IME_ACTION_SEARCH and idles, and history reads the preference directly to check what the
 * activity saved.
 */
package com.lanrerio.tiansheng.browse;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.lanrerio.tiansheng.AppTestBase;
import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.ui.activity.MainActivity;
import com.lanrerio.tiansheng.ui.activity.SearchActivity;
import com.lanrerio.tiansheng.widget.FlowLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.lanrerio.tiansheng.browse.Browse.rows;
import static com.lanrerio.tiansheng.browse.Browse.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Search with hot tags, typed words, paging, the empty panel and history. */
public class SearchTest extends AppTestBase {

    @Test
    public void hotTagAndTypedWordSearchAndAreKeptOnce() {
        MainActivity home = Browse.home();
        click(home.findViewById(R.id.btn_search));
        SearchActivity a = startNext(home, SearchActivity.class);
        // With no saved history, the history panel is hidden.
        assertFalse(shows(a, R.id.layout_searchHistory));
        ListView result = a.findViewById(R.id.lv_result);
        FlowLayout hot = a.findViewById(R.id.flowLayout);
        assertEquals("广告", text(hot.getChildAt(0), R.id.tv_flow));
        click(hot.getChildAt(0));
        // Tapping a hot tag searches for it, hides the hot panel and shows 16 results.
        waitUntil("hot tag hits", () -> shows(a, R.id.lv_result) && rows(result) == 16);
        assertFalse(shows(a, R.id.layout_hot));
        // 30 hits: a full page of 16 pages on from the 17th, the shorter second page ends paging
        scrollToBottomAndRest(result);
        waitUntil("page 2", () -> rows(result) == 30);
        scrollToBottomAndRest(result);
        Browse.rest();
        // The second page holds 14 (30 − 16), which ends paging, so one more rest fetches nothing.
        assertEquals(30, rows(result));

        type(a, "纪录片");
        waitUntil("typed hits", () -> rows(result) == 8);
        type(a, "广告");
        waitUntil("hits again", () -> rows(result) == 16);
        // Each word is saved once, in the order it was first searched, so repeating 广告 adds
        // nothing.
        assertEquals("广告,纪录片,", history(a));

        // An empty word brings back the history and hot panels without searching; even after a
        // rest the results stay hidden and history is unchanged.
        type(a, "");
        assertTrue(shows(a, R.id.layout_searchHistory) && shows(a, R.id.layout_hot));
        assertFalse(shows(a, R.id.lv_result));
        Browse.rest();
        assertFalse(shows(a, R.id.lv_result));
        assertEquals("广告,纪录片,", history(a));

        // A word with no hits shows the empty panel and is still saved.
        type(a, "没有这个词");
        waitUntil("empty panel", () -> shows(a, R.id.layout_empty));
        assertFalse(shows(a, R.id.lv_result));
        assertEquals("广告,纪录片,没有这个词,", history(a));
    }

    @Test
    public void historyIsReusedAndClearedForGood() {
        // Seeds two saved words before the activity starts; commit writes them synchronously.
        RuntimeEnvironment.getApplication().getSharedPreferences("share_data", 0).edit()
                .putString("history", "课件,专题片,").commit();
        SearchActivity a = start(SearchActivity.class);
        ListView history = a.findViewById(R.id.listView_history);
        assertTrue(shows(a, R.id.layout_searchHistory));
        assertEquals(3, history.getAdapter().getCount()); // two words and the clear-history footer
        assertEquals("专题片", history.getAdapter().getItem(1));
        // Tapping a saved word fills the field and searches it, and history stays the same because
        // the word was already there.
        history.performItemClick(null, 1, 1);
        ListView result = a.findViewById(R.id.lv_result);
        waitUntil("history hits", () -> shows(a, R.id.lv_result) && rows(result) == 6);
        assertEquals("专题片", ((EditText) a.findViewById(R.id.et_search)).getText().toString());
        assertEquals("课件,专题片,", history(a));

        type(a, "");
        layout(a.getWindow().getDecorView());
        // The clear button sits on the footer row at position 2; after clearing, only the footer
        // remains and a new activity also finds empty history.
        click(history.getChildAt(2).findViewById(R.id.btn_clear));
        assertFalse(shows(a, R.id.layout_searchHistory));
        assertEquals(1, history.getAdapter().getCount());
        SearchActivity again = start(SearchActivity.class);
        assertFalse(shows(again, R.id.layout_searchHistory));
        assertEquals("", history(again));
    }

    @Test
    public void newWordDropsOldPendingPageAndFailureSays() {
        SearchActivity a = start(SearchActivity.class);
        ListView result = a.findViewById(R.id.lv_result);
        type(a, "广告");
        waitUntil("hits", () -> rows(result) == 16);
        // The pending page-2 request for 广告 must not be appended to the 纪录片 results, so the count
        // stays at 8 after a rest.
        scrollToBottomAndRest(result);
        type(a, "纪录片");
        waitUntil("typed hits", () -> rows(result) == 8);
        Browse.rest();
        assertEquals(8, rows(result));
        // With the server stopped, a new search clears the old rows at once, leaving only the
        // footer, and then shows the failure toast.
        server.stop();
        type(a, "广告");
        assertEquals(1, result.getCount()); // the list view knows of the cleared list at once
        waitForToast("网络连接失败，请检查网络设置！");
    }

    /** Types a word and presses the keyboard's search key. */
    private static void type(SearchActivity a, String word) {
        EditText field = a.findViewById(R.id.et_search);
        field.setText(word);
        // IME_ACTION_SEARCH is the action the keyboard's search key sends, and it starts the
        // search.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    private static String history(SearchActivity a) {
        return a.getSharedPreferences("share_data", 0).getString("history", "");
    }
}
