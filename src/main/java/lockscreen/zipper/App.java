/*
 * Application class that sets up Universal Image Loader and the Mobile Ads SDK, and shows an
 * app-open ad when the app returns to the foreground. It registers itself for two kinds of
 * callbacks. The per-activity callbacks record the most recently started activity in
 * currentActivity. The process-wide lifecycle onStart hands that activity to AppOpenAdManager. The
 * manager holds at most one loaded ad, treats it as usable for four hours, and reloads after each
 * show or failure. Splash screen activities never get an ad.
 */
package lockscreen.zipper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.cute.owl.lock.screen.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class App extends Application implements  Application.ActivityLifecycleCallbacks,DefaultLifecycleObserver{
    /**
     * Set in onCreate, so getInstance returns null before the Application has been created.
     */
    private static App instance;
    private AppOpenAdManager appOpenAdManager;
    public static App getInstance() {
        return instance;
    }
    /**
     * Host activity for the next ad. It is not updated while an ad is on screen, so an activity
     * started during the ad does not replace it.
     */
    private Activity currentActivity;
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    /**
     * The process lifecycle reports onStart when the app as a whole comes to the foreground, not
     * for every activity start.
     */
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        Log.e("tag66", "onStart");
        DefaultLifecycleObserver.super.onStart(owner);
        // Neither splash class is an ad host, so foregrounding onto a splash screen neither shows
        // nor loads an ad.
        if(!(currentActivity instanceof SplashScreenInitial)&&!(currentActivity instanceof SplashScreen)) {
                appOpenAdManager.showAd(currentActivity);
        }
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        Log.e("tag66", "activity created "+activity.getLocalClassName());
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Log.e("tag66", "onActivityDestroyed "+activity.getLocalClassName());
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        Log.e("tag66", "onActivityPaused "+activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        Log.e("tag66", "onActivityResumed "+activity.getLocalClassName());
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        Log.e("tag66", "onActivitySaveInstanceState "+activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        Log.e("tag66", "onActivityStarted "+activity.getLocalClassName());
        if(!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        Log.e("tag66", "onActivityStopped "+activity.getLocalClassName());

    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance=this;
        // Must run before ThemeAdapter calls ImageLoader.getInstance().displayImage.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        this.registerActivityLifecycleCallbacks(this);


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {


            }
        });

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // onStart and onActivityStarted dereference appOpenAdManager without a null check. It must exist
        // before any activity starts.
        appOpenAdManager = new AppOpenAdManager();
        List<String> testDeviceIds = Arrays.asList("YOUR_TEST_DEVICE_ID");
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds)
                .build();
        // Applies the test device ids to every ad request made after this point.
        MobileAds.setRequestConfiguration(requestConfiguration);



    }



    private class AppOpenAdManager {

        /**
         * Holds the loaded ad until it is shown or fails to show. Both cases clear it.
         */
        private AppOpenAd ad = null;
        /**
         * Set for the duration of one load so overlapping calls don't start a second request.
         */
        private boolean isLoadingAd = false;
        /**
         * Also read by the outer onActivityStarted, so it must be true for the whole time the ad
         * is on screen.
         */
        private boolean isShowingAd = false;

        /** Keep track of the time an app open ad is loaded to ensure you don't show an expired ad. */
        private long loadTime = 0;


        /** Request an ad. */
        private void loadAd(Context context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }

            // Both load callbacks clear this flag. On failure ad stays null, so the next show
            // attempt triggers a new load.
            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(
                    context, getString(R.string.ADMOB_OPEN_APP_ADS) , request,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            AppOpenAdManager.this.ad = ad;
                            isLoadingAd = false;
                            loadTime = (new Date()).getTime();
                            Log.d("AppOpenAdManager", "onAdLoaded.");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            isLoadingAd = false;
                            Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                        }
                    });
        }

        /** Check if ad was loaded less than n hours ago. */
        private boolean wasLoadedWithin(long n) {
            // With n = 4 the limit is 14,400,000 ms. An ad loaded 3 hours ago (10,800,000 ms)
            // passes, one loaded 5 hours ago fails.
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (n * numMilliSecondsPerHour));
        }

        /** Check if ad exists and can be shown. */
      private   boolean isAdAvailable() {
            return ad != null && wasLoadedWithin(4);
        }


        /**
         * The no-op listener means foreground shows need no follow-up action.
         */
        private void showAd(Activity activity) {
            showAdWithCallback(activity,()->{});
        }

        /** Shows the ad if one isn't already showing. */
        private void showAdWithCallback(Activity activity,OnAdFinishedListener onAdFinishedListener) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }

            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                onAdFinishedListener.onFinished();
                loadAd(activity);
                return;
            }

            Log.d("AppOpenAdManager", "Will show ad.");
            // The callback is attached before show so dismissal or failure always clears the ad
            // and the showing flag.
            ad.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            AppOpenAdManager.this.ad = null;
                            isShowingAd = false;
                            Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
                            onAdFinishedListener.onFinished();
                            // Starts preloading the next ad so a later foregrounding can show it.
                            loadAd(activity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            ad = null;
                            isShowingAd = false;
                            Log.d(
                                    "AppOpenAdManager",
                                    "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                            onAdFinishedListener.onFinished();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                        }
                    });
            // Set before show so any call arriving while the ad opens is turned away.
            isShowingAd = true;
            ad.show(activity);
        }
    }
    public interface OnAdFinishedListener{
        void onFinished();
    }
}
