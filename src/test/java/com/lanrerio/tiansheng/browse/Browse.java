package com.lanrerio.tiansheng.browse;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.ui.activity.MainActivity;
import com.lanrerio.tiansheng.ui.fragment.ChildCategoryFragment;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.lanrerio.tiansheng.AppTestBase.*;

/** Helpers shared by the browsing tests. */
final class Browse {
    private Browse() {
    }

    /** The launcher on Home, with the backend's categories in the grid. */
    static MainActivity home() {
        MainActivity a = start(MainActivity.class);
        GridView grid = a.findViewById(R.id.gridView);
        waitUntil("categories", () -> grid.getAdapter().getCount() == 6);
        return a;
    }

    /** Taps the Home grid's cell at position and waits for the category's first page. */
    static ChildCategoryFragment category(MainActivity a, int position) {
        GridView grid = a.findViewById(R.id.gridView);
        grid.performItemClick(null, position, position);
        idle();
        ChildCategoryFragment f = (ChildCategoryFragment) fragment(a, ChildCategoryFragment.TAG);
        waitUntil("first page", () -> f.soundAdapter.getCount() > 0);
        layout(a.getWindow().getDecorView());
        return f;
    }

    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** Lets the looper and the network run a while, for checks that nothing more happens. */
    static void rest() {
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    static boolean shows(Activity a, int id) {
        return a.findViewById(id).getVisibility() == android.view.View.VISIBLE;
    }
}
