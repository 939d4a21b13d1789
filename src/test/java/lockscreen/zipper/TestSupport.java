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

    /**
     * Runs the main looper for ms of its clock, in steps of a frame, so that a paused
     * Choreographer draws a frame at each.
     */
    static void idleFor(long ms) {
        // Steps of at most 16 ms, about a frame: 50 ms runs as 16, 16, 16 and 2.
        for (long step; ms > 0; ms -= step) {
            step = Math.min(ms, 16);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
    }

    /**
     * Runs the main looper until the condition holds, for work that other threads post to it.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 s of real time and as much looper time, before the
        // assertion fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            // The sleep gives other threads real time to post; idleFor then runs what they posted.
            Thread.sleep(50);
            idleFor(50);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event returns to the pool, so it must not be used after this.
        event.recycle();
    }

    /**
     * Draws the dots, numbered 0 to 8 by rows, on a laid out 3×3 pattern view, touching root (the
     * pattern view itself or a view that holds it).
     */
    static void drawPattern(View root, View pattern, int... dots) {
        int[] rootAt = new int[2], patternAt = new int[2];
        root.getLocationInWindow(rootAt);
        pattern.getLocationInWindow(patternAt);
        for (int i = 0; i < dots.length; i++) {
            // Centre of the dot's cell in root's coordinates: dot 5 is column 2, row 1, so x lies
            // 2.5 thirds of the width past the pattern's left edge.
            float x = patternAt[0] - rootAt[0] + (dots[i] % 3 + .5f) * pattern.getWidth() / 3;
            float y = patternAt[1] - rootAt[1] + (dots[i] / 3 + .5f) * pattern.getHeight() / 3;
            touch(root, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
            if (i == dots.length - 1) {
                // A single dot gives DOWN then UP.
                touch(root, MotionEvent.ACTION_UP, x, y);
            }
        }
    }

    static void drawPattern(View pattern, int... dots) {
        drawPattern(pattern, pattern, dots);
    }
}
