/*
 * Keeps one process-wide native ad and one banner view from the Google Mobile Ads SDK in static
 * fields, so all callers share the same loaded ads. loadAds starts both loads. requestNativeAd
 * either hands back the cached native ad at once or parks its callback until one of loadNativeAd's
 * listeners fires. The native load reports its outcome through that single pending callback,
 * passing null on failure. release destroys both ads and resets the flags, so the next request
 * starts a fresh load.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import com.cute.owl.lock.screen.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import lockscreen.zipper.App;

public abstract class AdManager {

    /**
     * Set only by a successful native load, then served to every later requester instead of being
     * reloaded.
     */
    private static NativeAd nativeAd;
    /**
     * Holds only one waiter, so a second request during a load overwrites the first and the
     * earlier caller is never called back.
     */
    static NativeAdCallback pendingNativeCallback;
    static boolean nativeLoaded;
    /**
     * True from the start of loadNativeAd until either of its listeners fires, which stops
     * duplicate loads.
     */
    static boolean loading;
    static boolean bannerLoaded;
    static AdView bannerView;
    static NativeAdCallback bannerCallback;
    static NativeAdCallback pendingInterstitialCallback;
    public static InterstitialAd interstitialAd;

    public static void release(){
        try {
            if(nativeAd != null){
                nativeAd.destroy();
            }
            if(bannerView != null){
                bannerView.destroy();
            }
        }catch (Exception e){}
        pendingNativeCallback = null;
        pendingInterstitialCallback = null;
        bannerCallback = null;
        interstitialAd = null;
        nativeAd = null;
        nativeLoaded = false;
        loading = false;
        bannerLoaded = false;
        bannerView = null;
    }

    public static void requestNativeAd(NativeAdCallback callback){
        // On a cache hit the callback runs synchronously on the caller's thread.
        if(nativeLoaded && nativeAd != null){
            callback.onAdLoaded(nativeAd);
            return;
        }
        pendingNativeCallback = callback;
        // After a failure nativeLoaded stays false and loading is cleared, so the next request
        // retries the load.
        if(!nativeLoaded && !loading){
            loadNativeAd();
        }
    }

    public static void loadAds(){
        App app = App.getInstance();
        createBanner(app);
        loadNativeAd();
    }

    static void createBanner(Context context){
        // A null context falls back to the application context.
        if(context == null) context = App.getInstance();
        bannerView = new AdView(context);
        bannerView.setAdSize(AdSize.BANNER);
        bannerView.setAdUnitId(context.getString(R.string.admob_banner_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerView.loadAd(adRequest);
        bannerView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Only set on success, and only release clears it again.
                bannerLoaded = true;
            }
        });
    }


    public static void loadNativeAd() {
        String adUnitId = App.getInstance().getString(R.string.facebook_native);
        Log.e("tag1", "native ads id "+adUnitId);

        AdLoader.Builder builder = new AdLoader.Builder(App.getInstance(), adUnitId);
        // Set before the load is built, so a requestNativeAd call arriving meanwhile only queues
        // its callback.
        loading = true;
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                Log.e("tag2", "native loaded");
                loading = false;
                nativeLoaded = true;
                nativeAd = ad;
                if(pendingNativeCallback != null) {
                    pendingNativeCallback.onAdLoaded(nativeAd);
                }
                // Cleared after delivery, so each callback fires at most once per load.
                pendingNativeCallback = null;
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.e("tag2", "native faild "+error.getMessage());
                loading = false;
                if(pendingNativeCallback != null) {
                    // Failure delivers null, so every callback must handle a null ad.
                    pendingNativeCallback.onAdLoaded(null);
                }
                pendingNativeCallback = null;
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_ANY).build());
        AdLoader adLoader = builder.build();
        AdRequest request = new AdRequest.Builder().build();

        adLoader.loadAd(request);
    }
}
