/*
 * Shows the splash layout while a native ad is requested through AdManager, then opens
 * SplashScreen and finishes itself, so the two splash activities run one after the other.
 */
package lockscreen.zipper;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdManager;
import app.ads.NativeAdCallback;

import com.cute.owl.lock.screen.R;

public class SplashScreenInitial extends AppCompatActivity {

    /**
     * Back is ignored, so the user cannot leave before the ad request answers.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // SplashScreen opens once the native ad request answers, with an ad or with null.
        AdManager.requestNativeAd(new NativeAdCallback() {
            @Override
            public void onAdLoaded(Object ad) {

                openSplashScreen();
            }
        });

        findViewById(R.id.spin_kit).setAlpha(0.5f);
    }

    private void openSplashScreen() {
        startActivity(new Intent(this, SplashScreen.class));

        finish();
    }
}
