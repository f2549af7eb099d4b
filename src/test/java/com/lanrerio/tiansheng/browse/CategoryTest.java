/*
 * Robolectric tests of a category's sample list in ChildCategoryFragment, driven through the UI
 * against the shared `server`, whose data fixes every count asserted here. Each test opens home,
 * enters a category with Browse.category and reads the fragment's soundAdapter count. Paging is
 * triggered by scrolling to the bottom and resting. Filters go through the filter helper, which
 * opens a pop-up grid, picks a choice and waits for the reloaded count. Playback checks read the
 * adapter's mMediaPlayer and use ShadowMediaPlayer states to tell a merely stopped player from a
 * released one.
 */
package com.lanrerio.tiansheng.browse;

import android.media.MediaPlayer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.lanrerio.tiansheng.AppTestBase;
import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.adapter.SoundDemoAdapter;
import com.lanrerio.tiansheng.ui.fragment.ChildCategoryFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A category's samples, paging, filters, and playing samples. */
public class CategoryTest extends AppTestBase {

    @Test
    public void categoryPagesByFullPagesOnly() {
        // Category index 0 opens with a full first page of 16 samples and a visible child-category
        // button; index 5, in a later test, hides that button.
        ChildCategoryFragment f = Browse.category(Browse.home(), 0);
        ListView list = f.getView().findViewById(R.id.listView);
        assertEquals(16, f.soundAdapter.getCount());
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.btn_childSubject).getVisibility());
        // a second rest before page 2 has come asks for nothing more
        scrollToBottomAndRest(list);
        scrollToBottomAndRest(list);
        // Exactly 32 (16 + 16) shows that the two rests produced one extra page, not two.
        waitUntil("page 2", () -> f.soundAdapter.getCount() == 32);
        scrollToBottomAndRest(list);
        // Page 3 adds only 8, giving 40, and a page shorter than 16 marks the end.
        waitUntil("page 3", () -> f.soundAdapter.getCount() == 40);
        // the last page held 8, not 16: no further request
        scrollToBottomAndRest(list);
        Browse.rest();
        // The count stays at 40 and no toast appears, so a short last page ends paging silently,
        // unlike the exact-16 case that follows.
        assertEquals(40, f.soundAdapter.getCount());
        assertNull(ShadowToast.getTextOfLatestToast());
        // 普通话 has 32: past a last page of exactly 16 the list stays and says there is no more
        filter(f, R.id.btn_language, 0, 7, 16);
        scrollToBottomAndRest(list);
        waitUntil("page 2", () -> f.soundAdapter.getCount() == 32);
        scrollToBottomAndRest(list);
        // Only after a full last page does one more request come back empty and show the
        // no-more-data toast, while the 32 rows stay.
        waitForToast("暂无更多数据！");
        assertEquals(32, f.soundAdapter.getCount());
    }

    @Test
    public void pullDropsPendingPageAndFailedPullEmptiesList() {
        ChildCategoryFragment f = Browse.category(Browse.home(), 0);
        ListView list = f.getView().findViewById(R.id.listView);
        SwipeRefreshLayout refresh = f.getView().findViewById(R.id.refresh);
        scrollToBottomAndRest(list);
        // The rest has started a page-2 request, and the pull then restarts from page 1; a settled
        // count of 16 shows the late page-2 answer was dropped rather than appended.
        pull(refresh);
        waitUntil("first page", () -> !refresh.isRefreshing());
        Browse.rest();
        assertEquals(16, f.soundAdapter.getCount());
        // With the server stopped, the pull fails: the list is cleared at once, so only the footer
        // is counted, then the network-failure toast shows and the spinner stops.
        server.stop();
        pull(refresh);
        assertEquals(1, list.getCount()); // the list view knows of the cleared list at once
        waitForToast("网络连接失败，请检查网络设置！");
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void filtersCombineAndMapToGradeAndGender() {
        ChildCategoryFragment f = Browse.category(Browse.home(), 0);
        // Arguments are button, choice index, expected number of choices and expected rows, and
        // the button then shows the chosen label; as the inline notes show, choice n maps to grade
        // or gender n+1.
        assertEquals("普通", filter(f, R.id.btn_price, 0, 3, 11)); // grade 1
        assertEquals("男声", filter(f, R.id.btn_sex, 0, 2, 3));    // gender 1
        // Filters combine, so switching gender to 2 keeps the grade-1 filter and gives 8 rows
        // instead of 3.
        filter(f, R.id.btn_sex, 1, 2, 8);                           // gender 2
        assertEquals("品质", filter(f, R.id.btn_price, 2, 3, 4));  // grade 3
        assertEquals("普通话", filter(f, R.id.btn_language, 0, 7, 3));
        assertEquals("电视广告", filter(f, R.id.btn_childSubject, 0, 4, 2));
        // no sample matches: the list view shows no rows, only its footer
        filter(f, R.id.btn_price, 1, 3, 0);
        assertEquals(1, ((ListView) f.getView().findViewById(R.id.listView)).getCount());
    }

    @Test
    public void category9HidesChildCategoriesAndKeepsItsLanguage() {
        // Category index 5 hides its child-category button, yet it still opens with a full page of
        // 16.
        ChildCategoryFragment f = Browse.category(Browse.home(), 5);
        assertEquals(View.GONE, f.getView().findViewById(R.id.btn_childSubject).getVisibility());
        assertEquals(16, f.soundAdapter.getCount());
        // a grade keeps the category's language: English's 6 of grade 1, not grade 1 of every category
        filter(f, R.id.btn_price, 0, 3, 6);
    }

    @Test
    public void playStopAndSwitchRows() {
        // Registers a 3000 ms duration with no preparation delay for the sample address on the
        // shadow player, so playback can start and the seek bar can move.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://www.voice-sample.example/upload/sample/sample.wav"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        ChildCategoryFragment f = Browse.category(Browse.home(), 0);
        ListView list = f.getView().findViewById(R.id.listView);
        SoundDemoAdapter adapter = f.soundAdapter;
        // Tapping play starts the row's player, and the icon turns to pause.
        click(list.getChildAt(0).findViewById(R.id.play));
        waitUntil("playing", () -> adapter.mMediaPlayer.isPlaying());
        assertTrue(image(list, 0, R.mipmap.fragment_category_pause));
        SeekBar bar = list.getChildAt(0).findViewById(R.id.seekBar);
        waitUntil("progress", () -> bar.getProgress() > 0);

        // A second tap on the playing row stops it at once, with no wait: the icon returns to play
        // and the bar resets to 0.
        click(list.getChildAt(0).findViewById(R.id.play));
        assertFalse(adapter.mMediaPlayer.isPlaying());
        assertTrue(image(list, 0, R.mipmap.fragment_category_play));
        assertEquals(0, bar.getProgress());

        // The stopped player is kept to show that replaying creates a new player and releases the
        // old one.
        MediaPlayer stopped = adapter.mMediaPlayer;
        click(list.getChildAt(0).findViewById(R.id.play));
        waitUntil("playing again", () -> adapter.mMediaPlayer.isPlaying());
        assertTrue(released(stopped));
        MediaPlayer first = adapter.mMediaPlayer;
        // Switching to row 1 stops and releases row 0's player immediately and swaps both icons,
        // before row 1 reaches playing.
        click(list.getChildAt(1).findViewById(R.id.play));
        assertFalse(first.isPlaying());
        assertTrue(released(first));
        assertTrue(image(list, 0, R.mipmap.fragment_category_play));
        assertTrue(image(list, 1, R.mipmap.fragment_category_pause));
        waitUntil("second row playing", () -> adapter.mMediaPlayer.isPlaying());
    }

    /** Opens a filter pop-up, checks its number of choices, picks one and waits for the reloaded list. */
    private static String filter(ChildCategoryFragment f, int button, int choice, int choices, int rows) {
        Button b = f.getView().findViewById(button);
        click(b);
        // The pop-up is the application's latest popup window; its grid fills asynchronously,
        // hence the wait on the number of choices.
        GridView grid = shadowOf(f.getActivity().getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridView_window);
        waitUntil("choices", () -> grid.getAdapter().getCount() == choices);
        grid.performItemClick(null, choice, choice);
        // The wait requires both the row count and the end of refreshing, so the next step starts
        // from a settled list.
        waitUntil(rows + " rows", () -> f.soundAdapter.getCount() == rows
                && !((SwipeRefreshLayout) f.getView().findViewById(R.id.refresh)).isRefreshing());
        return b.getText().toString();
    }

    private static boolean released(MediaPlayer player) {
        // END is the shadow state after release(), which separates a released player from one that
        // is only stopped.
        return shadowOf(player).getState() == ShadowMediaPlayer.State.END;
    }

    private static boolean image(ListView list, int row, int res) {
        ImageView play = list.getChildAt(row).findViewById(R.id.play);
        // Drawables loaded separately are distinct objects, so their constant states are compared
        // to tell which icon resource is shown.
        return play.getDrawable().getConstantState().equals(play.getResources().getDrawable(res).getConstantState());
    }
}
