/*
 * Declares the operations context menu items trigger: copying text, opening links or images,
 * saving images and marking ads.
 */
package app.contextmenu;

public interface ContextMenuActions {
    void copyToClipboard(String text);

    void openInBackgroundTab(String url);

    void openInNewTab(String url);

    void openImage(String imageUrl, String title);

    void markAsAd(String url, String type, long contentId);

    void saveImage(String imageUrl, String title);
}
