/*
 * Holds one suggestion: its text, an optional subtitle and an integer type that marks some items
 * as special.
 */
package search.suggest;

public class SuggestItem {

    public int type;

    public String text;

    public String subtitle;

    public SuggestItem(String text, String subtitle, int type) {
        this.text = text;
        this.type = type;
        this.subtitle = subtitle;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Types 1 and 2 count as special; items built from the HTTP suggest lookup use type 3.
     */
    public boolean isSpecialType() {
        return this.type == 1 || this.type == 2;
    }
}
