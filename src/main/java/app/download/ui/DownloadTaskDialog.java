/*
 * Builds a download task from a web page's request details and hands it to the DownloadManager
 * singleton. showDialog is the entry point. When the "ask on new task" setting is on,
 * inflateDialog fills a bottom sheet and the Download button enqueues through createTask;
 * otherwise bindTaskInfo enqueues at once. Both paths store the request values in the public
 * fields and then run submitDownloadTask. That method reads those fields, adjusts fileName, sets
 * savePath, enqueues, and may show a snackbar.
 */
package app.download.ui;

import app.download.settings.DownloadConfig;
import app.download.helper2.DownloadFileUtils;
import app.download.helper2.DownloadNavigator;
import app.common.util.FileOpener;
import app.common.util.FileUtils;
import app.common.util.SizeFormatter;
import app.ui.dialog.BottomDialog;
import downloader.core.DownloadInfoBuilder;
import downloader.core.DownloadManager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.tellalin.browser.downloadprovider.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;

public class DownloadTaskDialog {
    public BottomDialog bottomView;
    public View contentView;
    public AppCompatEditText fileNameInput;
    public AppCompatEditText savePathInput;
    public MaterialButton downloadButton;
    public AppCompatTextView copyLinkView;
    public AppCompatTextView sizeInfoView;

    public final Context context;
    public String url;
    public String fallbackName;
    public String pageTitle;
    public String cookies;
    public String contentDisposition;
    /**
     * Starts as the given or guessed name, then submitDownloadTask rewrites it in place.
     */
    public String fileName;
    public String downloadDir;
    public String sizeText;
    /**
     * Result of getUniqueFileName, set on every submit; it is passed to the builder as the file
     * name, while downloadDir goes in as the save path.
     */
    public String savePath;

    public DownloadTaskDialog(Context context) {
        this.context = context;
    }

    /**
     * Path taken when no confirmation is asked. It stores the request values and enqueues straight
     * away, so contentSize is not used here.
     */
    public final void bindTaskInfo(String url, String pageTitle, String cookies, String userAgent, String mimeType, long contentSize,
                              String contentDisposition, String fallbackName, String fileName) {

        this.url = url;
        this.fallbackName = fallbackName;
        this.pageTitle = pageTitle;
        this.cookies = cookies;
        this.contentDisposition = contentDisposition;

        // 支持预设文件名
        // 如果文件名未提供，则由 URL 或 MIME 类型猜测
        if (TextUtils.isEmpty(fileName)) {
            // An empty or null fileName falls back to a name guessed from url, userAgent and
            // mimeType.
            this.fileName = DownloadFileUtils.guessFileName(url, userAgent, mimeType);
        } else {
            this.fileName = fileName;
        }

        // The directory is read from settings at call time, so it must be set before
        // submitDownloadTask uses it.
        this.downloadDir = DownloadConfig.getInstance().getPath();
        submitDownloadTask();
    }

    /**
     * Needs the view fields already found by inflateDialog; any of them still null would throw
     * here.
     */
    public final void setClickListeners() {
        View.OnClickListener onClickListener = this::onViewClicked;
        savePathInput.setOnClickListener(onClickListener);
        downloadButton.setOnClickListener(onClickListener);
        copyLinkView.setOnClickListener(onClickListener);
    }

    private void onViewClicked(final View view) {
        // The path field is only display text; the Download branch rereads the directory from
        // settings and ignores what this field shows.
        if (view == savePathInput) {
            // clicks on the save path field are ignored
        } else if (view == downloadButton) {
            // 开始下载
            this.downloadDir = DownloadConfig.getInstance().getPath();
            // The user's edited name replaces the stored one; an empty name flags the field and
            // keeps the dialog open.
            this.fileName = fileNameInput.getText().toString();
            if (TextUtils.isEmpty(this.fileName)) {
                fileNameInput.setError(context.getString(R.string.download_hint_empty_file_name));
                return;
            }
            createTask();
            bottomView.dismiss();
        } else if (view == copyLinkView) {
            FileOpener.copyText(context, url, true);

        }
    }

