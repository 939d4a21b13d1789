package utils;

/**
 * BlurTask always calls this on the main thread.
 */
public interface BlurCallback {
    /**
     * bitmap is the blurred Bitmap, or null when blurring failed.
     */
    void onBlurred(Object bitmap);
}
