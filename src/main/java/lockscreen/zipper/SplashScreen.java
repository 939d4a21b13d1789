/*
 * Runs the launch screen that records device data and first-run defaults, downloads a "more apps"
 * feed in the background, and then, once the overlay permission check passes, shows an
 * interstitial ad before handing over to MainActivity. onCreate starts the ad load, the feed
 * thread and a five-second timer. The timer, or any later onResume, calls checkOverlayPermission,
 * which either asks for the permission or calls showAdThenNext. Flags shared by the lifecycle
 * callbacks decide whether a pause finishes the activity, and mainStarted keeps MainActivity from
 * being started twice.
 */
package lockscreen.zipper;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.LockStateTracker;
import app.prefs.PrefStore;
import app.prefs.ResultCallback;
import app.prefs.UiHelper;

import com.cute.owl.lock.screen.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class SplashScreen extends AppCompatActivity {

    /**
     * Stays null until onAdLoaded sets it and goes back to null on a load failure; showAdThenNext
     * shows it only when it is non-null.
     */
    public InterstitialAd interstitialAd;
    boolean resumed = false;
    Handler handler = new Handler();

    /**
     * Posted from onCreate with a 5000 ms delay, so the ad has up to five seconds to load. Because
     * the first onResume returns early, this timer is what starts the flow on a normal launch; if
     * the activity is in the background by then it does nothing, and a later onResume has to run
     * the check instead.
     */
    Runnable adTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i("AdsLoader", "run");
            if (resumed) {
                checkOverlayPermission();
            }
        }
    };


    boolean overlayGranted = false;
    /**
     * Set by the load-failure callback so that showAdThenNext goes straight to MainActivity
     * instead of waiting for an ad.
     */
    boolean adFailed = false;
    /**
     * Read by openMainActivity; once true, further calls from the ad callbacks or a later resume
     * do nothing.
     */
    boolean mainStarted = false;
    boolean firstResumeDone = false;
    /**
     * Set just before the interstitial is shown, so the pause the ad causes does not finish this
     * activity.
     */
    boolean showingAd = false;

    /**
     * Set before the overlay settings page opens, so the pause that page causes keeps this
     * activity alive.
     */
    boolean returningFromSettings = false;
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;

        // Any other pause, such as pressing Home, ends the splash. Both flags are then cleared, so
        // each one excuses only a single pause.
        if (!returningFromSettings && !showingAd) {
            finish();
        }
        showingAd = false;
        returningFromSettings = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing this stops the 500 ms polling loop in recheckOverlayPermission once the
        // activity is visible again.
        awaitingOverlayPermission = false;
        resumed = true;

        // The first resume comes straight after onCreate, and the check is left to
        // adTimeoutRunnable. Later resumes, such as a return from the settings page, check at
        // once.
        if (!firstResumeDone) {
            firstResumeDone = true;
            Log.i("AdsLoader", "onResume firstResume");
            return;
        }

        Log.i("AdsLoader", "onResume");

        checkOverlayPermission();
    }

    private void checkOverlayPermission() {
        Log.i("AdsLoader", "checkDrawOnTop");

        // Below API 23 the permission is not checked here, so the flow goes straight to the ad.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                showPermissionDialog();
                return;
            }
            overlayGranted = true;
        }
        showAdThenNext();
    }

    /**
     * Back is ignored, so the user cannot leave during the ad or permission step.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(0, 0);
//      initialize wallpaper preview preference to not selected
        PrefStore.putString("wallpaperPreview", "-1", this);

        // Counts launches: a stored 3 becomes 4, which is written back as the string "4".
        int openCount = PrefStore.getInt("openes1", this) + 1;
        PrefStore.putString("openes1", openCount + "", this);


        // Started first, so the ad request runs while the rest of the setup happens.
        loadInterstitial();

        setContentView(R.layout.activity_splash_screen);

        saveScreenSize();

        LockStateTracker.init(this);
        setDefaultPreferences();
        handler.postDelayed(adTimeoutRunnable, 5000);
        loadMoreApps();
    }

    private void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {

            Intent intent =
                    new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));

            // Polling starts before the settings page opens and keeps checking while the user is
            // there.
            awaitingOverlayPermission = true;
            recheckOverlayPermission();


            // Must be set before startActivityForResult, because the pause this triggers is
            // handled in onPause.
            returningFromSettings = true;
            startActivityForResult(intent, 1);

        }
    }

    boolean awaitingOverlayPermission = false;

    /**
     * Polls the permission while awaitingOverlayPermission is true. When the permission appears,
     * it relaunches this activity with CLEAR_TOP to bring the splash back in front of the settings
     * page. Otherwise it posts itself again after 500 ms. The loop ends when the permission is
     * seen or when onResume clears the flag.
     */
    void recheckOverlayPermission() {
        if (hasOverlayPermission() && awaitingOverlayPermission) {
            Log.e("tag7", "startCheckingOverlayPermission truuuuuue");
            awaitingOverlayPermission = false;
            Intent intent = new Intent(this, SplashScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent,1);
        } else if (awaitingOverlayPermission) {
            Log.e("tag7", "startCheckingOverlayPermission false");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("tag7", "startCheckingOverlayPermission call");
                    recheckOverlayPermission();
                }
            }, 500);

        }
    }

    private void setDefaultPreferences() {

        // Defaults are written only when "firstOpen" reads as 0. Setting it to "1" means later
        // launches leave the user's own choices alone.
        if (PrefStore.getInt("firstOpen", this) == 0) {
            PrefStore.putString("zipperWallpaper", "1", this);
            PrefStore.putString("firstOpen", "1", this);
            PrefStore.putString("showDate", "1", this);
            PrefStore.putString("vibration", "1", this);
            PrefStore.putString("scrollToCenter", "0", this);
        }
    }

    /**
     * Fetches the feed on a worker thread so the network call stays off the main thread.
     * moreZippersActivity later reads the result from the "moreApps" preference.
     */
    void loadMoreApps() {
        Thread moreAppsThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Reset at the start, so a failed request leaves an empty string rather than an
                // earlier result.
                moreAppsContent = "";

                URL url;
                HttpURLConnection urlConnection = null;
                InputStream inputStream;
                try {
                    url = new URL(getString(R.string.moreAppsLink));
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setConnectTimeout(60 * 1000);

                    inputStream = urlConnection.getInputStream();

                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Lines are joined without newline characters; JSON treats line breaks
                        // between tokens as whitespace, so the parsed result is the same.
                        moreAppsContent += line;
                    }
                    reader.close();
                } catch (Exception e) {
                    Log.d("moreApps exception", e.toString());
                } finally {
                    // Also closes the stream that a failed read leaves open.
                    if (urlConnection != null) urlConnection.disconnect();
                }

                Log.e("moreApps", "result " + moreAppsContent);
                // Only content containing "apps" is kept. Anything else, including a failed
                // request, is stored as an empty string, which moreZippersActivity treats as a
                // sign to use its built-in list.
                if (moreAppsContent != null && moreAppsContent.indexOf("apps") != -1) {
                    PrefStore.putString("moreApps", moreAppsContent, getApplicationContext());
                } else {
                    PrefStore.putString("moreApps", "", getApplicationContext());
                }


            }
        });
        moreAppsThread.start();


    }

    String moreAppsContent;

    /**
     * Records the full physical display size, system bars included, both in preferences and in
     * LockStateTracker's static fields. WallpaperActivity reads the width from there to size its
     * preview dialog.
     */
    void saveScreenSize() {
        Display d = getWindowManager().getDefaultDisplay();

        Point size = new Point();

        d.getRealSize(size);
        Log.e("screenSize3", size.x + "/" + size.y);

        PrefStore.putString("screenHeight", size.y + "", this);
        PrefStore.putString("screenWidth", size.x + "", this);

        LockStateTracker.screenWidth = size.x;
        LockStateTracker.screenHeight = size.y;
    }

    /**
     * Returns true below API 23 and also when the check throws, so only a definite "cannot draw
     * overlays" on API 23 or later gives false.
     */
    public boolean hasOverlayPermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                return false;
            }
        } catch (Exception e) {
        }
        return true;
    }


    /**
     * The load runs asynchronously, and its result arrives in one of the callbacks below, possibly
     * after showAdThenNext has already moved on without an ad.
     */
    public void loadInterstitial() {
        Log.i("AdsLoader", "loadInter");
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        InterstitialAd.load(this, getString(R.string.admob_interstitial_id), adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Called when an ad request failed.
                Log.d("AdsLoader", "onAdFailedToLoad" + loadAdError.toString());
                interstitialAd = null;
                adFailed = true;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // Called when an ad is loaded.
                setInterstitial(interstitialAd);
            }

            public void setInterstitial(InterstitialAd fullPageAd) {
                SplashScreen.this.interstitialAd = fullPageAd;
                Log.i("AdsLoader", "onAdLoaded");
            }
        });

    }

    /**
     * Starts MainActivity at most once per instance and finishes the splash.
     */
    void openMainActivity() {
        if (mainStarted) {
            return;
        }
        mainStarted = true;
        Log.i("AdsLoader", "checkDrawOnTop");
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
    /**
     * The dialog gets two callbacks: one starts the overlay settings request and the other
     * finishes the activity.
     */
    void showPermissionDialog() {
        UiHelper.showDialog(this, "Permission", "Draw on top permission is required to run this app", "Cancel", "Enable", new ResultCallback() {
            @Override
            public void onResult(Object r) {
                requestOverlayPermission();
            }
        }, new ResultCallback() {
            @Override
            public void onResult(Object r) {
                finish();
            }
        });
    }
    /**
     * There are three outcomes. A failed load goes straight to MainActivity. A loaded ad is shown
     * if the activity is in front, and MainActivity opens when the ad is dismissed or fails to
     * show. In any other case, such as an ad that is still loading, MainActivity opens at once.
     */
    void showAdThenNext() {
        Log.i("AdsLoader", "checkDrawOnTop");
        if (adFailed) {
            openMainActivity();
        } else {
            if (resumed && interstitialAd != null) {
                Log.i("AdsLoader", "showing interstitial");
                showingAd = true;

                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        openMainActivity();
                        super.onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        openMainActivity();
                        super.onAdFailedToShowFullScreenContent(adError);
                    }
                });
                interstitialAd.show(this);

            } else {
                Log.i("AdsLoader", "showInter passed to else nextActivity");
                openMainActivity();
            }
        }
    }
}
