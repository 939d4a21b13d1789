package app.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.ads.ThemeItem;

import com.cute.owl.lock.screen.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lockscreen.zipper.MainActivity;

/**
 * The images bundled under assets, and the app's store, share and privacy links. Each list is
 * sorted by name, so an index stored in the settings finds the same file again.
 */
public abstract class WallpaperRepository {

    /**
     * Names of the files under assets/wallpapers, relative to that folder.
     */
    public static List<String> getWallpapers(Context ctx) {
        // Unlike getZippers and getRows, these entries carry no folder prefix.
        return list(ctx, "wallpapers", "");
    }

    /**
     * Zipper pulls, as paths from the asset root.
     */
    public static List<String> getZippers(Context ctx) {
        return list(ctx, "zippers", "zippers/");
    }

    /**
     * Rows of teeth, as paths from the asset root. The pickers and the lock screen both take that
     * form, so the flag changes nothing.
     */
    public static List<String> getRows(Context ctx, boolean forPicker) {
        return list(ctx, "rows", "rows/");
    }

    /**
     * Returns an empty list, not an exception, when the folder cannot be listed.
     */
    static List<String> list(Context ctx, String folder, String prefix) {
        List<String> files = new ArrayList<>();
        try {
            String[] names = ctx.getAssets().list(folder);
            // The asset listing's order is not relied on. A file added or removed shifts the index
            // of every file sorted after it, and with it what a stored index picks.
            Arrays.sort(names);
            for (String name : names) {
                files.add(prefix + name);
            }
        } catch (IOException e) {
            android.util.Log.e("WallpaperRepository", "cannot list " + folder, e);
        }
        return files;
    }

    /**
     * The built-in list of more apps, shown when the feed is missing or unusable.
     */
    public static List<ThemeItem> defaultApps() {
        List<ThemeItem> apps = new ArrayList<>();
        apps.add(builtIn("Zipper Gold", R.drawable.more_app1, "org.example.zipper.gold"));
        apps.add(builtIn("Zipper Jeans", R.drawable.more_app2, "org.example.zipper.jeans"));
        apps.add(builtIn("Zipper Leather", R.drawable.more_app3, "org.example.zipper.leather"));
        return apps;
    }

    static ThemeItem builtIn(String title, int imageRes, String link) {
        // Built-in items have no image URL; their picture comes from imageRes, and each is
        // described as "Free".
        ThemeItem item = new ThemeItem(title, null, link, "Free");
        item.imageRes = imageRes;
        return item;
    }

    public static void rateApp(Context ctx) {
        // Opens the store page of this app's own package, whatever its id.
        MainActivity.openMarketPage(ctx.getPackageName(), ctx);
    }

    public static void shareApp(Context ctx) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The store link is built from the running package name, so it follows the application id.
        intent.putExtra(Intent.EXTRA_TEXT, ctx.getString(R.string.app_name) + ": http://play.google.com/store/apps/details?id=" + ctx.getPackageName());
        ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.app_name)));
    }

    public static void openPrivacy(Context ctx) {
        // The privacy page's address comes from the privacyLink string resource.
        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ctx.getString(R.string.privacyLink))));
    }
}
