/*
 * Shows a modal dialog that lists the detected variants of a page's video and lets the user pick
 * one, edit its title, then either queue a download or play it online. show() inflates the layout,
 * fills the header from the first item, and builds one QualityHolder row per item, probing the
 * size in the background for rows that have none. It then wires the click handlers and builds the
 * dialog. The selection lives in selectedItem and the holders array, which onItemClick keeps in
 * step, and every handler relies on show() having already set dialog and holders. onDownloadClick
 * turns the URL, title and extension into a unique file name, attaches the current tab's user
 * agent, referer and cookie, queues the task and shows a snackbar hint.
 */
package app.browser.core.engine.video.dialog;

import app.media.sniff.download.DownloadHelper;

import app.settings.WebSettingsManager;
import app.tabs.observer.TabManager;
import app.common.util.DisplayUtils;
import app.common.util.SizeFormatter;
import app.common.util.FileUtils;
import app.common.util.ImageLoader;
import app.common.util.MediaTypes;
import app.common.util.NetworkUtils;
import app.tab.model.MediaItem;
import app.tab.core.Tab;
import downloader.core.DownloadInfoBuilder;
import downloader.core.DownloadManager;
import app.download.helper2.DownloadFileUtils;
import app.download.helper2.DownloadNavigator;
import app.download.settings.DownloadConfig;
import app.ui.permission.CameraPermissionDialog;
import app.dispatch.Envelope;
import app.dispatch.MainThreadRunner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tellalin.browser.core.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class VideoSelectDialog {
    public final Context appContext;
    public final Activity activity;
    public final List<MediaItem> items;
    /**
     * Built only at the end of show(); the close, download and play-online handlers dismiss it, so
     * they assume show() ran fully.
     */
    public MaterialDialog dialog;
    /**
     * Starts as the first item in show() and is replaced by onItemClick; both action handlers
     * return without doing anything while it is null.
     */
    public MediaItem selectedItem;
    /**
     * Index x here matches index x in items, which is how onItemClick maps a clicked row back to
     * its MediaItem.
     */
    public QualityHolder[] holders;
    public LinearLayout listLayout;
    public MaterialButton playOnlineButton;
    public MaterialButton downloadButton;
    public AppCompatImageView thumbnailView;
    public AppCompatEditText titleEdit;
    public AppCompatTextView durationText;
    public AppCompatTextView networkInfoText;
    public AppCompatImageView closeButton;
    /**
     * 质量清晰度列表的item holder
     */
    public static class QualityHolder {
        public LinearLayout container;
        public AppCompatTextView qualityText;
        public AppCompatTextView sizeText;
        public boolean selected;
        public AppCompatImageView selectedIcon;
    }
    /**
     * The application context serves network info, image loading and size formatting, while the
     * activity is kept for inflating views, building the dialog and anchoring the snackbar.
     */
    public VideoSelectDialog(Activity activity, List<MediaItem> list) {
        this.appContext = activity.getApplicationContext();
        this.activity = activity;
        this.items = list;
    }
    public void show() {
        // Nothing is built in these cases, so dialog and holders stay null and no listener is
        // bound.
        if (activity == null || activity.isFinishing() || items == null || items.isEmpty()) {
            return;
        }

        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dlg_select_video, null);
        networkInfoText = linearLayout.findViewById(R.id.network_info);
        thumbnailView = linearLayout.findViewById(R.id.thumbnail);
        titleEdit = linearLayout.findViewById(R.id.title_edit);
        durationText = linearLayout.findViewById(R.id.duration);
        listLayout = linearLayout.findViewById(R.id.list_layout);
        closeButton = linearLayout.findViewById(R.id.close);
        playOnlineButton = linearLayout.findViewById(R.id.btn_play_online);
        downloadButton = linearLayout.findViewById(R.id.btn_download);

        // 加载数据
        networkInfoText.setText(NetworkUtils.getNetworkInfo(appContext));
        // The header shows the first item because that row starts out selected below.
        MediaItem mediaItem = items.get(0);
        ImageLoader.loadUrlTransformed(appContext, mediaItem.getImageUrl(), thumbnailView,
                DisplayUtils.dpToPx(appContext, 4f));
        titleEdit.setText(mediaItem.getTitle());
        // Puts the cursor at the end of the title so the user can append to it.
        titleEdit.setSelection(titleEdit.getText().length());
        durationText.setText(DownloadHelper.formatDuration(mediaItem.getDuration()));

        // 获取网络请求辅助信息
        TabManager controller = WebSettingsManager.getInstance().getVideoController();
        // Stays empty when there is no controller or current tab, in which case the cookie is
        // looked up for an empty URL.
        String currentPageUrl = "";
        String userAgent = "";
        if (controller != null) {
            Tab tab = controller.getCurrentTab();
            if (tab != null){
                userAgent = WebSettingsManager.getInstance().getWebSettings().getUserAgent();
                currentPageUrl = tab.getUrl();
            }
        }
        // The same user agent, page URL and cookie are handed to each size probe so it requests
        // the media the way the page did.
        String cookie = WebSettingsManager.getInstance().getContentFilter().filter(currentPageUrl);

        int size = items.size();
        // Rows are added to listLayout in item order, so the view order matches the holders order.
        holders = new QualityHolder[size];
        for (int x = 0; x < size; x++) {
            MediaItem item = items.get(x);
            QualityHolder holder = new QualityHolder();
            holders[x] = holder;
            LinearLayout line = (LinearLayout) LayoutInflater.from(activity)
                    .inflate(R.layout.view_video_download_dialog_item, null);
            holder.container = line;
            holder.qualityText = line.findViewById(R.id.quality);
            holder.sizeText = line.findViewById(R.id.size);
            holder.selectedIcon = line.findViewById(R.id.item_selected);
            listLayout.addView(line);

            // The first row is pre-selected to match selectedItem and the header filled in above.
            if (x == 0) {
                holder.selectedIcon.setImageResource(R.mipmap.video_item_radio_selected);
                selectedItem = item;
            } else {
                holder.selectedIcon.setImageResource(R.mipmap.video_item_radio_unselected);
            }

            holder.qualityText.setText(item.getType());
            String size1 = item.getSize();
            if (TextUtils.isEmpty(size1)) {
                // 大小未知时异步获取内容长度
                DownloadHelper.probeContentLength(item.getUrl(), userAgent,currentPageUrl,cookie, (length) -> updateItemSize(holder, item, length));
            } else {
                holder.sizeText.setText(size1);
            }
        }

        // Must come after the loop, because it attaches a listener to every holder's container.
        bindClickListeners();

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.backgroundColorRes(R.color.color_dialog_background);
        builder.customView(linearLayout, true);
        // Touching outside does not close it, so only the close, download and play-online buttons
        // dismiss it.
        builder.canceledOnTouchOutside(false);
        dialog = builder.build();
        dialog.show();
    }

    public final void bindClickListeners() {
        closeButton.setOnClickListener((v) -> onCloseClick(v));
        View.OnClickListener listener = (v) -> onItemClick(v);
        for (QualityHolder h: holders) {
            h.container.setOnClickListener(listener);
        }
        downloadButton.setOnClickListener((v) -> onDownloadClick(v));
        playOnlineButton.setOnClickListener((v) -> onPlayOnlineClick(v));
    }

    private void onCloseClick(View v) {
        dialog.dismiss();
    }

    /**
     * Finds the clicked row by comparing view references; every other row is marked unselected in
     * the same pass, so exactly one icon shows as selected.
     */
    private void onItemClick(View v) {
        for (int x = 0; x < holders.length; x++) {
            QualityHolder h = holders[x];
            if (h.container == v) {
                if (items == null || x >= items.size()) {
                    continue;
                }
                selectedItem = items.get(x);
                h.selected = true;
                h.selectedIcon.setImageResource(R.mipmap.video_item_radio_selected);
                // Picking a row resets the title to that item's title, which drops any edit the
                // user made.
                titleEdit.setText(selectedItem.getTitle());
                titleEdit.setSelection(titleEdit.getText().length());
                durationText.setText(DownloadHelper.formatDuration(selectedItem.getDuration()));
                ImageLoader.loadUrlTransformed(appContext, selectedItem.getImageUrl(), thumbnailView,
                        DisplayUtils.dpToPx(appContext, 4f));
            } else {
                h.selected = false;
                h.selectedIcon.setImageResource(R.mipmap.video_item_radio_unselected);
            }
        }
    }

    private void onDownloadClick(View v) {
        if (selectedItem == null) {
            return;
        }
        // The dialog closes before any checks below, so a failed permission check leaves nothing
        // on screen.
        dialog.dismiss();

        // Read again at click time instead of reusing show()'s values, so they follow whatever tab
        // is current when the user confirms.
        String currentPageUrl = "";
        String userAgent = "";
        TabManager controller = WebSettingsManager.getInstance().getVideoController();
        if (controller != null) {
            Tab tab = controller.getCurrentTab();
            if (tab != null){
                userAgent = WebSettingsManager.getInstance().getWebSettings().getUserAgent();
                currentPageUrl = tab.getUrl();
            }
        }
        String cookie = WebSettingsManager.getInstance().getContentFilter().filter(currentPageUrl);

        String url = selectedItem.getUrl();
        // 1. 推断文件名
        String fileName = DownloadFileUtils.guessFileName(url, null, null);
        String extension = FileUtils.getExtension(fileName);
        // 2. 如果文件名没有知道扩展类型，则强制指定为mp4
        if (!MediaTypes.isVideo(null, extension)) {
            String baseName = FileUtils.removeExtension(fileName);
            fileName = baseName + ".mp4";
            extension = "mp4";
        }
        // m3u8文件命名为mp4
        boolean isM3u8 = MediaTypes.isHls(extension) || "m3u8".equals(selectedItem.getType());

        // 3. 重命名文件, 用户可选择的内容合并到文件名，主要视频标题
        String selectedFileName = "" + titleEdit.getText();
        if (!TextUtils.isEmpty(selectedFileName)) {
            fileName = selectedFileName;
        }
        // Only names not ending in ".mp4" or in the media extension get an extension appended. For
        // example, the title "Clip" with extension "webm" becomes "Clip.webm".
        if (!fileName.endsWith(".mp4") && !fileName.endsWith("." + extension)) {
            if (extension != null && extension.length() > 0) {
                fileName = fileName + '.' + extension;
            } else {
                fileName = fileName + ".mp4";
            }
        }
        // 处理文件名中的非法字符
        final String savePath = DownloadConfig.getInstance().getPath();
        // Sanitising runs after the extension has been added, so the extension passes through it
        // too.
        fileName = FileUtils.sanitizeFileName(fileName);

        // HLS downloads are always saved under ".mp4"; for example, "Clip.m3u8" becomes
        // "Clip.mp4".
        if (isM3u8) {
            String baseName = FileUtils.removeExtension(fileName);
            fileName = baseName + ".mp4";
        }

        // 处理覆盖情况
        fileName = DownloadFileUtils.getUniqueFileName(savePath, fileName);

        // The dialog is already dismissed at this point; without storage access nothing is queued.
        if (!CameraPermissionDialog.checkPermission(activity)) {
            return;
        }
        // 创建下载任务
        DownloadInfoBuilder info = new DownloadInfoBuilder();
        // The task carries the page's user agent, cookie and page URL as referer, matching the
        // headers used for the size probes.
        info.setUrl(url);
        info.setIsM3u8(isM3u8);
        info.setFileName(fileName);
        info.setSavePath(savePath);
        info.setUserAgent(userAgent);
        info.setCookie(cookie);
        info.setReferer(currentPageUrl);
        DownloadManager.getInstance().enqueue(info);
        // The hint is shown only after the task has been enqueued; the event below is posted
        // afterwards either way.
        showDownloadHint();
        // 发送事件通知
        MainThreadRunner.getInstance().post(new Envelope(1287));
    }

    /**
     * Storing the formatted size on the item means a later dialog built from the same item shows
     * it directly and skips the probe.
     */
    private void updateItemSize(QualityHolder h, MediaItem item, long length) {
        String hSize = SizeFormatter.formatSizeDefault(appContext, length);
        h.sizeText.setText(hSize);
        item.setSize(hSize);
    }

    private void onPlayOnlineClick(View v) {
        if (selectedItem == null) {
            return;
        }
        dialog.dismiss();
        // Playback uses the selected item's current title and URL, not the text in the title
        // field.
        DownloadFileUtils.openMedia(appContext, selectedItem.getTitle(), selectedItem.getUrl(), false);
    }

    private void onSnackViewClick(final View view) {
        // The clicked view is ignored; this always opens the download manager screen with argument
        // 0.
        DownloadNavigator.openDownloadManager(activity, 0);
    }
    /**
     * 显示下载任务提示，在此使用snackbar来完成
     */
    public final void showDownloadHint() {
        // The download is already queued at this point; this only skips the snackbar when the
        // activity is finishing or download tips are turned off.
        if (activity.isFinishing() || !DownloadConfig.getInstance().isDownloadTips()) {
            return;
        }
        // The snackbar is anchored to a view looked up by id in the activity's own layout, not in
        // the dialog.
        View contentView = activity.findViewById(R.id.snack_bar_anchor_stub);
        Snackbar snackbar = Snackbar.make(contentView, R.string.download_hint_add_task,
                Snackbar.LENGTH_SHORT);
        // The action button opens the download manager through onSnackViewClick.
        snackbar.setAction(R.string.download_hint_click_view, (view) -> onSnackViewClick(view));
        snackbar.show();
    }
}
