/*
 * Plain text row for the same multi-type list, reporting view type 0.
 */
package app.download.ui2;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TextItem implements MultiItemEntity {
    public String text;

    public TextItem(String text) {
        this.text = text;
    }

    @Override
    public int getItemType() {
        // Must differ from DownloadItem's 1 so the adapter picks a separate layout.
        return 0;
    }
}
