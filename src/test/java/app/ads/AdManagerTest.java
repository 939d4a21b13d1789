/*
 * Robolectric tests of AdManager's native ad, through its static calls and through the screens
 * that use it. The first test queues two requests before the main looper runs and checks which
 * callback hears the result and how often. The others hand in an ad with MobileAds.handOneAd, or
 * none, then build SplashScreenInitial or MainActivity and check where the splash goes next and
 * how the main screen's ad holder and ad view look.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cute.owl.lock.screen.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

import lockscreen.zipper.MainActivity;
import lockscreen.zipper.SplashScreen;
import lockscreen.zipper.SplashScreenInitial;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * AdManager keeps its ad in static state, so without this release one test's ad would reach
     * the next test.
     */
    @After
    public void forgetTheLoadedAd() {
        AdManager.release();
    }

    /**
     * A test's own native ad, with a headline, a body and a call to action only.
     */
    static class TestNativeAd extends NativeAd {
        public String getHeadline() { return "Zip it"; }
        public String getBody() { return "A body"; }
        public String getCallToAction() { return "Install"; }
        public Object getMediaContent() { return null; }
        /**
         * The null icon and price are what make the last test expect those two views to be
         * INVISIBLE.
         */
        public Image getIcon() { return null; }
        public String getPrice() { return null; }
        public String getStore() { return null; }
        public Double getStarRating() { return null; }
        public String getAdvertiser() { return null; }
    }

    @Test
    public void onlyTheLastPendingCallerHearsTheLoadAndOnlyOnce() {
        List<Object> first = new ArrayList<>(), last = new ArrayList<>();
        // Both requests are made before the looper runs, so both are pending when the load
        // answers.
        AdManager.requestNativeAd(first::add);
        AdManager.requestNativeAd(last::add);
        // Runs the posted work, which delivers the load's result to the callbacks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isEmpty());
        assertEquals(1, last.size());
        assertNull("the stand-in serves no ad", last.get(0));

        // A second load after delivery must not reach the callback again, so last still holds one
        // entry.
        AdManager.loadNativeAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, last.size());
    }

    /**
     * Builds the first splash, runs its posted work and returns the class name of the activity it
     * started.
     */
    String splashOpensNext() {
        SplashScreenInitial splash = Robolectric.buildActivity(SplashScreenInitial.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void afterTheMainScreenReleasedAnAdTheNextLaunchLoadsAgain() {
        // Both launches must go to SplashScreen: destroying MainActivity in between must not leave
        // the second launch behind the first.
        MobileAds.handOneAd(new TestNativeAd());
        assertEquals(SplashScreen.class.getName(), splashOpensNext());
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertEquals(SplashScreen.class.getName(), splashOpensNext());
    }

    @Test
    public void mainScreenHidesTheAdHolderWithoutAnAd() {
        // No ad is handed in here, so the screen gets none and hides the holder as GONE.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.adHolder).getVisibility());
    }

    @Test
    public void mainScreenShowsADeliveredAdInItsAdView() {
        MobileAds.handOneAd(new TestNativeAd());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.adHolder).getVisibility());
        ViewGroup container = main.findViewById(R.id.adContainer);
        // The container holds exactly one child, the NativeAdView the delivered ad was bound into.
        assertEquals(1, container.getChildCount());
        NativeAdView adView = (NativeAdView) container.getChildAt(0);
        assertEquals("Zip it", ((TextView) adView.getHeadlineView()).getText().toString());
        assertEquals("Install", ((TextView) adView.getCallToActionView()).getText().toString());
        assertEquals(View.INVISIBLE, adView.getPriceView().getVisibility());
        assertEquals(View.INVISIBLE, adView.getIconView().getVisibility());
    }
}
