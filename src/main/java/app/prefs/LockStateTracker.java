package app.prefs;

import android.content.Context;

/**
 * The screen size in pixels, for dialog widths and the tutorial animation.
 */
public abstract class LockStateTracker {
    /**
     * Both are 0 until init has run, and stay 0 if nothing was ever stored.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Loads the size that SplashScreen.saveScreenSize stored; 0 until the splash has run once.
     */
    public static void init(Context ctx) {
        screenWidth = PrefStore.getInt("screenWidth", ctx);
        screenHeight = PrefStore.getInt("screenHeight", ctx);
    }
}
