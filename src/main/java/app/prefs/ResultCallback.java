/*
 * Callback taking one untyped result; zipperView.load hands it the wallpaper bitmap.
 */
package app.prefs;

public interface ResultCallback {
    void onResult(Object result);
}
