/*
 * Callback for reordering channels after a drag between two adapter positions.
 */
package app.news.ui.channel;

public interface ChannelMoveListener {
    void onItemMoved(int from, int to);
}
