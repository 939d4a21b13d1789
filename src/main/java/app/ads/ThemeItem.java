package app.ads;

/**
 * One app of the more-apps list: from the feed, with an image URL, or built in, with a bundled
 * image. link is the app's store id.
 */
public class ThemeItem {
    public String title;
    public String description;
    public String imageUrl;
    /**
     * 0 unless set, as builtIn does; feed items carry imageUrl instead.
     */
    public int imageRes;
    public String link;

    public ThemeItem(String title, String imageUrl, String link, String description) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.link = link;
        this.description = description;
    }
}
