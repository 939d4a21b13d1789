// Stand-in for the mobile ads SDK, which no registry here serves and which is not rebuilt.
// It serves no ads: every load reports a failure to its own callback, on the main thread after the
// call returns, unless a test has handed it one ad to deliver.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.function.Consumer;

public class MobileAds {

    static Object handedAd;

    /**
     * For a test's own call only: the next load of this ad's kind delivers it.
     */
    public static void handOneAd(Object ad) {
        handedAd = ad;
    }

    /**
     * Answers a load on the main thread after the call returns: with the handed ad, once, if it
     * is of this kind, otherwise with a failure.
     */
    public static <T> void answer(Class<T> kind, final Consumer<T> loaded, final Runnable failed) {
        final T ad = kind.isInstance(handedAd) ? kind.cast(handedAd) : null;
        if (ad != null) {
            handedAd = null;
        }
        later(new Runnable() {
            @Override
            public void run() {
                if (ad != null) {
                    loaded.accept(ad);
                } else {
                    failed.run();
                }
            }
        });
    }

    public static void later(Runnable answer) {
        // The SDK fetches ads over the network; here every answer only waits for the main looper,
        // so callbacks come once a test idles it.
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /**
     * Initialises; the listener hears that it is done.
     */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        later(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }

    /**
     * Sets the request configuration, which a stand-in has no use for.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
