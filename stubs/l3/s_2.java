// Stand-in for the mobile ads SDK (its short names, as App and AdManager call it), which no
// registry here serves and which is not rebuilt. It serves no ads; see MobileAds.
package l3;

import java.util.List;

/**
 * A request configuration, made by new s_2.a_2().b(testDeviceIds).a().
 */
public class s_2 {
    public static class a_2 {
        public a_2 b(List<String> testDeviceIds) {
            return this;
        }

        public s_2 a() {
            return new s_2();
        }
    }
}
