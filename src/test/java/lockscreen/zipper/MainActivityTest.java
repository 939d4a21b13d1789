/*
 * Robolectric tests of the main screen: the enable switch stores a flag and starts or stops
 * LiveService, the background is the chosen wallpaper scaled down and blurred, and the back button
 * shows a rating dialog. Each test builds a fresh MainActivity after @Before stores the screen
 * size that the background loading reads. The rating tests chain several activities, because the
 * preferences written by one dialog ("rateUsNever", "rated") change what the next back press does.
 */
package lockscreen.zipper;

import static lockscreen.zipper.TestSupport.idle;
import static lockscreen.zipper.TestSupport.touch;
import static lockscreen.zipper.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;

import app.prefs.PrefStore;

import com.cute.owl.lock.screen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storeScreenSize() {
        // as SplashScreen.saveScreenSize does on every start
        PrefStore.putString("screenWidth", "320", app);
        PrefStore.putString("screenHeight", "470", app);
        // The static LiveService singleton is reset so that no instance left by another test is
        // taken as running.
        LiveService.instance = null;
    }

    @Test
    public void lockSwitchStoresTheFlagAndStartsOrStopsLiveService() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Switch enable = main.findViewById(R.id.enable);
        // On a fresh install the lock is off and nothing has been started yet.
        assertFalse(enable.isChecked());
        assertNull(shadowOf(app).getNextStartedService());

        // Each click flips the switch, stores "1" or "0" under "enable", and starts or stops
        // LiveService to match.
        enable.performClick();
        assertEquals("1", PrefStore.getString("enable", app));
        assertEquals(LiveService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        enable.performClick();
        assertEquals("0", PrefStore.getString("enable", app));
        assertEquals(LiveService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void backgroundIsTheChosenWallpaperBlurred() throws Exception {
        // The stored index 2 selects w3.png, so wallpaper indices start at zero.
        PrefStore.putString("wallpaper", "2", app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("w3.png", main.currentWallpaper);
        // Loading is asynchronous; the width check waits for the scaled, blurred bitmap rather
        // than any full-size one shown earlier.
        waitFor(() -> main.backgroundView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) main.backgroundView.getDrawable()).getBitmap().getWidth() < 320);
        Bitmap background = ((BitmapDrawable) main.backgroundView.getDrawable()).getBitmap();
        // w3.png, one green, loaded to the view's 320 x 470 px and scaled by 0.3 before the blur
        assertEquals(96, background.getWidth());
        // (48, 70) is the centre of the 96 x 141 result, that is 320 and 470 each scaled by 0.3,
        // where the blur cannot mix in the edges.
        assertEquals(0xFF4CAF50, background.getPixel(48, 70));
        // The blurred background is shown fully opaque, both in view alpha and in image alpha.
        assertEquals(1f, main.backgroundView.getAlpha(), 0);
        assertEquals(255, main.backgroundView.getImageAlpha());
    }

    /**
     * If the back press shows no new dialog, this returns whichever dialog was shown last;
     * rateDialogTakesBackUntilRefused relies on that.
     */
    Dialog pressBack(MainActivity main) {
        main.onBackPressed();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rateDialogTakesBackUntilRefused() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = pressBack(main);
        // The first back press shows the dialog instead of finishing.
        assertTrue(dialog.isShowing());
        assertFalse(main.isFinishing());
        // "Later" closes the dialog and finishes the activity, and it stores nothing, so the next
        // activity asks again.
        dialog.findViewById(R.id.later).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog second = pressBack(again);
        assertTrue(second != dialog && second.isShowing());
        // "Never" stores rateUsNever = 1.
        second.findViewById(R.id.never).performClick();
        assertEquals(1, PrefStore.getInt("rateUsNever", app));

        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After "never", back shows no new dialog (the latest is still the second one) and
        // finishes the activity directly.
        assertTrue(pressBack(third) == second);
        assertTrue(third.isFinishing());
    }

    /**
     * Taps the dialog's rating bar at the given fraction of its width, as a user would.
     */
    void rate(Dialog dialog, float fraction) {
        View bar = dialog.findViewById(R.id.ratingBar);
        // Tapping the middle of the bar's height at a fraction of its width picks a star; 0.99
        // gives the highest rating and 0.1 the lowest.
        float x = bar.getWidth() * fraction, y = bar.getHeight() / 2f;
        touch(bar, MotionEvent.ACTION_DOWN, x, y);
        touch(bar, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    @Test
    public void highRatingOpensTheStorePageAndLowOneThanks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = pressBack(main);
        // A top rating starts the store page for this package, closes the dialog and records rated
        // = 1.
        rate(dialog, 0.99f);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.cute.owl.lock.screen", store.getDataString());
        assertFalse(dialog.isShowing());
        assertEquals(1, PrefStore.getInt("rated", app));

        MainActivity rated = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog is opened directly, because the back press path no longer offers it once
        // rated is set.
        dialog = rated.showRateDialog(false, true) ? ShadowDialog.getLatestDialog() : null;
        idle();
        rate(dialog, 0.1f);
        // A low rating opens nothing and only shows the thanks toast.
        assertNull(shadowOf(rated).getNextStartedActivity());
        assertEquals(app.getString(R.string.thanksForRating), ShadowToast.getTextOfLatestToast());
    }
}
