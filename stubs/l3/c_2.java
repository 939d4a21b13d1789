// Stand-in for the mobile ads SDK (its short names, as App and AdManager call it), which no
// registry here serves and which is not rebuilt. It serves no ads; see MobileAds.
package l3;

/**
 * An ad listener: i() on load, e(error) on a failed load.
 */
public class c_2 {
    public void i() {
    }

    public void e(l_2 error) {
    }
}
