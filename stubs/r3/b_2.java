// Stand-in for the mobile ads SDK (its short names, as App and AdManager call it), which no
// registry here serves and which is not rebuilt. It serves no ads; see MobileAds.
package r3;

/**
 * The initialisation status.
 */
public class b_2 {
}
