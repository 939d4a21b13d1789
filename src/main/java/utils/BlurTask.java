package utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import imaging.ImageUtils;

/**
 * Starts at once: scales the bitmap by scale and blurs it with radius on a background thread, then
 * hands the result to the callback on the main thread.
 */
public class BlurTask {

    public BlurTask(final Bitmap bitmap, final float scale, final int radius, final BlurCallback callback) {
        // Bound to the main looper whichever thread builds the task, so the callback always runs
        // there.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap result = null;
                try {
                    result = ImageUtils.blur(ImageUtils.scale(bitmap, scale, true), radius, true);
                } catch (Exception e) {
                    Log.e("BlurTask", "blur failed", e);
                }
                // A final copy, so the posted Runnable can capture it.
                final Bitmap blurred = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBlurred(blurred);
                    }
                });
            }
        }).start();
    }
}
