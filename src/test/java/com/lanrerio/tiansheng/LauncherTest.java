/*
 * Checks that the manifest's launch intent opens MainActivity on HomeFragment, with the category
 * grid filled and the first banner picture loaded. The test runs on a 360x640dp xhdpi screen with
 * native graphics. Once both asynchronous loads have arrived, it lays the window out, resets the
 * grid's adapter and lays out again. It then walks the visible view tree into text, checks the
 * expected labels, the search button's position and the six cell icons, and draws the decor view
 * into a PNG file.
 */
package com.lanrerio.tiansheng;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lanrerio.tiansheng.ui.activity.MainActivity;
import com.lanrerio.tiansheng.ui.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The README's start command: the launcher from the manifest opens on Home with the backend's
 * categories; prints what the screen shows and writes a picture of it to target/screen-home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherTest extends AppTestBase {

    @Test
    public void launcherOpensOnHomeWithTheBackendsCategories() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The launch intent is read from the manifest, so the test follows whichever activity the
        // manifest marks as launcher instead of naming one.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // This fails as soon as the manifest's launcher entry points anywhere other than
        // MainActivity.
        assertEquals(MainActivity.class, launcher);

        // setup() runs create, start, resume and visible with the real launch intent, so the
        // activity sees what a tap on the launcher icon would give it.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Index 0 assumes Home is the first fragment the activity adds.
        assertTrue(((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);

        GridView grid = activity.findViewById(R.id.gridView);
        // The grid's adapter is filled asynchronously from the backend, so the test polls until it
        // holds at least one category.
        waitUntil("home categories", () -> grid.getAdapter().getCount() > 0);
        ConvenientBanner<?> banner = activity.findViewById(R.id.convenientBanner);
        // The banner wraps a ViewPager; views() collects descendants of a class and the first
        // match is taken.
        ViewPager pager = views(banner, ViewPager.class).get(0);
        // Both conditions are needed because a page view can exist before its image has been set.
        waitUntil("banner picture", () -> pager.getChildCount() > 0
                && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        View decor = activity.getWindow().getDecorView();
        // The first layout pass gives the grid its real height, which the cells re-created on the
        // next line measure against.
        layout(decor);
        // the stand-in answers before the first frame, which a network never does: cells made before the
        // grid had its height are 0 high, so make them again now, as a device shows them
        grid.setAdapter(grid.getAdapter());
        // A second pass lays out the re-created cells at their full height before anything is read
        // or drawn.
        layout(decor);

        StringBuilder screen = new StringBuilder();
        // Only visible, non-empty TextViews are collected, so text on hidden tabs never satisfies
        // the checks below.
        describe(decor, screen);
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:\n" + screen);
        assertTrue(screen.toString().contains("首页"));
        assertTrue(screen.toString().contains("广告配音"));
        // Home opens at its top, the search button in full view, and each of the six cells has its icon
        View search = activity.findViewById(R.id.btn_search);
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false for a view fully off screen. A visible height below
        // the full height would mean it is clipped, for example by a list scrolled part way.
        assertTrue(search.getGlobalVisibleRect(shown) && shown.height() == search.getHeight());
        // The child count is the number of cells actually laid out, so all six must fit on the
        // 640dp screen.
        assertEquals(6, grid.getChildCount());
        for (int i = 0; i < 6; i++) {
            // Each cell's icon is loaded separately, so a null drawable means that cell's picture
            // never arrived.
            assertTrue(((ImageView) grid.getChildAt(i).findViewById(R.id.iv_icon)).getDrawable() != null);
        }

        // The bitmap matches the laid-out decor. For a decor filling the screen at xhdpi (scale
        // 2), 360x640dp gives 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // the target directory does not exist.
        File png = new File("target/screen-home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk. A view that is INVISIBLE or GONE cuts off its whole subtree. Buttons and
     * EditTexts are included because they extend TextView.
     */
    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(view.getClass().getSimpleName()).append(": ")
                    .append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
