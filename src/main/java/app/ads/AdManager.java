package app.ads;

import android.content.Context;
import android.util.Log;

import com.cute.owl.lock.screen.R;
import com.google.android.gms.ads.nativead.NativeAd;

import a4.b_2;
import l3.c_2;
import l3.e_2;
import l3.f_2;
import l3.g_2;
import l3.h_2;
import l3.l_2;
import lockscreen.zipper.App;

public abstract class AdManager {

    private static NativeAd nativeAd;
    static NativeAdCallback pendingNativeCallback;
    static boolean nativeLoaded;
    static boolean loading;
    static boolean bannerLoaded;
    static h_2 bannerView;
    static NativeAdCallback bannerCallback;
    static NativeAdCallback pendingInterstitialCallback;
    public static w3.a_2 interstitialAd;

    public static void release(){
        // Exceptions from teardown are ignored so the reset below always runs.
        try {
            if(nativeAd != null){
                nativeAd.a();
            }
            if(bannerView != null){
                bannerView.a();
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
        if(nativeLoaded && nativeAd != null){
            callback.onAdLoaded(nativeAd);
            return;
        }
        // Only one pending caller is kept, so a second request before the load finishes replaces
        // the first, and the first is never called back.
        pendingNativeCallback = callback;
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
        // A null context falls back to the application instance.
        if(context == null) context = App.getInstance();
        bannerView = new h_2(context);
        bannerView.setAdSize(g_2.m);
        bannerView.setAdUnitId(context.getString(R.string.admob_banner_id));

        f_2 adRequest = new f_2.a_2().c();
        bannerView.b(adRequest);
        bannerView.setAdListener(new c_2(){
            @Override
            public void i() {
                super.i();
                bannerLoaded = true;
            }
        });
    }


    public static void loadNativeAd() {
        String adUnitId = App.getInstance().getString(R.string.facebook_native);
        Log.e("tag1", "native ads id "+adUnitId);

        e_2.a_2 builder = new e_2.a_2(App.getInstance(), adUnitId);
        // Set before the load starts and cleared in both outcomes, which stops requestNativeAd
        // from starting a second load in between.
        loading = true;
        builder.c(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                Log.e("tag2", "native loaded");
                loading = false;
                nativeLoaded = true;
                nativeAd = ad;
                if(pendingNativeCallback != null) {
                    pendingNativeCallback.onAdLoaded(nativeAd);
                }
                // Cleared after delivery so a later load does not call the same caller twice.
                pendingNativeCallback = null;
            }
        }).e(new c_2() {
            @Override
            public void e(l_2 error) {
                Log.e("tag2", "native faild "+error.c());
                loading = false;
                if(pendingNativeCallback != null) {
                    // On failure the caller still gets called, with null, so every callback must
                    // handle a null ad.
                    pendingNativeCallback.onAdLoaded(null);
                }
                pendingNativeCallback = null;
            }
        }).f(new b_2.a_2().c(1).a());
        e_2 adLoader = builder.a();
        f_2 request = new f_2.a_2().c();

        adLoader.a(request);
    }
}
