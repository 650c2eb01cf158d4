/*
 * Receives the id of the clicked menu entry.
 */
package app.ui.menu;

public interface OnMenuItemClickListener {
    void onItemClick(int id);
}
