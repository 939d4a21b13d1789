package lockscreen.zipper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Helpers the tests share: running the main looper, waiting for work of other threads, touches.
 */
class TestSupport {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs the main looper until the condition holds, for work that other threads post to it.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idleFor(50);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Draws the dots, numbered 0 to 8 by rows, on a laid out 3×3 pattern view.
     */
    static void drawPattern(View view, int... dots) {
        for (int i = 0; i < dots.length; i++) {
            float x = (dots[i] % 3 + .5f) * view.getWidth() / 3, y = (dots[i] / 3 + .5f) * view.getHeight() / 3;
            touch(view, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
            if (i == dots.length - 1) {
                touch(view, MotionEvent.ACTION_UP, x, y);
            }
        }
    }
}
