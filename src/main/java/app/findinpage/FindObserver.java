package app.findinpage;

/**
 * receives show and hide events of the find in page toolbar
 */
public class FindObserver {

    /**
     * Both callbacks do nothing, so subclasses override only the events they care about.
     */
    public void onFindShown() {
    }

    public void onFindHidden() {
    }

}
