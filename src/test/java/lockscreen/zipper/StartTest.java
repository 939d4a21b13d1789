/*
 * Robolectric tests of how the app's activities hand over to one another at start. Each test
 * builds an activity with Robolectric, runs the main looper with TestSupport's idle or idleFor,
 * and then reads from the activity's shadow the next activity it started. The first test follows
 * the launcher intent through SplashScreenInitial and SplashScreen to MainActivity and checks the
 * splash delay. The other two check that ReviewTutorialActivity finishes after its repeat, and
 * that ForgroudActivity starts MainActivity only on its second resume.
 */
package lockscreen.zipper;

import static lockscreen.zipper.TestSupport.idle;
import static lockscreen.zipper.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the oldest start off the shadow's queue, so the next call sees the start after it, or
     * null once the queue is empty.
     */
    Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherLeadsThroughBothSplashesToMainActivity() {
        ShadowSettings.setCanDrawOverlays(true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenInitial.class.getName(), launch.getComponent().getClassName());
        Activity initial = Robolectric.buildActivity(SplashScreenInitial.class, launch).setup().get();
        idle();
        Intent splashIntent = nextStarted(initial);
        assertEquals(SplashScreen.class.getName(), splashIntent.getComponent().getClassName());
        assertTrue(initial.isFinishing());

        Activity splash = Robolectric.buildActivity(SplashScreen.class, splashIntent).setup().get();
        // Finding no start at 4000 ms but one by 5000 ms pins the splash delay between 4000 and
        // 5000 ms of looper time.
        idleFor(4000);
        assertNull(nextStarted(splash));
        idleFor(1000);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tutorialPlaysItsSlideTwiceThenFinishes() {
        ReviewTutorialActivity tutorial = Robolectric.buildActivity(ReviewTutorialActivity.class).setup().get();
        idleFor(200);
        assertFalse(tutorial.isFinishing());
        // Animators run to their end at once under Robolectric, so both runs end together here.
        idleFor(3000);
        assertEquals(1, tutorial.repeatCount);
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void forgroudActivityOpensMainActivityFromItsSecondResumeOn() {
        // setup runs create, start and resume, and that first resume sends the task back without
        // starting anything; pause then resume gives the second resume.
        ActivityController<ForgroudActivity> controller = Robolectric.buildActivity(ForgroudActivity.class).setup();
        assertTrue(shadowOf(controller.get()).isTaskMovedToBack());
        assertNull(nextStarted(controller.get()));
        controller.pause().resume();
        assertEquals(MainActivity.class.getName(), nextStarted(controller.get()).getComponent().getClassName());
    }
}
