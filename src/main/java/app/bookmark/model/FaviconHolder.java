/*
 * Constructing it decodes a non-null image byte array with BitmapFactory; id, url and title are
 * accepted as arguments.
 */
package app.bookmark.model;

import android.graphics.BitmapFactory;

public class FaviconHolder {

    public FaviconHolder(long id, String url, String title, byte[] image) {
        super();

        // 仅解码图片，结果未保存
        if (image != null) {
            BitmapFactory.decodeByteArray(image, 0, image.length);
        }
    }
}
