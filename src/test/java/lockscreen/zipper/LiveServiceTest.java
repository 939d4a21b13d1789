/*
 * Robolectric tests of LiveService, created fresh before each test. They check the pictures on its
 * foreground notification's buttons, what each button's action stores or starts, and that a
 * screen-off broadcast starts LockScreenService only when no call is under way.
 */
package lockscreen.zipper;

import static lockscreen.zipper.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.prefs.PrefStore;

import com.cute.owl.lock.screen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveServiceTest {

    Application app = RuntimeEnvironment.getApplication();
    LiveService service;

    @Before
    public void startLiveService() {
        // Clears both services' static instances so nothing from an earlier test is seen.
        LiveService.instance = null;
        LockScreenService.instance = null;
        service = Robolectric.buildService(LiveService.class).create().get();
    }

    @Test
    public void notificationShowsTheFirstFourWallpapersBlurred() {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        View buttons = notification.contentView.apply(app, new FrameLayout(app));
        // The colours the first four wallpapers are expected to show at (20, 38) after the blur.
        int[] colors = {0xFF2196F3, 0xFFE91E63, 0xFF4CAF50, 0xFFFF9800};
        int[] ids = {R.id.c1, R.id.c2, R.id.c3, R.id.c4};
        for (int i = 0; i < 4; i++) {
            Bitmap picture = ((BitmapDrawable) ((ImageView) buttons.findViewById(ids[i])).getDrawable()).getBitmap();
            // 108 x 192 px, scaled by 0.4 before the blur
            assertEquals(43, picture.getWidth());
            assertEquals(colors[i], picture.getPixel(20, 38));
        }
    }

    /**
     * Hands the service's button receiver an action equal to the button's but not the same String
     * (Intent itself would intern it).
     */
    void press(String button) {
        // The overridden getAction returns a new String each time, so the receiver only matches it
        // by equals, not by identity.
        service.actionReceiver.onReceive(service, new Intent() {
            @Override
            public String getAction() {
                return new String(button.toCharArray());
            }
        });
        idle();
    }

    void screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
    }

    @Test
    public void buttonsStoreTheirWallpaperAndTheLastOpensTheSplash() {
        press("c1");
        // The stored value is the wallpaper's index as a decimal string: c1 stores "0" and c4
        // stores "3".
        assertEquals("0", PrefStore.getString("zipperWallpaper", app));
        press("c4");
        assertEquals("3", PrefStore.getString("zipperWallpaper", app));
        // The four wallpaper buttons start no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        press("c5");
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());
        // The splash is started from the service, not from an activity, so it needs a new task.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void screenOffStartsTheLockScreenButNotDuringACall() {
        // The overlay permission is granted so that only the audio mode decides whether the lock
        // screen starts.
        ShadowSettings.setCanDrawOverlays(true);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setMode(AudioManager.MODE_IN_CALL);
        screenOff();
        // In call mode the screen-off broadcast starts no service.
        assertNull(shadowOf(app).getNextStartedService());

        audio.setMode(AudioManager.MODE_NORMAL);
        screenOff();
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
