// Stand-in for the mobile ads SDK (its short names, as App and AdManager call it), which no
// registry here serves and which is not rebuilt. It serves no ads; see MobileAds.
package l3;

/**
 * A load error.
 */
public class l_2 extends a_2 {
    public l_2(String message) {
        super(message);
    }
}
