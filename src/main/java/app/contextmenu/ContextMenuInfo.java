/*
 * Holds a fixed snapshot of what was long-pressed, plus two flags worked out at construction:
 * whether link text is present and whether the type code marks an image.
 */
package app.contextmenu;

import android.text.TextUtils;

public class ContextMenuInfo {
    public final boolean hasLinkUrl;
    public final String title;
    public final String linkText;
    public final String linkUrl;
    public final String imageUrl;
    public final boolean isImage;
    public final String source;

    public ContextMenuInfo(int type, String title, String linkText, String linkUrl,
                           String defalt, String imageUrl, String source) {
        this.title = title;
        this.linkText = linkText;
        this.linkUrl = linkUrl;
        this.source = source;
        this.imageUrl = imageUrl;
        // The flag comes from linkText, not linkUrl, so a link with empty text counts as having no
        // link.
        this.hasLinkUrl = !TextUtils.isEmpty(linkText);
        // Only type 1 counts as an image; any other value gives false.
        this.isImage = type == 1;
    }

    public static ContextMenuInfo create(int type, String title, String linkText, String linkUrl,
                                         String defalt, String imageUrl, String source) {
        return new ContextMenuInfo(type, title, linkText, linkUrl, defalt, imageUrl, source);
    }

    public boolean hasLinkUrl() {
        return hasLinkUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the field filled from the linkText argument, while getLinkText below returns the one
     * filled from linkUrl.
     */
    public String getLinkUrl() {
        return linkText;
    }

    public String getLinkText() {
        return linkUrl;
    }

    public boolean isImage() {
        return this.isImage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSource() {
        return this.source;
    }
}
