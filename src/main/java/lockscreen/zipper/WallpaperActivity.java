/*
 * Lists the bundled wallpapers in a three-column grid and opens a preview dialog for the position
 * the adapter reports as tapped. Choosing a wallpaper in the preview stores its position under the
 * preference key passed in the "pref" extra and closes the activity, so the caller reads the
 * choice back from that key.
 */
package lockscreen.zipper;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.grid.ThumbnailAdapter;

import app.prefs.PrefStore;
import app.prefs.LockStateTracker;
import app.prefs.ResultCallback;

import app.data.WallpaperRepository;

import com.cute.owl.lock.screen.R;

public class WallpaperActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    public ThumbnailAdapter adapter;
    String prefKey;

    /**
     * position indexes the list from WallpaperRepository.getWallpapers, and the entry names a file under
     * assets/wallpapers.
     */
    void showWallpaperPreview(final int position) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.wallpaper_viewer);
        dialog.show();

        View bg = dialog.findViewById(R.id.bg);
        ViewGroup.LayoutParams bgParams = bg.getLayoutParams();
        // The preview is 90% of the screen width that SplashScreen saved; for example, 1080 px
        // gives 972 px.
        bgParams.width = (int) (LockStateTracker.screenWidth * 0.9);

        dialog.findViewById(R.id.Close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImageView wallpaperView = dialog.findViewById(R.id.wallpaper);
        String src = "file:///android_asset/wallpapers/" + WallpaperRepository.getWallpapers(this).get(position);

        Glide.with(this).load(src).into(wallpaperView);
        dialog.findViewById(R.id.setWallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is stored as a string, so position 4 becomes "4".
                PrefStore.putString(prefKey, "" + position, WallpaperActivity.this);
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Callers must supply a "pref" extra. If the intent has no extras at all, getExtras
        // returns null and onCreate fails.
        prefKey = getIntent().getExtras().getString("pref");
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ThumbnailAdapter(

                WallpaperRepository.getWallpapers(this), new ResultCallback() {
            @Override
            public void onResult(Object r) {
                // The adapter must pass the tapped position as an Integer, which is unboxed here.
                showWallpaperPreview(((int) r));
            }
        },
                prefKey);

        recyclerView.setAdapter(adapter);
    }
}
