// Stand-in for the mobile ads SDK (its short names, as App and AdManager call it), which no
// registry here serves and which is not rebuilt. It serves no ads; see MobileAds.
package a4;

/**
 * Native ad options, made by new b_2.a_2().c(ratio).a().
 */
public class b_2 {
    public static class a_2 {
        public a_2 c(int mediaAspectRatio) {
            return this;
        }

        public b_2 a() {
            return new b_2();
        }
    }
}
