// Stand-in for the mobile ads SDK, which no registry here serves and which is not rebuilt.
package com.google.android.gms.ads;

/**
 * The SDK's click and impression callbacks are absent here.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
