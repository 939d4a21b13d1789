// Stand-in for the mobile ads SDK (its short names, as App and AdManager call it), which no
// registry here serves and which is not rebuilt. It serves no ads; see MobileAds.
package l3;

/**
 * An ad error; c() is its message.
 */
public class a_2 {
    final String message;

    public a_2(String message) {
        this.message = message;
    }

    public String c() {
        return message;
    }
}
