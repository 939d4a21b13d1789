/*
 * Screen that lists either zipper or row images in a two-column WallpaperGridAdapter grid. The
 * choice of list comes from the static useZipperList flag at creation time. The required "pref"
 * intent extra names the preference that holds the selected index. The adapter writes the user's
 * choice itself on tap, so this activity only builds the list and the grid and provides a back
 * button that closes it.
 */
package lockscreen.zipper;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.WallpaperRepository;
import app.grid.WallpaperGridAdapter;
import app.prefs.ResultCallback;

import com.cute.owl.lock.screen.R;

import java.util.List;

public class ItemChooserActivity extends AppCompatActivity {

    public WallpaperGridAdapter adapter;
    RecyclerView recyclerView;
    public List items;
    String pref;
    /**
     * Static, so the choice applies to every later opening of this screen until changed. true
     * lists the zippers, false the rows.
     */
    public static boolean useZipperList=true;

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
       // The flag is read once here, so changing it affects only screens created afterwards.
       items=useZipperList? WallpaperRepository.getZippers(this):WallpaperRepository.getRows(this, true);

        // getExtras is dereferenced directly, so the launching intent must carry extras with a
        // "pref" entry.
        pref=getIntent().getExtras().getString("pref");

        recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager( new GridLayoutManager(this, 2));
        // The callback does nothing, because WallpaperGridAdapter stores the selection through
        // PrefStore without calling it.
        adapter=new WallpaperGridAdapter(items, new ResultCallback() {
            @Override
            public void onResult(Object o) {

            }
        }, pref);

        recyclerView.setAdapter(adapter);
    }
}
