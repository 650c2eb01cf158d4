/*
 * Runs a browser's two overlay menus, a popup menu and a tools menu. Each is created on first use
 * inside its own container view, and it counts as shown or hidden by that container's visibility.
 * Item clicks reach the two inner listener classes. Each listener reads the current tab from the
 * tab manager, acts on that tab, the shared web and UI settings or the host callbacks, and then
 * logs an analytics label. Saving a page runs from a storage permission check, to printing the
 * WebView to a PDF, to recording an offline page. The four animations are loaded only by
 * showPopupMenu, and showToolsMenu reuses them, so the popup menu is expected to be shown before
 * the tools menu, as the toolbox item does.
 */
package app.browser.ui.menu;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.print.PrintHelper;
import app.browser.core.bookmark.BookmarkActions;
import app.settings.WebSettingsManager;
import app.tabs.observer.TabManager;
import app.tab.core.Tab;
import app.core.data.settings.DataManager;
import app.settings.ui.UiSettings;
import app.download.helper2.DownloadNavigator;
import app.download.helper2.DownloadFileUtils;
import app.common.util.BitmapUtils;
import app.common.util.FileUtils;
import app.common.util.UrlUtils;
import app.common.util.ToastUtils;
import app.common.util.StoragePaths;
import app.analytics.AnalyticsHelper;
import app.dispatch.MainThreadRunner;
import app.dispatch.Envelope;
import app.share.dialog.ShareDialog;
import app.ui.menu.OnMenuItemClickListener;
import app.ui.permission.CameraPermissionDialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.tellalin.browser.core.impl.settings.IWebSettings;
import com.tellalin.browser.database.OfflinePage;
import com.tellalin.metabrowser.popupmenu.PopupMenu;
import com.tellalin.metabrowser.popupmenu.ToolsMenu;
import com.tellalin.metabrowser.settings.SettingsActivity;
import com.tellalin.metabrowser.settings.adblock.AdblockSettingsActivity;
import com.tellalin.metabrowser.settings.privacy.PrivacySettingsActivity;
import com.google.android.material.snackbar.Snackbar;
import com.tellalin.metabrowser.R;
import app.ui.menu.OnMenuItemClickListener;

import java.io.File;

/**
 * 管理popup菜单和tools菜单
 */
public class MenuController {

    /**
     * Used for resources, dialogs and starting screens; savePageAsPdf can only request the storage
     * permission when this is an Activity.
     */
    public final Context context;
    public final TabManager tabManager;
    /**
     * Host callbacks for the actions this controller cannot do itself: leaving the app,
     * find-in-page and switching fullscreen.
     */
    public final BrowserActions actions;
    /**
     * Parent of the popup menu; its visibility is the menu's shown state, and a click on it hides
     * the menu.
     */
    public final ViewGroup popupContainer;
    public final ViewGroup toolsContainer;
    /**
     * Both settings objects are fetched once in the constructor from their singletons and kept for
     * the controller's lifetime.
     */
    public final UiSettings uiSettings;
    public final IWebSettings webSettings;

    /**
     * Null until the first showPopupMenu call; the same is true of toolsMenu and showToolsMenu.
     */
    public PopupMenu popupMenu;
    public ToolsMenu toolsMenu;

    /**
     * The enter and exit animations are all loaded together on the first showPopupMenu call and
     * are shared by both menus.
     */
    public Animation enterContainerAnim;
    public Animation enterMenuAnim;
    public Animation exitContainerAnim;
    public Animation exitMenuAnim;

    /**
     * Implemented by the host screen; ToolsItemListener passes the new fullscreen state to
     * setFullscreen.
     */
    public interface BrowserActions {
        void exitApp();

        void findInPage();

        void setFullscreen(boolean load);
    }

    public MenuController(final Context context, final TabManager tabManager, final ViewGroup popupCon,
                          final ViewGroup toolsCon, final BrowserActions actions) {
        this.context = context;
        this.tabManager = tabManager;
        this.popupContainer = popupCon;
        this.toolsContainer = toolsCon;
        this.actions = actions;
        // A single listener serves both containers; onContainerClick tells them apart by comparing
        // view identity.
        View.OnClickListener onClickListener = this::onContainerClick;
        this.uiSettings = DataManager.getInstance().getUiSettings();
        this.webSettings = WebSettingsManager.getInstance().getWebSettings();

        popupContainer.setOnClickListener(onClickListener);
        toolsContainer.setOnClickListener(onClickListener);
    }

