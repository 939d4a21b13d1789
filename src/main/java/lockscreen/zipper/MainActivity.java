/*
 * Runs the app's main screen. A switch stored under the "enable" preference is kept in step with
 * LiveService, and buttons open the chooser, wallpaper, settings and more-themes screens. The
 * screen also shows a native ad and a blurred wallpaper backdrop. The backdrop goes from
 * updateWallpaper, which has Glide load an asset, through a BlurTask callback into
 * showBlurredBackground, which fades it in. The ad goes from loadNativeAd through an AdManager
 * callback into populateAdView. initAnalytics must run before logSelectEvent, and onCreate calls
 * them in that order; a back press may open the rate dialog instead of leaving.
 */
package lockscreen.zipper;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdManager;
import app.ads.NativeAdCallback;
import app.data.WallpaperRepository;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import utils.BlurCallback;
import utils.BlurTask;
import app.prefs.LockStateTracker;
import app.prefs.PrefStore;

import com.cute.owl.lock.screen.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    Switch enableSwitch;
    /**
     * The ImageView that Glide loads the wallpaper into and that showBlurredBackground later fills
     * with the blurred bitmap and fades in.
     */
    ImageView backgroundView;



    /**
     * These start values are replaced in onCreate, which sets 3 columns, 2 rows and position 0
     * before anything else reads them.
     */
    int columnCount = 12;
    int rowCount = 2;
    int selectedPosition = 0;
    /**
     * Asset name of the last wallpaper requested. It starts empty, so the first updateWallpaper
     * call never matches it and always starts a load.
     */
    String currentWallpaper = "";
    private FirebaseAnalytics analytics;

    /**
     * Asks AdManager for a native ad. The callback either hides the whole ad area or inflates a
     * fresh ad view, fills it and puts it in the container.
     */
    private void loadNativeAd() {
        AdManager.requestNativeAd(new NativeAdCallback() {

            @Override
            public void onAdLoaded(Object nativeAdObj) {
                // A null result means no ad is available, so the holder is set to GONE and takes
                // no space in the layout.
                if (nativeAdObj == null) {
                    findViewById(R.id.adHolder).setVisibility(View.GONE);
                    return;
                }
                NativeAd nativeAd = (NativeAd) nativeAdObj;
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.adContainer);
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_big, null);
                populateAdView(nativeAd, adView);
                // Old children are removed first, so a second callback replaces the ad instead of
                // stacking a second one under it.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
    }

    /**
     * Opens the store listing for packageName through a market: URI. If no activity can handle
     * that URI, it falls back to the store's web page over http, which a browser can open.
     */
    public static void openMarketPage(String packageName, Context context) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY, NEW_DOCUMENT and MULTIPLE_TASK make the store open as its own task, one that
        // is not kept in this app's back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(intent);
            return;
        } catch (ActivityNotFoundException activityNotFoundException) {
            // This second startActivity is not guarded, so an ActivityNotFoundException here goes
            // to the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            return;
        }
    }

    /**
     * Fills the inflated ad layout. Each asset view is first registered with the NativeAdView,
     * then its text or image is set from the ad, and setNativeAd is called last, once every asset
     * view is registered. Headline, body, call to action and media are always set; icon, price,
     * store, rating and advertiser are optional.
     */
    private void populateAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        NativeAd.Image icon = nativeAd.getIcon();
        // Optional assets are hidden with INVISIBLE, not GONE, so the layout keeps its size
        // whether or not the ad supplies them.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Receives the blurred bitmap from the BlurTask callback. updateWallpaper has set the view's
     * alpha to 0, so this 500 ms fade to full alpha is what makes the new backdrop appear.
     */
    private void showBlurredBackground(Bitmap blurBitmap) {
        backgroundView.setImageBitmap(blurBitmap);
        // Smooth fade-in animation
        backgroundView.animate()
                .alpha(1f)
                .setDuration(500)
                .start();
    }

    void initAnalytics() {
        analytics = FirebaseAnalytics.getInstance(this);
    }

    void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    /**
     * Logs a SELECT_CONTENT event with the given id and name and a content type of "event". It
     * needs analytics set by initAnalytics first, or the call fails on a null field.
     */
    void logSelectEvent(String id, String name) {
        Bundle b = new Bundle();
        b.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        b.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        b.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "event");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, b);
    }

    void updateWallpaper() {
        String path = WallpaperRepository.getWallpapers(this).get(PrefStore.getInt("wallpaper", this));

        // Both onCreate and onResume call this method. On first start the onResume call finds the
        // same path and returns here, so the image is loaded and blurred only once.
        if (path == currentWallpaper || path.equals(currentWallpaper)) {
            return;
        }
        logSelectEvent("1", "wallpaper changed");
        // Alpha goes to 0 before the load so nothing shows until showBlurredBackground fades the
        // blurred result in.
        backgroundView.setAlpha(0f);
        // currentWallpaper is set when the load starts, not when it succeeds, so after a failed
        // load the same path is skipped on later resumes until the preference changes.
        currentWallpaper = path;
        Glide.with(this)
                .load("file:///android_asset/wallpapers/" + currentWallpaper)
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        android.util.Log.e("tag2", "get wallpaper faild" + "glide " + e.getMessage());
                        e.fillInStackTrace();
                        // Returning false lets Glide go on with its normal failure handling for
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                            boolean isFirstResource) {
                        android.util.Log.e("tag2", "glide wallpaper ready");
                        // The drawable is cast to BitmapDrawable to get the bitmap that is passed
                        // to BlurTask.
                        Bitmap bit = ((BitmapDrawable) resource).getBitmap();
                        new BlurTask(
                                bit,
                                0.3f,
                                30,
                                new BlurCallback() {
                                    @Override
                                    public void onBlurred(Object bitmap) {
                                        android.util.Log.e("tag2", "blure wallpaper ready");
                                        if (bitmap != null) {
                                            showBlurredBackground((Bitmap) bitmap);
                                        }
                                    }
                                });

                        // Returning false lets Glide still place the unblurred drawable in
                        // backgroundView. It stays at alpha 0 until the blurred bitmap replaces
                        // it.
                        return false;
                    }
                })
                .into(backgroundView);

    }

    /**
     * Shows the rate dialog and returns true, or returns false without showing it when the user
     * already rated or chose never and force is false. With dialogCloseFinish set, the "never" and
     * "later" buttons also finish the activity; a rating only dismisses the dialog.
     */
    boolean showRateDialog(boolean dialogCloseFinish, boolean force) {
        int rated = PrefStore.getInt("rateUsNever", this);
        // Both preferences are written as the string "1" by this dialog's own listeners and read
        // back here as ints.
        if (rated == 1 || PrefStore.getInt("rated", this) == 1) {
            if (!force) {
                return false;
            }
        }
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.rate_us_layout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // The tracker is initialised here before screenWidth is read to size the dialog to 85% of
        // the screen. For a screen width of 1080 that gives a width of 918.
        LockStateTracker.init(this);
        View bg = dialog.findViewById(R.id.bg);
        ViewGroup.LayoutParams layoutParams = bg.getLayoutParams();
        layoutParams.width = (int) (LockStateTracker.screenWidth * 0.85);

        dialog.findViewById(R.id.never).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PrefStore.putString("rateUsNever", "1", MainActivity.this);
                dialog.dismiss();
                if (dialogCloseFinish) {
                    finish();
                }
            }
        });
        dialog.findViewById(R.id.later).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (dialogCloseFinish) {
                    finish();
                }
            }
        });
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only a rating of 4 or more made by the user leads to rateApp; lower ratings, or
                // changes not made by the user, show a thank-you toast instead.
                if (rating >= 4.0f && fromUser) {
                    WallpaperRepository.rateApp(MainActivity.this);
                } else {
                    Toast.makeText(MainActivity.this, getString(R.string.thanksForRating), Toast.LENGTH_LONG).show();
                }
                // Written whatever the rating, so the next non-forced call returns false.
                PrefStore.putString("rated", "1", MainActivity.this);
                dialog.dismiss();
            }
        });
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public void onBackPressed() {
        // the rate dialog takes the back press when it is shown
        if (!showRateDialog(true, false)) {
            // Reached only when showRateDialog did not show the dialog, so the normal back
            // behaviour runs.
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);
        AdManager.loadAds();
        // Replaces the field start values before any other code in this class reads them.
        columnCount = 3;
        rowCount = 2;
        selectedPosition = 0;
        findViewById(R.id.moreThemes).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, moreZippersActivity.class));
            }
        });

        // Analytics is set up before the first logSelectEvent call below and before
        // updateWallpaper, which also logs.
        initAnalytics();
        logSelectEvent("1", "mainActivity open");
        loadNativeAd();
        enableSwitch = ((Switch) findViewById(R.id.enable));
        // The stored flag decides the switch state and the service is brought in line with it: a 0
        // stops a running LiveService, and any other value starts one if none is running.
        if (PrefStore.getInt("enable", this) == 0) {
            enableSwitch.setChecked(false);
            if (LiveService.instance != null) {
                LiveService.stop(this);
            }
        } else {
            enableSwitch.setChecked(true);
            if (LiveService.instance == null) {
                LiveService.start(this);
            }
        }
        // The listener is attached after the initial setChecked, so restoring the state above does
        // not write the preference or restart the service.
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefStore.putString("enable", isChecked ? "1" : "0", MainActivity.this);
                if (isChecked) {
                    LiveService.start(MainActivity.this);
                } else {
                    LiveService.stop(MainActivity.this);
                }
            }
        });

        LockStateTracker.init(this);
        backgroundView = ((ImageView) findViewById(R.id.bg));

        findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openSettings();
            }
        });

        findViewById(R.id.zippers).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Open selection.
                ItemChooserActivity.useZipperList = true;
                // The static useZipperList flag is set before each launch, together with a "pref"
                // extra of "zipper" or "row", so both buttons open the same ItemChooserActivity.
                Intent intent = new Intent(MainActivity.this, ItemChooserActivity.class);
                intent.putExtra("pref", "zipper");
                startActivity(intent);
            }
        });

        findViewById(R.id.Rows).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Open selection.
                ItemChooserActivity.useZipperList = false;
                Intent intent = new Intent(MainActivity.this, ItemChooserActivity.class);
                intent.putExtra("pref", "row");
                startActivity(intent);
            }
        });

        findViewById(R.id.wallpapers).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Open selection.
                Intent intent = new Intent(MainActivity.this, WallpaperActivity.class);
                intent.putExtra("pref", "zipperWallpaper");
                startActivity(intent);
            }
        });
        // Starts the first backdrop load. The onResume call that follows finds the same path and
        // skips its own load.
        updateWallpaper();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases AdManager resources when this activity is destroyed.
        AdManager.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from WallpaperActivity or SettingsActivity reloads the backdrop if the stored
        // wallpaper index changed.
        updateWallpaper();
    }
}
