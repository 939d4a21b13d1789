// Stand-in for the mobile ads SDK, which no registry here serves and which is not rebuilt.
// It serves no ads: every load reports a failure to its own callback, on the main thread after the
// call returns, unless a test has handed it one ad to deliver.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {

    static Object handedAd;

    /**
     * For a test's own call only: the next load of this ad's kind delivers it.
     */
    public static void handOneAd(Object ad) {
        handedAd = ad;
    }

    /**
     * The handed ad if it is of this kind, once; otherwise null.
     */
    public static <T> T take(Class<T> kind) {
        if (!kind.isInstance(handedAd)) {
            return null;
        }
        T ad = kind.cast(handedAd);
        handedAd = null;
        return ad;
    }

    public static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /**
     * Initialises; the listener hears that it is done.
     */
    public static void a(Context context, final r3.c_2 listener) {
        later(new Runnable() {
            @Override
            public void run() {
                listener.a(new r3.b_2());
            }
        });
    }

    /**
     * Sets the request configuration, which a stand-in has no use for.
     */
    public static void b(l3.s_2 configuration) {
    }
}
