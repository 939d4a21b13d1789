/*
 * Robolectric tests of the pickers reached from the main screen: zipper and row choosers store the
 * tapped index and move the selected badge, and the wallpaper picker hands a position to
 * wallpaperViewer, which stores it on "done" or shows a preview lock screen. openFromMain follows
 * a real button click, so each picker is built with the intent MainActivity sent, including its
 * extras. The cell and badged helpers read grid rows and assume they have already been laid out.
 */
package lockscreen.zipper;

import static lockscreen.zipper.TestSupport.idle;
import static lockscreen.zipper.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefStore;

import com.cute.owl.lock.screen.R;
import com.telmelio.myapp2.wallpaperViewer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    Application app = RuntimeEnvironment.getApplication();

    /**
     * Clicks the main screen's button and opens the activity it starts.
     */
    <T extends Activity> T openFromMain(int button, Class<T> type) {
        // A fresh MainActivity is built for each call, so a test can open several pickers in turn.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The picker is built from the captured intent so that extras such as "pref" reach it.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static View cell(Activity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // Returns null and throws on .itemView if the position has not been laid out yet.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    static boolean badged(Activity activity, int position) {
        return cell(activity, position).findViewById(R.id.badge).getVisibility() == View.VISIBLE;
    }

    @Test
    public void zipperAndRowPickersStoreTheTappedIndexAndMoveTheBadge() throws Exception {
        ItemChooserActivity zippers = openFromMain(R.id.zippers, ItemChooserActivity.class);
        // items holds asset paths; z3.png at index 2 shows that stored indices are zero-based.
        assertEquals("zippers/z3.png", zippers.items.get(2));
        // The badge starts on index 0 because no zipper has been stored yet.
        assertTrue(badged(zippers, 0));
        cell(zippers, 2).performClick();
        idle();
        // A click stores the index and moves the badge to the tapped cell.
        assertEquals(2, PrefStore.getInt("zipper", app));
        assertTrue(badged(zippers, 2) && !badged(zippers, 0));
        ImageView picture = cell(zippers, 1).findViewById(R.id.wallpaper);
        // Thumbnails load asynchronously, so the test waits for one to appear.
        waitFor(() -> picture.getDrawable() != null);

        // The same chooser activity serves rows, writing "row" and leaving "zipper" unchanged.
        ItemChooserActivity rows = openFromMain(R.id.Rows, ItemChooserActivity.class);
        assertEquals("rows/r2.png", rows.items.get(1));
        cell(rows, 1).performClick();
        idle();
        assertEquals(1, PrefStore.getInt("row", app));
        assertEquals(2, PrefStore.getInt("zipper", app));
        assertTrue(badged(rows, 1) && !badged(rows, 0));
    }

    @Test
    public void wallpaperViewerDoneStoresTheIndexUnderThePickersPref() throws Exception {
        WallpaperActivity picker = openFromMain(R.id.wallpapers, WallpaperActivity.class);
        cell(picker, 3).performClick();
        Intent intent = shadowOf(picker).getNextStartedActivity();
        // The wallpaper grid does not store anything itself; it passes the tapped position to the
        // viewer.
        assertEquals(3, intent.getIntExtra("position", -1));
        wallpaperViewer viewer = Robolectric.buildActivity(wallpaperViewer.class, intent).setup().get();
        ImageView picture = viewer.findViewById(R.id.myZoomageView);
        waitFor(() -> picture.getDrawable() != null);

        viewer.findViewById(R.id.done).performClick();
        // The index is stored under zipperWallpaper, the pref that the wallpapers button on the
        // main screen passes along.
        assertEquals(3, PrefStore.getInt("zipperWallpaper", app));
        assertEquals(app.getString(R.string.wlp_set), ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void previewShowsTheLockScreenWithThatWallpaperUntilTheViewerGoes() {
        // The viewer is built directly with pref "wallpaper" to show that preview ignores that
        // pref.
        Intent intent = new Intent(app, wallpaperViewer.class).putExtra("position", 1).putExtra("pref", "wallpaper");
        ActivityController<wallpaperViewer> viewer = Robolectric.buildActivity(wallpaperViewer.class, intent).setup();
        viewer.get().findViewById(R.id.preview).performClick();
        // Preview stores the position under wallpaperPreview and starts LockScreenService, which
        // then draws the preview wallpaper.
        assertEquals(1, PrefStore.getInt("wallpaperPreview", app));
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Tearing the viewer down resets wallpaperPreview to -1, so the lock screen goes back to
        // its chosen wallpaper.
        viewer.pause().stop().destroy();
        assertEquals(-1, PrefStore.getInt("wallpaperPreview", app));
    }
}
