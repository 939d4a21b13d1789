// Stand-in for the mobile ads SDK (its short names, as App and AdManager call it), which no
// registry here serves and which is not rebuilt. It serves no ads; see MobileAds.
package l3;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * A banner view: b(request) loads, a() destroys.
 */
public class h_2 {
    c_2 listener;

    public h_2(Context context) {
    }

    public void setAdSize(g_2 size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    public void b(f_2 request) {
        MobileAds.later(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.e(new l_2("No fill."));
                }
            }
        });
    }

    public void a() {
        listener = null;
    }
}
