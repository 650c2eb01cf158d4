/*
 * Contract for an asynchronous suggestion source: start a lookup for a query, or cancel the
 * pending one.
 */
package search.suggest;

public interface SuggestProvider {

    void requestSuggestions(final String query, SuggestCallback callback);

    void cancel();

}
