// Stand-in for the mobile ads SDK, which no registry here serves and which is not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * A native ad loader, built by AdLoader.Builder.
 */
public class AdLoader {
    NativeAd.OnNativeAdLoadedListener onLoaded;
    AdListener listener;

    public static class Builder {
        final AdLoader loader = new AdLoader();

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onLoaded) {
            loader.onLoaded = onLoaded;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            loader.listener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return loader;
        }
    }

    public void loadAd(AdRequest request) {
        // Fails with "No fill." unless a test handed a NativeAd, where the SDK requests an ad over
        // the network.
        MobileAds.answer(NativeAd.class, onLoaded::onNativeAdLoaded, () -> listener.onAdFailedToLoad(new LoadAdError("No fill.")));
    }
}
