/*
 * Plain data for one menu row.
 */
package app.ui.menu;

public class MenuItem2 {
    public int iconRes;
    /**
     * Passed to the click listener.
     */
    public int id;
    public String title;

    public MenuItem2(int id, String title, int iconRes) {
        this.id = id;
        this.title = title;
        this.iconRes = iconRes;
    }
}
