package app.settings.callback;

/**
 * Both new and previous positions are passed, so a vertical delta is t - oldt.
 */
public interface ScrollListener {

    /**
     * Called when scroll position changes
     *
     * @param l    current horizontal scroll position
     * @param t    current vertical scroll position
     * @param oldl previous horizontal scroll position
     * @param oldt previous vertical scroll position
     */
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
