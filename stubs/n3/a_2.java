// Stand-in for the mobile ads SDK (its short names, as App and AdManager call it), which no
// registry here serves and which is not rebuilt. It serves no ads; see MobileAds.
package n3;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import l3.f_2;
import l3.k_2;
import l3.l_2;

/**
 * An app open ad: c(...) loads one, d(callback) sets its full-screen callback, e(activity) shows it.
 */
public abstract class a_2 {

    /**
     * Hears b(ad) on load and a(error) on a failed load.
     */
    public abstract static class a_3 {
        public void b(a_2 ad) {
        }

        public void a(l_2 error) {
        }
    }

    public static void c(Context context, String adUnitId, f_2 request, final a_3 callback) {
        MobileAds.answer(a_2.class, callback::b, () -> callback.a(new l_2("No fill.")));
    }

    public abstract void d(k_2 callback);

    public abstract void e(Activity activity);
}
