/*
 * Robolectric tests of the lock screen overlay service: it appears once the zipper loads, draws
 * the chosen wallpaper, clock and date, reacts to drags of the pull, to the pattern password, to
 * screen off and on broadcasts, and to a LiveService notification action. The @Before method
 * writes the preferences that the service reads when it is created, and the @After method clears
 * the static service singletons. Every test builds the service, idles so the zipper can load, then
 * renders or touches it through the frame, closedAt and drag helpers. The choreographer is paused,
 * so animations only move as idleFor advances the clock.
 */
package lockscreen.zipper;

import static lockscreen.zipper.TestSupport.drawPattern;
import static lockscreen.zipper.TestSupport.idleFor;
import static lockscreen.zipper.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import app.prefs.PrefStore;

import com.cute.owl.lock.screen.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenTest {

    /**
     * Shared application context, used for preference access, the vibrator service and broadcasts.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void splashDefaults() {
        // Frames wait for the clock: the lock screen's pulse animation never ends.
        ShadowChoreographer.setPaused(true);
        // Preferences are stored as strings; "-1" for wallpaperPreview leaves the preview off, so
        // zipperWallpaper chooses the wallpaper in each test that does not override it.
        PrefStore.putString("zipperWallpaper", "1", app);
        PrefStore.putString("showDate", "1", app);
        PrefStore.putString("vibration", "1", app);
        PrefStore.putString("wallpaperPreview", "-1", app);
    }

    @After
    public void forgetTheServices() {
        // These static singletons outlive a single test, so they are cleared to keep one test's
        // destroyed services from being seen by the next.
        LockScreenService.instance = null;
        LiveService.instance = null;
    }

    LockScreenService lock() {
        // The service builds its overlay in onCreate, but the root view stays GONE until the
        // zipper has loaded; the 50 ms idle covers that load.
        LockScreenService lock = Robolectric.buildService(LockScreenService.class).create().get();
        idleFor(50);
        return lock;
    }

    static Bitmap frame(LockScreenService lock) {
        // Only the zipper view is rendered, at its own size, so pixel coordinates are relative to
        // that view.
        Bitmap frame = Bitmap.createBitmap(lock.zipper.getWidth(), lock.zipper.getHeight(), Bitmap.Config.ARGB_8888);
        lock.zipper.draw(new Canvas(frame));
        return frame;
    }

    /**
     * Whether the zipper covers the middle of the screen at this fraction of its height.
     */
    static boolean closedAt(LockScreenService lock, float fraction) {
        Bitmap frame = frame(lock);
        // The unsigned shift keeps just the alpha byte of the ARGB pixel, and any non-zero alpha
        // counts as covered; with a 470 px view and fraction 0.25, the sample is taken at x =
        // width/2, y = 117.
        return frame.getPixel(frame.getWidth() / 2, (int) (fraction * frame.getHeight())) >>> 24 != 0;
    }

    /**
     * Drags the pull from where it is to the given fraction and lets go. The pull (z1.png, twice
     * as tall as wide) is a fifth of the view wide and stays whole on the screen.
     */
    static void drag(LockScreenService lock, float from, float to) {
        // The pull is width/5 wide and twice that tall, and travel is how far its top can move.
        // For example, with width 320 and height 470, pull is 128 and travel is 342, so fraction
        // 0.5 touches y = 64 + 171 = 235, which is the pull's centre.
        float width = lock.zipper.getWidth(), pull = width / 5 * 2, travel = lock.zipper.getHeight() - pull;
        // Events go to the root view, so the dispatch path is the same one a finger would take.
        touch(lock.rootView, MotionEvent.ACTION_DOWN, width / 2, pull / 2 + from * travel);
        touch(lock.rootView, MotionEvent.ACTION_MOVE, width / 2, pull / 2 + to * travel);
        touch(lock.rootView, MotionEvent.ACTION_UP, width / 2, pull / 2 + to * travel);
        // Gives the release animation time to finish before callers sample the frame.
        idleFor(400);
    }

    static String clock(String pattern) {
        // Formats the current time in the default locale, in the same pattern the service uses for
        // its time view.
        return new SimpleDateFormat(pattern).format(Calendar.getInstance().getTime());
    }

    @Test
    public void overlayShowsTheZipperWallpaperAndTheClockOnceTheZipperHasLoaded() {
        // The clock is read both before and after creation, so the check still passes if the
        // minute changes in between.
        String before = clock("hh:mm");
        LockScreenService lock = Robolectric.buildService(LockScreenService.class).create().get();
        // The foreground notification is posted during onCreate, before the zipper has loaded.
        assertEquals(R.layout.notification_layou2, shadowOf(lock).getLastForegroundNotification().contentView.getLayoutId());
        assertEquals(View.GONE, lock.rootView.getVisibility());
        idleFor(50);
        assertEquals(View.VISIBLE, lock.rootView.getVisibility());
        assertTrue(lock.rootView.isAttachedToWindow());
        // Pixel (10, 400) shows the wallpaper colour for zipperWallpaper "1", which the zipper
        // view paints behind the zipper.
        assertEquals(0xFFE91E63, frame(lock).getPixel(10, 400));
        assertTrue(Arrays.asList(before, clock("hh:mm")).contains(lock.timeView.getText().toString()));
        assertEquals(View.VISIBLE, lock.dateView.getVisibility());
    }

    @Test
    public void aPreviewWallpaperATwentyFourHourClockAndNoDate() {
        // The preview overrides zipperWallpaper "1"; the colour expected below is the same one the
        // last test gets after storing zipperWallpaper "3".
        PrefStore.putString("wallpaperPreview", "3", app);
        PrefStore.putString("timeFormat", "1", app);
        PrefStore.putString("showDate", "0", app);
        String before = clock("HH:mm");
        LockScreenService lock = lock();
        assertEquals(0xFFFF9800, frame(lock).getPixel(10, 400));
        assertTrue(Arrays.asList(before, clock("HH:mm")).contains(lock.timeView.getText().toString()));
        // With showDate "0" the date view is made INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, lock.dateView.getVisibility());
    }

    @Test
    public void releaseLowReturnsMidwayCentresAndPastTheLimitOpensAndUnlocks() {
        LockScreenService lock = lock();
        // The pull starts at the top, so the zipper covers the screen a quarter of the way down.
        assertTrue(closedAt(lock, 0.25f));
        drag(lock, 0, 0.2f);
        // A release at 0.2 sends the pull back to the top, so the zipper is closed again near the
        // top.
        assertTrue(closedAt(lock, 0.1f));

        // A release at 0.5 leaves the pull centred, so the zipper is open above the middle and
        // still closed below it.
        drag(lock, 0, 0.5f);
        assertFalse(closedAt(lock, 0.25f));
        assertTrue(closedAt(lock, 0.75f));

        // Moving from the centre to 0.7 goes past the unlock limit; vibration "1" makes the device
        // vibrate during the opening animation.
        drag(lock, 0.5f, 0.7f);
        idleFor(150);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        idleFor(500);
        // Once the animation ends, the overlay is removed and the service stops itself.
        assertFalse(lock.rootView.isAttachedToWindow());
        assertTrue(shadowOf(lock).isStoppedBySelf());
    }

    @Test
    public void aScreenOffWhileUnlockingLocksAgainAndTheStoppedLockScreenStopsPulsing() {
        // Overlay permission is granted and LiveService exists before the lock screen is built.
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildService(LiveService.class).create();
        ServiceController<LockScreenService> controller = Robolectric.buildService(LockScreenService.class).create();
        LockScreenService lock = controller.get();
        idleFor(50);
        drag(lock, 0, 0.9f);
        idleFor(150);
        // The screen goes off while the unlock animation is still running.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idleFor(500);
        assertTrue(shadowOf(lock).isStoppedBySelf());
        // The unlock still completes, and no second lock screen is started.
        assertTrue(shadowOf(app).getNextStartedService() == null);

        // Destroying the service starts a new LockScreenService, so the screen is locked again.
        controller.destroy();
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        float scale = lock.bgHolderView.getScaleX();
        // After eight seconds of clock, the background scale has not changed, so the pulse
        // animation ended with the service.
        idleFor(8000);
        assertEquals(scale, lock.bgHolderView.getScaleX(), 0);
    }

    @Test
    public void withAPasswordOnlyTheRightPatternUnlocks() {
        PrefStore.putString("passwordEnabled", "1", app);
        // The pattern is stored as the concatenated cell indices 0, 1, 2 and 5.
        PrefStore.putString("password", "0125", app);
        LockScreenService lock = lock();
        // The pattern view stays hidden until the zipper is pulled past the limit.
        assertEquals(0f, lock.patternView.getAlpha(), 0);
        drag(lock, 0, 0.9f);
        assertEquals(1f, lock.patternView.getAlpha(), 0);
        // With a password set, opening the zipper shows the pattern and keeps the overlay in
        // place.
        assertTrue(lock.rootView.isAttachedToWindow());

        // A wrong pattern hides the pattern view and closes the zipper again.
        drawPattern(lock.rootView, lock.patternView, 6, 7, 8, 5);
        idleFor(400);
        assertEquals(0f, lock.patternView.getAlpha(), 0);
        assertTrue(closedAt(lock, 0.25f));

        drag(lock, 0, 0.9f);
        // The stored pattern unlocks: the overlay is removed and the service stops itself.
        drawPattern(lock.rootView, lock.patternView, 0, 1, 2, 5);
        idleFor(700);
        assertFalse(lock.rootView.isAttachedToWindow());
        assertTrue(shadowOf(lock).isStoppedBySelf());
    }

    @Test
    public void screenOffAgainClosesTheZipperAndScreenOnRecentresIt() {
        // scrollToCenter "1" makes a screen-on recentre the pull.
        PrefStore.putString("scrollToCenter", "1", app);
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildService(LiveService.class).create();
        LockScreenService lock = lock();
        drag(lock, 0, 0.5f);
        assertFalse(closedAt(lock, 0.25f));

        // Screen off with the zipper half open closes it fully, without starting another lock
        // screen.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idleFor(100);
        assertTrue(closedAt(lock, 0.25f));
        assertTrue("no second lock screen", shadowOf(app).getNextStartedService() == null);

        // After screen on, the pull is back at the centre: the zipper is open above the middle and
        // closed below it.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idleFor(400);
        assertFalse(closedAt(lock, 0.25f));
        assertTrue(closedAt(lock, 0.75f));
    }

    @Test
    public void aNotificationButtonSwapsTheWallpaperOfTheShowingLockScreen() {
        LiveService live = Robolectric.buildService(LiveService.class).create().get();
        LockScreenService lock = lock();
        // The notification action is delivered straight to LiveService's receiver; it stores
        // zipperWallpaper "3", and the lock screen that is already showing redraws in that
        // wallpaper's colour.
        live.actionReceiver.onReceive(live, new Intent("c4"));
        idleFor(50);
        assertEquals("3", PrefStore.getString("zipperWallpaper", app));
        assertEquals(0xFFFF9800, frame(lock).getPixel(10, 400));
    }
}
