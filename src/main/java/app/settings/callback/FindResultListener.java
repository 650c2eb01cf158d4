package app.settings.callback;

/**
 * Results can arrive before counting ends, so treat numberOfMatches as final only when
 * isDoneCounting is true.
 */
public interface FindResultListener {
    /**
     * Receive result of finding matches
     *
     * @param activeMatchOrdinal the zero-based ordinal of the currently selected match
     * @param numberOfMatches    how many matches have been found
     * @param isDoneCounting     whether the find operation has actually completed
     */
    void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting);
}
