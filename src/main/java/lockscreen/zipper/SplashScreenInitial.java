package lockscreen.zipper;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.NativeAdCallback;
import ads.NativeAdLoader;

import com.cute.owl.lock.screen.R;

public class SplashScreenInitial extends AppCompatActivity {

    /**
     * Back is ignored so the splash sequence cannot be cut short.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Only onLoaded is handled, so SplashScreen opens only after a native ad has loaded.
        new NativeAdLoader().load(this, new NativeAdCallback() {
            @Override
            public void onLoaded(Object ad) {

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
