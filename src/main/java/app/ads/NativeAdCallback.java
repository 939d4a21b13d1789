package app.ads;

/**
 * One native ad request's outcome, delivered through onAdLoaded.
 */
public interface NativeAdCallback {
    /**
     * ad is null when the load failed.
     */
    void onAdLoaded(Object ad);
}
