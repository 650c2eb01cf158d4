/*
 * Group header row for the history list: it holds a title and the HistoryItem rows added under it,
 * and reports type 0 and level 0 as a top-level expandable row.
 */
package history.view;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HistoryHeader extends AbstractExpandableItem<HistoryItem> implements MultiItemEntity {

    public String title;

    public HistoryHeader(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
