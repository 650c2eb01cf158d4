/*
 * A single history row: the id, title and URL come from the stored record, and the favicon is
 * decoded from bytes. Item type 1 sets it apart from headers.
 */
package history.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HistoryItem implements MultiItemEntity {

    public long id;
    public String title;
    public String url;
    public Bitmap favicon;
    /**
     * The fragment uses this as the adapter index when the row is deleted from its popup menu.
     */
    public int position;

    public HistoryItem (long id, String title, String url, byte[] icon) {
        this.id = id;
        this.title = title;
        this.url = url;
        // Missing icon bytes, bytes that can't be decoded, or running out of memory while decoding
        // all leave favicon null.
        if (icon != null) {
            try {
                this.favicon = BitmapFactory.decodeByteArray(icon, 0, icon.length);
            } catch (OutOfMemoryError e) {
            }
        }
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
