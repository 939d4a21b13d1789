// Stand-in for the mobile ads SDK (its short names, as App and AdManager call it), which no
// registry here serves and which is not rebuilt. It serves no ads; see MobileAds.
package l3;

/**
 * A banner size; m is the one AdManager uses.
 */
public class g_2 {
    public static final g_2 m = new g_2();
}
