/*
 * Wraps a DownloadInfo as a list row for a multi-type adapter, reporting view type 1.
 */
package app.download.ui2;

import com.tellalin.tools.downloader.db.DownloadInfo;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DownloadItem implements MultiItemEntity {
    public final DownloadInfo info;

    public DownloadItem(DownloadInfo info) {
        this.info = info;
    }

    public DownloadInfo getInfo() {
        return info;
    }

    @Override
    public int getItemType() {
        // Distinguishes download rows from text rows, which report 0.
        return 1;
    }
}
