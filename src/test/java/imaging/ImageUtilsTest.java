/*
 * Robolectric tests, with native graphics, of ImageUtils.blur's box averages and of BlurTask's
 * thread hand-off. The first checks exact pixel values after a blur, inside the image and at its
 * corner; the second runs two tasks, one of which fails, and checks that both results arrive on
 * the main thread.
 */
package imaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import utils.BlurTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

    @Test
    public void blurAveragesEachPixelWithItsNeighboursAcrossAndDown() {
        Bitmap dot = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        dot.eraseColor(Color.BLACK);
        dot.setPixel(2, 2, Color.rgb(90, 180, 45));
        // Across, the dot's row averages 3 pixels: 90 / 3 = 30; down, 30 / 3 = 10, giving rgb(10,
        // 20, 5).
        Bitmap blurred = ImageUtils.blur(dot, 1, false);
        assertNotSame(dot, blurred);
        // reuse is false, so the blur works on a copy and the dot keeps its colour.
        assertEquals(Color.rgb(90, 180, 45), dot.getPixel(2, 2));
        // a 3 x 3 box: a ninth of the dot on it and around it, nothing two pixels away
        assertEquals(Color.rgb(10, 20, 5), blurred.getPixel(2, 2));
        assertEquals(Color.rgb(10, 20, 5), blurred.getPixel(1, 3));
        assertEquals(Color.BLACK, blurred.getPixel(0, 2));
        // at the corner a box of radius 3 holds 4 pixels each way: the average is over those alone
        Bitmap edge = ImageUtils.blur(dot.copy(Bitmap.Config.ARGB_8888, true), 3, true);
        // Each pass truncates: across row 2, 90 / 4 = 22; down column 0, 22 / 4 = 5.
        assertEquals(Color.rgb(90 / 4 / 4, 180 / 4 / 4, 45 / 4 / 4), edge.getPixel(0, 0));
    }

    @Test
    public void blurTaskHandsTheScaledBlurOrNullToTheMainThread() throws Exception {
        // 100 x 40 scaled by 0.3 rounds to 30 x 12, the size asserted at the end.
        Bitmap wallpaper = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        Bitmap broken = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // A recycled bitmap makes the task's work throw, so its callback must get null.
        broken.recycle();
        List<Object> results = new ArrayList<>();
        Thread main = Thread.currentThread();
        // A callback run off the main thread records a String, which then fails the cast below.
        new BlurTask(wallpaper, 0.3f, 5, blurred -> results.add(Thread.currentThread() == main ? blurred : "off the main thread"));
        new BlurTask(broken, 0.3f, 5, results::add);
        // Polls up to 100 times, 50 ms apart, running the main looper so the posted callbacks run.
        for (int i = 0; i < 100 && results.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, results.size());
        assertTrue(results.contains(null));
        // The two threads race, so either result may arrive first.
        Bitmap blurred = (Bitmap) results.get(results.get(0) == null ? 1 : 0);
        assertEquals(30, blurred.getWidth());
        assertEquals(12, blurred.getHeight());
    }
}
