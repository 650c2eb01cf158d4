/*
 * Receives the suggestions found for a query, together with that query.
 */
package search.suggest;

import java.util.List;

public interface SuggestCallback {

    void onSuggestions(String query, List<SuggestItem> suggestions);

}
