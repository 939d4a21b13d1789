/*
 * Shows a grid of other apps. The list comes from the feed that SplashScreen downloads into the
 * "moreApps" preference when that feed parses into at least one entry, and from
 * WallpaperRepository's built-in list otherwise. The dynamic flag tells ThemeAdapter which of the
 * two sources it received.
 */
package lockscreen.zipper;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.ThemeItem;
import app.grid.ThemeAdapter;

import app.prefs.PrefStore;

import app.data.WallpaperRepository;

import com.cute.owl.lock.screen.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class moreZippersActivity extends AppCompatActivity {
    /**
     * Expects a JSON object whose "apps" array holds objects with "name", "icon", "link" and
     * "ticket" strings. A malformed entry or a missing key throws, and the whole result then
     * becomes null rather than a partial list.
     */
    List parseApps(String moreAppsContent) {
        try {
            List<ThemeItem> apps = new ArrayList<>();
            JSONArray appsArray = new JSONObject(moreAppsContent).getJSONArray("apps");
            for (int i = 0; i < appsArray.length(); i++) {
                String appName = appsArray.getJSONObject(i).getString("name");
                String iconUrl = appsArray.getJSONObject(i).getString("icon");
                String link = appsArray.getJSONObject(i).getString("link");
                String targetType = appsArray.getJSONObject(i).getString("ticket");
                apps.add(new ThemeItem(appName, iconUrl, link, targetType));
            }
            return apps;
        } catch (Exception e) {
            Log.e("tag6", e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zipper_styles);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        List moreApps;
        String moreAppsContent = PrefStore.getString("moreApps", this);
        boolean dynamic = false;
        // The empty string that SplashScreen stores when the download fails goes straight to the
        // built-in list, and so does any content of five characters or fewer.
        if (moreAppsContent.length() > 5) {
            Log.e("tag3", "more themes from prefloader");
            moreApps = parseApps(moreAppsContent);
            // A null or empty parse result also falls back, so a feed with no usable entries never
            // reaches the adapter as the dynamic list.
            if (moreApps != null && moreApps.size() != 0) {
                dynamic = true;
            } else {
                moreApps = WallpaperRepository.defaultApps();
            }
        } else {
            Log.e("tag3", "more themes from local");

            moreApps = WallpaperRepository.defaultApps();

        }


        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        ThemeAdapter adapter = new ThemeAdapter(moreApps, dynamic);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);

        ((TextView) findViewById(R.id.title)).setText("More Zipper Apps");
    }
}
