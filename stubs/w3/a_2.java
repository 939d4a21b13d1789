// Stand-in for the mobile ads SDK (its short names, as App and AdManager call it), which no
// registry here serves and which is not rebuilt. It serves no ads; see MobileAds.
package w3;

/**
 * An interstitial ad.
 */
public abstract class a_2 {
}
