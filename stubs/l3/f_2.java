// Stand-in for the mobile ads SDK (its short names, as App and AdManager call it), which no
// registry here serves and which is not rebuilt. It serves no ads; see MobileAds.
package l3;

/**
 * An ad request, made by new f_2.a_2().c().
 */
public class f_2 {
    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