    private void onContainerClick(final View view) {
        if (view == popupContainer) {
            hidePopupMenu(true);
        } else if (view == toolsContainer) {
            hideToolsMenu(true);
        }
    }

    /**
     * Does nothing unless the container is shown. When shouldAnimate is true, popupMenu and
     * exitMenuAnim must already exist, which showPopupMenu guarantees once the container has been
     * made visible.
     */
    public void hidePopupMenu(final boolean shouldAnimate) {
        if (popupContainer.isShown()) {
            if (shouldAnimate) {
                popupMenu.startAnimation(exitMenuAnim);
                popupContainer.startAnimation(exitContainerAnim);
            }
            popupContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Same as hidePopupMenu, but the exit animations used here are the ones loaded by
     * showPopupMenu.
     */
    public void hideToolsMenu(final boolean shouldAnimate) {
        if (toolsContainer.isShown()) {
            if (shouldAnimate) {
                toolsMenu.startAnimation(exitMenuAnim);
                toolsContainer.startAnimation(exitContainerAnim);
            }
            toolsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * isShown is true only when the container and all of its ancestors are visible and attached,
     * not just when its own visibility is VISIBLE.
     */
    public boolean isToolsMenuShown() {
        return toolsContainer.isShown();
    }

    public boolean isPopupMenuShown() {
        return popupContainer.isShown();
    }


    /**
     * If sanitizing throws, the unsanitized title is kept. Only a null title falls back to the
     * current time, so a null title with ".pdf" at time 1234 gives "1234.pdf".
     */
    public static String buildFileName(String title, final String ext) {
        try {
            title = FileUtils.sanitizeFileName(title);
        } catch (final Exception e) {
            e.printStackTrace();

        }
        return title != null ? title + ext : System.currentTimeMillis() + ext;
    }

    /**
     * Opens the download manager with argument 1; the downloads menu item passes 0 instead.
     */
    private void onOpenDownloads(final View view) {
        DownloadNavigator.openDownloadManager(context, 1);
    }

    /**
     * Print callback from savePageAsPdf. A failed print records nothing and shows nothing. The
     * title received is the unique file name, and the size is read from the written file at this
     * point.
     */
    private void saveOfflinePage(final String title, final String savePath, final Tab tab, final boolean ok) {
        if (ok) {
            // 将其添加到离线页面列表中
            final long size = new File(savePath).length();
            final OfflinePage offlinePage = new OfflinePage(null, title, savePath, size, System.currentTimeMillis(),
                    tab.getOriginalUrl());
            DataManager.getInstance().getConfigStore().saveOfflinePage(offlinePage);

            // 显示保存消息
            final Snackbar snackbar = Snackbar.make(popupContainer, R.string.saved_webpage, Snackbar.LENGTH_SHORT);
            snackbar.setAction(R.string.saved_open, (View view) -> onOpenDownloads(view));
            snackbar.show();
        }
    }

    /**
     * Passing false changes nothing and does not restore an earlier width. Only menus that already
     * exist are widened, so a menu created later keeps its own width.
     */
    public void showFullWidth(final boolean is) {
        if (is) {
            try {
                if (popupMenu != null) {
                    final ViewGroup.LayoutParams params = popupMenu.getLayoutParams();
                    // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the menu spans its container.
                    params.width = -1;
                    popupMenu.setLayoutParams(params);
                }
                if (toolsMenu != null) {
                    final ViewGroup.LayoutParams params = toolsMenu.getLayoutParams();
                    params.width = -1;
                    toolsMenu.setLayoutParams(params);
                }
            } catch (final Exception ignored) {
            }

        }
    }


    /**
     * Positions 0 and 1 map to the two blocking modes, in the same order showBlockImageDialog uses
     * for its preselection. Any other position leaves the mode unchanged but still posts the
     * envelope.
     */
    private boolean onBlockImageSelected(
            final MaterialDialog dialog, final View itemView, final int position, final CharSequence text) {
        if (position == 0) {
            webSettings.setBlockImageMode(IWebSettings.BlockImageMode.BlockImageMobileNet);
        } else if (position == 1) {
            webSettings.setBlockImageMode(IWebSettings.BlockImageMode.BlockImage);
        }
        // The same envelope is posted when the popup item switches blocking back to Default, so
        // every change of block mode sends it.
        MainThreadRunner.getInstance().post(new Envelope(261));
        return false;
    }

    /**
     * Does nothing when there is no current tab. Otherwise it saves the page as a PDF with a name
     * that is unique within the offline directory.
     */
    public final void savePageAsPdf() {
        final Tab tab = tabManager.getCurrentTab();
        if (tab == null) {
            return;
        }

        final String fileName = DownloadFileUtils.getUniqueFileName(StoragePaths.getOfflineDir(context),
                buildFileName(tab.getTitle(), ".pdf"));

        // The directory string and file name are joined with no separator, so getOfflineDir's
        // value must end with one.
        final String path = StoragePaths.getOfflineDir(context) + fileName;
        // The storage permission is checked at runtime only on API 23 and up; below that the print
        // path runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // With a non-Activity context and no permission, nothing is saved and the user is not
            // told.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // When a rationale should be shown, only the dialog appears and no permission
                // request is made in this call.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    CameraPermissionDialog.show(activity);
                } else {
                    // Records the pending save on the activity's own intent as action 3 with path
                    // and name, then requests the permission with request code 2; no file is
                    // written here.
                    final Intent intent = activity.getIntent();
                    intent.putExtra("action", 3);
                    intent.putExtra("filePath", path);
                    intent.putExtra("fileName", fileName);
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                }
            }

        } else {
            // tab.getDisplayView() must be a WebView, or this cast throws.
            PrintHelper.printWebViewToFile(context, (WebView) tab.getDisplayView(), path,
                    (boolean success) -> saveOfflinePage(fileName, path, tab, success));
        }
    }

    /**
     * Preselection stays -1, meaning no row is checked, when the mode is Default. Errors while
     * building or showing the dialog are only printed.
     */
    public final void showBlockImageDialog() {
        final String[] items = context.getResources().getStringArray(R.array.block_image_modes);
        int defaultSelection = -1;
        final IWebSettings.BlockImageMode currentMode = webSettings.getBlockImageMode();
        if (currentMode == IWebSettings.BlockImageMode.BlockImageMobileNet) {
            defaultSelection = 0;
        } else if (currentMode == IWebSettings.BlockImageMode.BlockImage) {
            defaultSelection = 1;
        }

        try {
            final MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            // Theme follows uiSettings' night mode, unlike the user agent dialog, which sets no
            // theme.
            builder.theme(uiSettings.isNightMode() ? Theme.DARK : Theme.LIGHT);
            builder.title(R.string.title_attention);
            builder.items(items);
            builder.itemsCallbackSingleChoice(defaultSelection, this::onBlockImageSelected);
            final MaterialDialog dialog = builder.build();
            dialog.show();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private boolean onUserAgentSelected(
            final MaterialDialog dialog, final View itemView, final int position, final CharSequence text) {
        // The position is the user agent index (getUserAgentIndex reads it back), an index into
        // R.array.text_zoom_modes and R.array.ua_value_array.
        webSettings.setUserAgentIndex(position);
        return true;
    }

    /**
     * Opens a single-choice dialog whose selection is stored by onUserAgentSelected.
     */
    public final void showUserAgentDialog() {
        final String[] items = context.getResources().getStringArray(R.array.text_zoom_modes);
        int defaultSelection = webSettings.getUserAgentIndex();
        // An out-of-range stored index falls back to the first row; for example, a stored 5 with
        // three items selects 0.
        if (defaultSelection < 0 || defaultSelection >= items.length) {
            defaultSelection = 0;
        }

        final MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.title_attention);
        builder.items(items);
        builder.content(R.string.refresh_related_settings_to_take_effect);
        builder.title(R.string.title_attention);
        builder.itemsCallbackSingleChoice(defaultSelection, this::onUserAgentSelected);
        builder.show();
    }

    /**
     * Flips the web settings' incognito flag and picks the toast text from the new state. It then
     * posts envelope 258 so other parts can react; the tools menu's incognito item calls it.
     */
    public final void toggleNightMode() {
        boolean nightMode = !webSettings.isIncognitoMode();
        webSettings.setIncognitoMode(nightMode);

        final int resid = nightMode ? R.string.enter_night_mode : R.string.exit_night_mode;
        ToastUtils.showToastResource(context, resid, Toast.LENGTH_LONG);

        MainThreadRunner.getInstance().post(new Envelope(258));

    }

    //显示popup menu
    public void showPopupMenu() {
        // The first call builds the menu, attaches its listener, adds it to the container and
        // loads the four shared animations.
        if (popupMenu == null) {
            popupMenu = new PopupMenu(context);
            popupMenu.setOnItemClickListener(new PopupItemListener());
            popupContainer.addView(popupMenu);
            enterContainerAnim = AnimationUtils.loadAnimation(context, R.anim.container_enter);
            enterMenuAnim = AnimationUtils.loadAnimation(context, R.anim.menu_enter);
            exitContainerAnim = AnimationUtils.loadAnimation(context, R.anim.container_exit);
            exitMenuAnim = AnimationUtils.loadAnimation(context, R.anim.menu_exit);
        }

        // With no current tab, both homepage and desktopMode stay false.
        final Tab tab = tabManager.getCurrentTab();
        boolean homepage = false;
        boolean desktopMode = false;
        if (tab != null) {
            homepage = tab.isHomepage();
            desktopMode = tab.isDesktopMode();
        }
        // Image blocking counts as on for any mode other than Default, so both blocking modes show
        // the same state.
        popupMenu.updateState(homepage, webSettings.getBlockImageMode() != IWebSettings.BlockImageMode.Default, desktopMode, webSettings.isIncognitoMode(), uiSettings.isFullscreen());
        // The animations start before the container becomes visible, so the first frame drawn is
        // already animated.
        popupContainer.startAnimation(enterContainerAnim);
        popupMenu.startAnimation(enterMenuAnim);
        popupContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Loads no animations; it uses the ones set by showPopupMenu.
     */
    public void showToolsMenu() {
        if (toolsMenu == null) {
            toolsMenu = new ToolsMenu(context);
            toolsMenu.setOnItemClickListener(new ToolsItemListener());
            toolsContainer.addView(toolsMenu);
        }

        // The tools menu gets the same state inputs as the popup menu.
        final Tab tab = tabManager.getCurrentTab();
        boolean homepage = false;
        boolean desktopMode = false;
        if (tab != null) {
            homepage = tab.isHomepage();
            desktopMode = tab.isDesktopMode();
        }
        toolsMenu.updateState(homepage, webSettings.getBlockImageMode() != IWebSettings.BlockImageMode.Default, desktopMode, webSettings.isIncognitoMode(), uiSettings.isFullscreen());
        toolsContainer.startAnimation(enterContainerAnim);
        toolsMenu.startAnimation(enterMenuAnim);
        toolsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Handles popup item clicks. With no current tab, every item is ignored: nothing runs, nothing
     * is logged and the popup stays open.
     */
    public class PopupItemListener implements OnMenuItemClickListener {

        public PopupItemListener() {
        }

        @Override
        public void onItemClick(final int id) {
            final Tab tab = tabManager.getCurrentTab();
            if (tab == null) {
                return;
            }
            String analyticsLabel = null;

            if (id == R.id.action_settings) {
                SettingsActivity.start(context);
                analyticsLabel = "settings";
            } else if (id == R.id.action_exit) {
                actions.exitApp();
                analyticsLabel = "exit";
            } else if (id == R.id.action_bookmarks) {
                // 0: 书签
                BookmarkActions.open(context, 0);
                analyticsLabel = "bookmark";
            } else if (id == R.id.action_add_bookmark) {
                // The bookmark is built from the tab's original URL, its title and its favicon.
                BookmarkActions.addBookmark(context, tab.getTitle(),
                        tab.getOriginalUrl(), tab.getFavicon());
                analyticsLabel = "add_bookmark";
            } else if (id == R.id.action_history) {
                // 1: 历史
                BookmarkActions.open(context, 1);
                analyticsLabel = "history";
            } else if (id == R.id.action_downloads) {
                DownloadNavigator.openDownloadManager(context, 0);
                analyticsLabel = "download";
            } else if (id == R.id.action_no_image) {
                // The item works as a toggle: if blocking is off, a dialog asks which mode to use;
                // if it is on, it is switched off at once.
                final IWebSettings.BlockImageMode mode = webSettings.getBlockImageMode();
                if (mode == IWebSettings.BlockImageMode.Default) {
                    showBlockImageDialog();
                } else {
                    webSettings.setBlockImageMode(IWebSettings.BlockImageMode.Default);
                    MainThreadRunner.getInstance().post(new Envelope(261));
                }
                analyticsLabel = "no_image";
            } else if (id == R.id.action_page_refresh) {
                tab.reload();
                analyticsLabel = "refresh";
            } else if (id == R.id.action_translate) {
                final String url = UrlUtils.getTranslateUrl(context);
                tab.runScript(url, true);
                analyticsLabel = "translate";
            } else if (id == R.id.action_request_desktop_site) {
                // Flips desktop mode and passes whether the tab is not the home page as the second
                // argument.
                final boolean notHomepage = !tab.isHomepage();
                tab.setDesktopMode(!tab.isDesktopMode(), notHomepage);
                analyticsLabel = "desktop_site";
            } else if (id == R.id.action_manage_adblock) {
                AdblockSettingsActivity.start(context);
                analyticsLabel = "adblock";
            } else if (id == R.id.action_toolbox) {
                showToolsMenu();
                analyticsLabel = "toolbox";
            } else if (id == R.id.action_share) {
                // Both branches build the same dialog; only its content differs.
                ShareDialog sharePopup;
                Bitmap bitmap = null;
                // On the home page, the share uses the app icon and fixed text instead of a
                // snapshot of the page.
                if (tab.isHomepage()) {
                    sharePopup = new ShareDialog(context, uiSettings.isNightMode());
                    try {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon,
                                null);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    sharePopup.setContent(context.getString(R.string.app_name),
                            "http://share.example", context.getString(R.string.share_content), bitmap);
                } else {
                    sharePopup = new ShareDialog(context, uiSettings.isNightMode());
                    // A page share uses a 120 by 120 RGB_565 snapshot of the tab's content view.
                    bitmap = BitmapUtils.captureView(tab.getContentView(), 120, 120, Bitmap.Config.RGB_565);
                    sharePopup.setContent(tab.getTitle(), tab.getOriginalUrl(), null, bitmap);
                }
                sharePopup.show();
                // This is a no-op unless the tools container is shown.
                hideToolsMenu(true);
                analyticsLabel = "share";
            }

            // Unknown ids leave the label null, so nothing is logged, but the popup is still
            // hidden below.
            if (analyticsLabel != null) {
                AnalyticsHelper.onEventWithLabel("popupmenu", analyticsLabel);
            }

            // Runs after every item when a tab exists, including toolbox, so the tools menu is
            // left on screen in place of the popup.
            hidePopupMenu(true);
        }
    }

    /**
     * Handles tools item clicks. Each handled item hides the tools menu itself; unknown ids leave
     * it open, and with no current tab nothing happens.
     */
    public class ToolsItemListener implements OnMenuItemClickListener {

        public ToolsItemListener() {
        }

        @Override
        public void onItemClick(final int id) {
            final Tab tab = tabManager.getCurrentTab();
            if (tab == null) {
                return;
            }
            String analyticsLabel = null;

            // The tools menu is hidden without animation so that the popup's enter animation is
            // the only one that plays.
            if (id == R.id.action_tools_back) {
                hideToolsMenu(false);
                showPopupMenu();
                analyticsLabel = "back";
            } else if (id == R.id.action_incognito) {
                toggleNightMode();
                hideToolsMenu(true);
                analyticsLabel = "incognito_mode";
            } else if (id == R.id.action_find_in_page) {
                actions.findInPage();
                hideToolsMenu(true);
                analyticsLabel = "find_in_page";
            } else if (id == R.id.action_request_desktop_site) {
                final boolean notHomepage = !tab.isHomepage();
                tab.setDesktopMode(!tab.isDesktopMode(), notHomepage);
                hideToolsMenu(true);
                analyticsLabel = "desktop_site";
            } else if (id == R.id.action_webpage_save) {
                savePageAsPdf();
                hideToolsMenu(true);
                analyticsLabel = "save_webpage";
            } else if (id == R.id.action_useragent) {
                showUserAgentDialog();
                hideToolsMenu(true);
                analyticsLabel = "useragent";
            } else if (id == R.id.action_clearbrowser) {
                PrivacySettingsActivity.showClearDataDialog(context, uiSettings);
                hideToolsMenu(true);
                analyticsLabel = "clear_data";
            } else if (id == R.id.action_private_zone) {
                // This item only closes the menu and logs its label.
                hideToolsMenu(true);
                analyticsLabel = "privacy_space";
            } else if (id == R.id.action_fullscreen) {
                // The new fullscreen state is stored in the UI settings and also passed to the
                // host, which applies it.
                final boolean fullscreen = !uiSettings.isFullscreen();
                uiSettings.setFullscreen(fullscreen);
                actions.setFullscreen(fullscreen);
                hideToolsMenu(true);
                analyticsLabel = "fullscreen";
            }

            // Both menus log under the same "popupmenu" event name and are told apart only by
            // their labels.
            if (analyticsLabel != null) {
                AnalyticsHelper.onEventWithLabel("popupmenu", analyticsLabel);
            }
        }
    }


}
