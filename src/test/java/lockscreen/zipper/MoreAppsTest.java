/*
 * Robolectric tests of the more-apps list: the splash screen downloads a JSON feed into the
 * "moreApps" preference, and moreZippersActivity builds its list from that preference. A local
 * HTTP server stands in for the feed; without it, or with an empty or unusable feed, the list
 * falls back to a built-in set of three apps. Tapping an app's image opens its store page, and a
 * web address is used instead when the store intent cannot be resolved.
 */
package lockscreen.zipper;

import static lockscreen.zipper.TestSupport.idle;
import static lockscreen.zipper.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefStore;

import com.cute.owl.lock.screen.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    Application app = RuntimeEnvironment.getApplication();

    /**
     * Serves stubs/feed on the loopback port that the string moreAppsLink names.
     */
    static HttpServer serveFeed() throws Exception {
        // The loopback address and port must match the string moreAppsLink; a backlog of 0 uses
        // the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            // The request path is resolved under stubs/feed, so the feed and the icon images are
            // served from files.
            byte[] body = Files.readAllBytes(Paths.get("stubs/feed", exchange.getRequestURI().getPath()));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * Idling lets the RecyclerView lay out its rows; until then, findViewHolderForAdapterPosition
     * returns null.
     */
    static RecyclerView list(moreZippersActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        idle();
        return list;
    }

    static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void theSplashStoresTheServedFeedAndTheListShowsItsAppsAndOpensTheirStorePages() throws Exception {
        HttpServer server = serveFeed();
        try {
            Robolectric.buildActivity(SplashScreen.class).setup();
            // The download is asynchronous, so the test waits until the stored feed holds a name
            // from the served file.
            waitFor(() -> PrefStore.getString("moreApps", app).contains("Zipper Neon"));
            RecyclerView list = list(Robolectric.buildActivity(moreZippersActivity.class).setup().get());
            // The served feed lists two apps, and the list shows them in feed order.
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals("Zipper Denim", title(list, 1));
            ImageView image = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image);
            // Icons load asynchronously from the same server.
            waitFor(() -> image.getDrawable() != null);

            image.performClick();
            // With activity checking off, the store intent is started as is.
            assertEquals("market://details?id=org.example.zipper.neon", shadowOf(app).getNextStartedActivity().getDataString());
            String web = "http://play.google.com/store/apps/details?id=org.example.zipper.neon";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
            // With checking on, only the registered web intent resolves, so the next click falls
            // back to the web store address.
            shadowOf(app).checkActivities(true);
            image.performClick();
            assertEquals(web, shadowOf(app).getNextStartedActivity().getDataString());
        } finally {
            // The server is stopped in finally, so the fixed port is free for later tests even if
            // an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void withoutAServerOrWithAnUnusableFeedTheListIsTheBuiltInOne() throws Exception {
        Robolectric.buildActivity(SplashScreen.class).setup();
        // Without a server, the splash still writes the key, storing an empty string; the contains
        // check tells this apart from a key that was never written.
        waitFor(() -> PrefStore.getString("moreApps", app).isEmpty() && app.getSharedPreferences("prefs", 0).contains("moreApps"));
        // The three feeds are empty, truncated JSON, and an app with only a name; each one must
        // yield the three built-in apps, with "Zipper Gold" first.
        String[] feeds = {"", "{\"apps\": [", "{\"apps\": [{\"name\": \"Zipper Neon\"}]}"};
        for (String feed : feeds) {
            PrefStore.putString("moreApps", feed, app);
            RecyclerView list = list(Robolectric.buildActivity(moreZippersActivity.class).setup().get());
            assertEquals(feed, 3, list.getAdapter().getItemCount());
            assertEquals("Zipper Gold", title(list, 0));
        }
    }
}
