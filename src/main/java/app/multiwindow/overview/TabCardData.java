/*
 * Plain holder for one tab card's display state: title, URL, favicon, thumbnail and whether it is
 * the current tab. The adapter reads it through getters, and its fields are public and mutable.
 */
package app.multiwindow.overview;

import android.graphics.Bitmap;

public class TabCardData {

    public String url;
    public String title;
    public Bitmap icon;
    public Bitmap thumbnail;
    public boolean selected;

    /**
     * Takes title before url, the reverse of the field order.
     */
    public TabCardData(String title,String url, Bitmap icon, Bitmap thumbnail, boolean playingMedia,
                       boolean selected) {
        this.url = url;
        this.title = title;
        this.icon = icon;
        this.thumbnail = thumbnail;
        this.selected = selected;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }


    public boolean isSelected() {
        return selected;
    }
}
