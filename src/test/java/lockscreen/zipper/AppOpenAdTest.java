package lockscreen.zipper;

import static lockscreen.zipper.TestSupport.idle;
import static lockscreen.zipper.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Alone in its class, and so in its JVM: every earlier test's App would stay an observer of the
 * process lifecycle, which is a static singleton.
 */
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {

    /**
     * A test's own app open ad, which records the activities it was shown over.
     */
    static class RecordingAppOpenAd extends AppOpenAd {
        /**
         * Null until show is called.
         */
        Activity shownOver;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        }

        @Override
        public void show(Activity activity) {
            shownOver = activity;
        }
    }

    @Test
    public void appOpenAdShowsWhenTheAppComesBackButNeverOverASplash() {
        // Android creates the manifest's providers, lifecycle-process's among them, as the app starts.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        RecordingAppOpenAd ad = new RecordingAppOpenAd();
        MobileAds.handOneAd(ad);
        // The splash is shown and then sent to the background; no ad may show over it.
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        idle();
        splash.pause().stop();
        // lifecycle-process reports the app as stopped only after a short delay, and one second of
        // looper time passes it.
        idleFor(1000);

        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        idle();
        // Had the splash tried, its load would have readied the ad for this start.
        assertNull("no ad is ready on the first start", ad.shownOver);
        settings.pause().stop();
        idleFor(1000);
        // Coming back to the front must show the ad readied since, over the settings screen.
        settings.start().resume();
        idle();
        assertEquals(settings.get(), ad.shownOver);
    }
}
