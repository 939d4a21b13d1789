// Stand-in for the mobile ads SDK (its short names, as App and AdManager call it), which no
// registry here serves and which is not rebuilt. It serves no ads; see MobileAds.
package r3;

/**
 * Hears a(status) once initialisation is done.
 */
public interface c_2 {
    void a(b_2 status);
}
