package scroll;

/**
 * percentage is how far down the pull is: 0 at the top, 1 at the bottom.
 */
public interface ZipperScrollListener {
    /**
     * Called once when a drag starts on the pull, before any onScrolling.
     */
    void onScrollStarted();

    void onScrolling(float percentage);

    /**
     * Called on both up and cancel with the last progress; animations report through none of
     * these.
     */
    void onScrollFinished(float percentage);
}
