/*
 * Full-screen viewer for one wallpaper from the assets wallpapers folder, zoomable through
 * ZoomageView. It expects "pref" and "position" extras from ThumbnailAdapter. Done stores the
 * position under pref and closes. Preview stores the position under "wallpaperPreview" and starts
 * LockScreenService. Destroying the activity resets that preview key to "-1".
 */
package com.telmelio.myapp2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.data.WallpaperRepository;
import app.prefs.PrefStore;

import com.cute.owl.lock.screen.R;
import com.bumptech.glide.Glide;
import com.jsibbold.zoomage.ZoomageView;

import lockscreen.zipper.LockScreenService;

public class wallpaperViewer extends AppCompatActivity {



    String pref;
    int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_viewer);
        // getExtras is dereferenced directly, so starting this activity without extras throws
        // NullPointerException.
        pref=getIntent().getExtras().getString("pref");
        position=getIntent().getExtras().getInt("position");
        ZoomageView myZoomageView = (ZoomageView) findViewById(R.id.myZoomageView);
        // position indexes the getWallpapers list. An out-of-range value throws here.
        Glide.with(this).load(Uri.parse("file:///android_asset/wallpapers/"+ WallpaperRepository.getWallpapers(this).get(position))).into(myZoomageView );

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is stored as a decimal string under the caller's key, the same format
                // WallpaperGridAdapter writes.
                PrefStore.putString(pref, (position+""), wallpaperViewer.this);
                finish();
                // The toast still appears after finish, because finish only schedules the
                // activity's destruction.
                Toast.makeText(wallpaperViewer.this, R.string.wlp_set, Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses a fixed key rather than pref, so a preview does not change the saved
                // choice.
                PrefStore.putString("wallpaperPreview", (position+""), wallpaperViewer.this);
                startService(new Intent(wallpaperViewer.this, LockScreenService.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs on every destroy, whether the activity closed through done, back or the
        // system, so a preview never outlives the viewer.
        PrefStore.putString("wallpaperPreview", "-1", this);
    }
}
