// Stand-in for the mobile ads SDK (its short names, as App and AdManager call it), which no
// registry here serves and which is not rebuilt. It serves no ads; see MobileAds.
package l3;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A native ad loader, built by e_2.a_2 and started by a(request).
 */
public class e_2 {
    NativeAd.OnNativeAdLoadedListener onLoaded;
    c_2 listener;

    public static class a_2 {
        final e_2 loader = new e_2();

        public a_2(Context context, String adUnitId) {
        }

        public a_2 c(NativeAd.OnNativeAdLoadedListener onLoaded) {
            loader.onLoaded = onLoaded;
            return this;
        }

        public a_2 e(c_2 listener) {
            loader.listener = listener;
            return this;
        }

        public a_2 f(a4.b_2 options) {
            return this;
        }

        public e_2 a() {
            return loader;
        }
    }

    public void a(f_2 request) {
        MobileAds.answer(NativeAd.class, onLoaded::onNativeAdLoaded, () -> listener.e(new l_2("No fill.")));
    }
}