    /**
     * Exceptions from building or enqueuing are printed and dropped, so the dialog is still
     * dismissed afterwards.
     */
    public final void createTask() {
        try {
            submitDownloadTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void submitDownloadTask() {
        // The check is case-sensitive, and the flag is computed before renaming, so the builder is
        // still told the source is a playlist once the name ends in .mp4. For "video.m3u8" the
        // name becomes removeExtension's result plus ".mp4".
        boolean m3u8 = fileName.endsWith(".m3u8") || fileName.endsWith(".m3u");
        if (m3u8) {
            // M3u8文件强制转换为mp4
            this.fileName = FileUtils.removeExtension(fileName) + ".mp4";
        }
        // 移除非法字符
        this.fileName = FileUtils.sanitizeFileName(fileName);
        // 获取唯一的文件名
        this.savePath = DownloadFileUtils.getUniqueFileName(downloadDir, fileName);

        // Every request field is copied from instance state, so bindTaskInfo or the dialog must
        // have set them first.
        final DownloadInfoBuilder builder = new DownloadInfoBuilder();
        builder.setUrl(url);
        builder.setIsM3u8(m3u8);
        builder.setFileName(savePath);
        builder.setSavePath(downloadDir);
        builder.setUserAgent(pageTitle);
        builder.setCookie(cookies);
        builder.setReferer(contentDisposition);
        // A web URL is set only when contentDisposition is empty.
        if (TextUtils.isEmpty(contentDisposition)) {
            builder.setWebUrl(fallbackName);
        }
        DownloadManager.getInstance().enqueue(builder);
        showAddTaskSnackbar();
    }

    /**
     * Does nothing unless the context is an Activity that is not finishing and download tips are
     * enabled in settings.
     */
    public final void showAddTaskSnackbar() {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity)context;

        if (activity.isFinishing()) return;
        if (DownloadConfig.getInstance().isDownloadTips()) {
            // The anchor must exist in the activity's layout; its action opens the download
            // manager screen.
            final Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.snack_bar_anchor_stub), R.string.download_hint_add_task, Snackbar.LENGTH_SHORT);
            snackbar.setAction(R.string.download_hint_click_view, v -> {
                DownloadNavigator.openDownloadManager(activity, 0);
            });
            snackbar.show();
        }
    }

    /**
     * Any exception from either path is printed and swallowed, so a failed request shows nothing
     * to the user.
     */
    public void showDialog(String url, String pageTitle, String cookies, String userAgent, String mimeType, long contentSize,
                           String contentDisposition, String fallbackName, String fileName) {
        try {
            if (DownloadConfig.getInstance().isAskNewTask()) {
                inflateDialog(url, pageTitle, cookies, userAgent, mimeType, contentSize, contentDisposition, fallbackName, fileName);
            } else {
                // 不显示Dialog
                bindTaskInfo(url, pageTitle, cookies, userAgent, mimeType, contentSize, contentDisposition, fallbackName, fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds views, then wires listeners, then stores the request values and shows the sheet;
     * nothing is enqueued until the Download button is pressed.
     */
    public final void inflateDialog(String url, String pageTitle, String cookies, String userAgent, String mimeType, long contentSize,
                               String contentDisposition, String fallbackName, String fileName) {
        try {
            contentView = LayoutInflater.from(context).inflate(R.layout.view_web_download, null);
            fileNameInput = contentView.findViewById(R.id.filename);
            savePathInput = contentView.findViewById(R.id.savepath);
            sizeInfoView = contentView.findViewById(R.id.size_info);
            downloadButton = contentView.findViewById(R.id.download);
            copyLinkView = contentView.findViewById(R.id.download_copy_link);
            // The sheet is created before setClickListeners so that the Download handler can
            // dismiss it.
            bottomView = new BottomDialog(context, R.style.BottomViewTheme_Default, contentView);
            setClickListeners();

            this.url = url;
            this.fallbackName = fallbackName;
            this.pageTitle = pageTitle;
            this.cookies = cookies;
            this.contentDisposition = contentDisposition;

            // 如果文件名未提供，则由 URL 或 MIME 类型猜测
            if (TextUtils.isEmpty(fileName)) {
                this.fileName = DownloadFileUtils.guessFileName(url, userAgent, mimeType);
            } else {
                this.fileName = fileName;
            }
            this.downloadDir = DownloadConfig.getInstance().getPath();

            // 显示文件大小
            if (contentSize > 0) {
                // Only a positive contentSize is shown; zero or a negative size leaves the size
                // view as the layout defines it.
                this.sizeText = SizeFormatter.formatSizeDefault(context, contentSize);
                sizeInfoView.setVisibility(View.VISIBLE);
                sizeInfoView.setText(context.getString(R.string.download_size) + sizeText);
            }
            // The name shown is the unsanitized one; sanitizing and making it unique happen only
            // on submit.
            fileNameInput.setText(this.fileName);
            savePathInput.setText(this.downloadDir);
            bottomView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
