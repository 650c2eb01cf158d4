/*
 * Builds and shows a long-press context menu as a list dialog. show inflates a menu resource once,
 * filters it through updateMenuVisibility, and copies the visible titles and ids into a dialog. A
 * click is mapped back to its menu item by id and routed to onMenuItemSelected, which calls the
 * matching ContextMenuActions method. The menu, the stored content id and the menu info are state
 * shared between show and the click handler.
 */
package app.contextmenu;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.tellalin.browser.core.R;

import java.util.ArrayList;
import java.util.List;

public class ContextMenuPresenter {

    public final Activity activity;
    public Menu menu;
    public long contentId;
    public ContextMenuInfo menuInfo;
    public ContextMenuActions actions;

    public ContextMenuPresenter(Activity activity, ContextMenuInfo info, ContextMenuActions actions) {
        this.activity = activity;
        this.menuInfo = info;
        this.actions = actions;
    }

    /**
     * Strips backslashes, double quotes and newlines, then trims; null or empty input gives an
     * empty string. For example a space, then a quoted a\b, then a newline, becomes ab.
     */
    public static String sanitize(String str) {
        if (!TextUtils.isEmpty(str)) {
            str = str.replace("\\", "");
            str = str.replace("\"", "");
            str = str.replace("\n", "");
            str = str.trim();
        } else {
            str = "";
        }
        return str;
    }

    /**
     * Finds the menu item whose id equals the clicked view's id, relying on the ids handed to
     * itemsIds in show; position and text are not used.
     */
    private void onItemClicked(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        int count = menu.size();
        for (int i = 0; i < count; i++) {
            MenuItem item = menu.getItem(i);
            if (item.getItemId() == itemView.getId()) {
                onMenuItemSelected(item, menuInfo);
            }
        }
    }

    /**
     * Link and image groups follow the info flags. With isAd set, an element that is both link and
     * image shows only the image ad item; otherwise the ad item of whichever group is visible is
     * shown. With isAd false, both ad items stay hidden, either directly or through their hidden
     * group.
     */
    public final void updateMenuVisibility(Menu menu, boolean isAd) {
        ContextMenuInfo info = menuInfo;
        final boolean anchor = info.hasLinkUrl();
        final boolean image = info.isImage();
        menu.setGroupVisible(R.id.contextmenu_group_anchor, anchor);
        menu.setGroupVisible(R.id.contextmenu_group_image, image);
        if (isAd) {
            if (anchor && image) {
                menu.findItem(R.id.contextmenu_mark_ad_anchor).setVisible(false);
                menu.findItem(R.id.contextmenu_mark_ad_image).setVisible(true);
            } else if (anchor) {
                menu.findItem(R.id.contextmenu_mark_ad_anchor).setVisible(true);
            } else if (image) {
                menu.findItem(R.id.contextmenu_mark_ad_image).setVisible(true);
            }
        } else {
            if (anchor) {
                menu.findItem(R.id.contextmenu_mark_ad_anchor).setVisible(false);
            }
            if (image) {
                menu.findItem(R.id.contextmenu_mark_ad_image).setVisible(false);
            }
        }
        // getLinkText returns the value passed as linkUrl; copy-link-text is hidden when that is
        // empty or the element is an image.
        if (TextUtils.isEmpty(info.getLinkText()) || info.isImage()) {
            menu.findItem(R.id.contextmenu_copy_link_text).setVisible(false);
        }
    }

    public void show(View anchor, boolean isDarkTheme, long positionX, long positionY,
                     boolean isAd) {
        // A finishing or destroyed activity cannot host a dialog, so the call is dropped.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // The vertical position is kept as the content id that is later passed to markAsAd.
        contentId = positionY;
        // The menu is inflated once per presenter; later calls reuse the same menu and filter it
        // again.
        if (menu == null) {
            PopupMenu popupMenu = new PopupMenu(activity, anchor);
            popupMenu.inflate(R.menu.ume_context_menu);
            menu = popupMenu.getMenu();
        }
        updateMenuVisibility(menu, isAd);

        int count = menu.size();
        List<CharSequence> titles = new ArrayList<>();
        final List<Integer> itemIds = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                titles.add(item.getTitle());
                itemIds.add(item.getItemId());
            }
        }
        int[] ids = new int[itemIds.size()];
        for (int i = 0, l = itemIds.size(); i < l; i++) {
            ids[i] = itemIds.get(i);
        }
        try {
            String source = menuInfo.getSource();
            // The title falls back to getLinkUrl when no source is given, and is left off if
            // sanitizing leaves it empty.
            source = TextUtils.isEmpty(source) ? menuInfo.getLinkUrl() : source;
            source = sanitize(source);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.theme(isDarkTheme ? Theme.DARK : Theme.LIGHT);
            builder.items(titles);
            builder.itemsIds(ids);
            builder.itemsCallback(this::onItemClicked);
            if (!TextUtils.isEmpty(source)) {
                builder.title(source);
                builder.titleGravity(GravityEnum.CENTER);
            }
            builder.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Always returns true. Share-image starts its own ImageShareTask rather than going through
     * actions, and the ad items pass "a" or "img" as the element type.
     */
    public final boolean onMenuItemSelected(MenuItem item, ContextMenuInfo info) {
        int resId = item.getItemId();
        if (resId == R.id.contextmenu_open_in_new_tab) {
            actions.openInNewTab(info.getLinkUrl());
        } else if (resId == R.id.contextmenu_open_in_background) {
            actions.openInBackgroundTab(info.getLinkUrl());
        } else if (resId == R.id.contextmenu_open_image) {
            actions.openImage(info.getImageUrl(), info.getTitle());
        } else if (resId == R.id.contextmenu_copy_link_address) {
            actions.copyToClipboard(info.getLinkUrl());
        } else if (resId == R.id.contextmenu_copy_link_text) {
            actions.copyToClipboard(info.getLinkText());
        } else if (resId == R.id.contextmenu_save_image) {
            actions.saveImage(info.getImageUrl(), info.getTitle());
        } else if (resId == R.id.contextmenu_share_image) {
            (new ImageShareTask(activity, info.getImageUrl())).share();
        } else if (resId == R.id.contextmenu_mark_ad_anchor) {
            actions.markAsAd(info.getLinkUrl(), "a", contentId);
        } else if (resId == R.id.contextmenu_mark_ad_image) {
            actions.markAsAd(info.getImageUrl(), "img", contentId);
        } else {
            assert false;
        }
        return true;
    }
}
