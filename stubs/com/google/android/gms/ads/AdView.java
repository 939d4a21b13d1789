// Stand-in for the mobile ads SDK, which no registry here serves and which is not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A banner view: loadAd fails to its listener, destroy forgets the listener.
 */
public class AdView {
    /**
     * Unlike the SDK's AdView, this is not a View and cannot go in a layout.
     */
    AdListener listener;

    public AdView(Context context) {
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.later(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(new LoadAdError("No fill."));
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
