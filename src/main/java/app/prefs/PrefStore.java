package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept as strings in the app's shared preferences. Numbers are stored as their decimal
 * strings and read back with getInt.
 */
public abstract class PrefStore {

    /**
     * Every key lives in one file named "prefs", private to this app.
     */
    static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /**
     * "" for a key never written.
     */
    public static String getString(String key, Context ctx) {
        return prefs(ctx).getString(key, "");
    }

    /**
     * 0 for a key never written.
     */
    public static int getInt(String key, Context ctx) {
        String value = getString(key, ctx);
        // A stored value that is not a decimal integer throws NumberFormatException.
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    public static void putString(String key, String value, Context ctx) {
        // apply writes to disk in the background, but a read straight after already sees the new
        // value.
        prefs(ctx).edit().putString(key, value).apply();
    }
}
