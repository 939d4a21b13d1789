// Stand-in for the mobile ads SDK (its short names, as App and AdManager call it), which no
// registry here serves and which is not rebuilt. It serves no ads; see MobileAds.
package l3;

/**
 * A full-screen ad's callback: b() dismissed, c(error) failed to show, e() shown.
 */
public class k_2 {
    public void b() {
    }

    public void c(a_2 error) {
    }

    public void e() {
    }
}
