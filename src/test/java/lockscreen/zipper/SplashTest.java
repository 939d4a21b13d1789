/*
 * Robolectric tests of the splash screen: first-run defaults, counting each start, storing the
 * screen size, and the overlay permission flow. When overlay drawing is not allowed, the splash
 * shows a dialog after a timeout. Its confirm button opens the system overlay settings, and the
 * splash keeps polling until permission is granted, then starts itself again and goes on to
 * MainActivity.
 */
package lockscreen.zipper;

import static lockscreen.zipper.TestSupport.idle;
import static lockscreen.zipper.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import app.prefs.LockStateTracker;
import app.prefs.PrefStore;

import com.cute.owl.lock.screen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstOpenDefaultsAreWrittenOnceAndEveryStartIsCounted() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        // The first start writes defaults, including -1 for wallpaperPreview, which means no
        // preview.
        assertEquals(1, PrefStore.getInt("zipperWallpaper", app));
        assertEquals(1, PrefStore.getInt("showDate", app));
        assertEquals(1, PrefStore.getInt("vibration", app));
        assertEquals(0, PrefStore.getInt("scrollToCenter", app));
        assertEquals(-1, PrefStore.getInt("wallpaperPreview", app));
        // openes1 counts splash starts, and the screen size goes both to preferences and to the
        // static LockStateTracker fields.
        assertEquals(1, PrefStore.getInt("openes1", app));
        assertEquals(320, PrefStore.getInt("screenWidth", app));
        assertEquals(470, LockStateTracker.screenHeight);

        PrefStore.putString("zipperWallpaper", "3", app);
        Robolectric.buildActivity(SplashScreen.class).setup();
        // Defaults are only written on the first start, so a later start keeps the changed
        // wallpaper but still increments the count.
        assertEquals(3, PrefStore.getInt("zipperWallpaper", app));
        assertEquals(2, PrefStore.getInt("openes1", app));
    }

    Dialog permissionDialogAfterTimeout(SplashScreen splash) {
        // With overlay permission missing, the dialog appears only after the 5000 ms wait, and no
        // activity is started.
        idleFor(5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        return dialog;
    }

    @Test
    public void cancelOnThePermissionDialogClosesTheSplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        permissionDialogAfterTimeout(splash).findViewById(R.id.cancel).performClick();
        // Cancel finishes the splash.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void enableOpensOverlaySettingsAndTheGrantLeadsToMainActivity() {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        SplashScreen splash = controller.get();
        permissionDialogAfterTimeout(splash).findViewById(R.id.confirm).performClick();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The settings intent names this app's own package, so the system opens its overlay page.
        assertEquals("package:com.cute.owl.lock.screen", settings.getDataString());
        controller.pause().stop();
        // The splash stays alive while it is stopped, so it can notice the grant.
        assertTrue("the splash waits for the grant", !splash.isFinishing());

        idleFor(1000);
        // Without permission, a second of polling starts nothing.
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowSettings.setCanDrawOverlays(true);
        // Once drawing is allowed, the next poll within 500 ms brings the splash back to the
        // front.
        idleFor(500);
        Intent back = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), back.getComponent().getClassName());

        controller.restart().resume();
        idle();
        // After it resumes with permission granted, the splash starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
