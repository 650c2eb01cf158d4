package app.news.ui.channel;

/**
 * A row that shows when ChannelItemTouchCallback picks it up for a drag and when it lets it go.
 */
public interface ItemTouchViewHolder {
    void onItemSelected();

    void onItemClear();
}
