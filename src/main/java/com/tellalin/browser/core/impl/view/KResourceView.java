/*
 * Shows the media resources found on pages as a vertical list and lets the user open or download
 * each one. The constructor inflates the layout, then wires the toolbar and a RecyclerView with
 * its ResourceAdapter. The list stays empty until refreshData copies PendingDownloads.getPending()
 * into the adapter. Row taps and play-icon taps open the media through
 * DownloadFileUtils.openMedia, download-icon taps start DownloadUtils.downloadFile, and toolbar
 * taps go to the ResourceCallback set through setCallBack.
 */
package com.tellalin.browser.core.impl.view;

import com.app.common.video.model.VideoCover;
import app.common.util.ImageLoader;
import app.common.util.SizeFormatter;
import app.settings.WebSettingsManager;
import app.download.helper.DownloadUtils;
import app.tab.model.TabInfo;
import app.download.helper2.DownloadFileUtils;
import app.media.sniff.download.MediaFileUtils;
import app.media.sniff.download.PendingDownloads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.tellalin.browser.core.R;
import com.tellalin.commonview.recyclerview.FixedLinearLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class KResourceView extends LinearLayout  {

    /**
     * Created in setupRecyclerView during construction, and refreshData replaces its whole list.
     */
    public ResourceAdapter adapter;

    /**
     * Stays null until setCallBack is called, and toolbar taps are ignored while it is null.
     */
    public ResourceCallback callback;

    public KResourceView(Context context) {
        this(context, null);
    }

    public KResourceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KResourceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Inflation has to run before setupToolbar and setupRecyclerView, because both look up
        // child views by id and would get null before the layout exists.
        LayoutInflater.from(context).inflate(R.layout.view_resource_list, this);
        setBackgroundResource(R.color.color_dialog_background);
        setupToolbar();
        setupRecyclerView();
    }

    private void onToolbarClick(View v) {
        if (callback != null) {
            callback.onToolbarClick();
        }
    }

    /**
     * The adapter parameter hides the field, so the list is read through this.adapter. A position
     * outside the current list is ignored, and any exception from opening the media is printed,
     * not thrown.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            List<TabInfo> resources = this.adapter.getData();
            if (position >= 0 && position < resources.size()) {
                TabInfo resourceInfo = resources.get(position);
                DownloadFileUtils.openMedia(getContext(), resourceInfo.getUrl(),
                        resourceInfo.getMimeType(), resourceInfo.isAudio());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            List<TabInfo> resources = this.adapter.getData();
            if (position >= 0 && position < resources.size()) {
                TabInfo resourceInfo = resources.get(position);
                int viewId = view.getId();
                // One child-click listener handles both icons, and the clicked view's id picks the
                // action. Download passes the default user agent from the settings together with
                // the item's mime type, title, path, time, thumbnail and URL.
                if (viewId == R.id.icon_download) {
                    String ua = WebSettingsManager.getInstance().getWebSettings().getDefaultUserAgent();
                    DownloadUtils.downloadFile(getContext(), resourceInfo.getMimeType(), ua, resourceInfo.getTitle(), resourceInfo.getPath(), resourceInfo.getTime(), resourceInfo.getThumbnailUrl(), resourceInfo.getUrl());
                } else if (viewId == R.id.icon_play) {
                    DownloadFileUtils.openMedia(getContext(), resourceInfo.getUrl(),
                            resourceInfo.getMimeType(), resourceInfo.isAudio());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void setupRecyclerView() {
        // The RecyclerView must have the id android.R.id.list in view_resource_list.
        RecyclerView recyclerView = findViewById(android.R.id.list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new FixedLinearLayoutManager(getContext()));
        adapter = new ResourceAdapter(R.layout.item_resource);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        // Child clicks only reach this listener for views that convert registers with
        // addOnClickListener.
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    public final void setupToolbar() {
        View toolbar = findViewById(R.id.toolbar);
        AppCompatTextView title = findViewById(R.id.title);
        title.setText(R.string.download_video_sniffer);
        toolbar.setOnClickListener(v -> onToolbarClick(v));
    }


    public void refreshData() {
        List<TabInfo> resources = PendingDownloads.getPending();
        // This swaps in the full pending list each time rather than appending, so a resource that
        // is no longer pending drops out of the view.
        adapter.setNewData(resources);
    }

    public static class ResourceViewHolder extends BaseViewHolder {

        public AppCompatImageView fileTypeIcon;
        public AppCompatTextView titleView;
        public AppCompatTextView infoView;

        public ResourceViewHolder(View view) {
            super(view);
            fileTypeIcon = view.findViewById(R.id.icon_file_type);
            titleView = view.findViewById(R.id.title);
            infoView = view.findViewById(R.id.info);
            AppCompatImageView download = view.findViewById(R.id.icon_download);
            AppCompatImageView play = view.findViewById(R.id.icon_play);
        }
    }

    public static class ResourceAdapter extends BaseQuickAdapter<TabInfo, ResourceViewHolder> {

        public ResourceAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void convert(ResourceViewHolder helper, TabInfo item) {
            if (item != null) {
                try {
                    helper.titleView.setText(item.getUrl());
                    String size = SizeFormatter.formatSizeDefault(mContext, item.getTime());
                    helper.infoView.setText(size);
                    // The icon is chosen in order. An audio item gets the music icon, an item
                    // whose extension MediaFileUtils.isM3u8 accepts gets the static video icon,
                    // and any other item has a VideoCover built from its mime type and loaded with
                    // the video icon as the fallback resource.
                    if (item.isAudio()) {
                        ImageLoader.loadResource(mContext, R.mipmap.ic_file_music,
                                helper.fileTypeIcon);
                    } else if (MediaFileUtils.isM3u8(item.getExtension())) {
                        ImageLoader.loadResource(mContext, R.mipmap.ic_file_video,
                                helper.fileTypeIcon);
                    } else {
                        VideoCover source = new VideoCover(item.getMimeType());
                        ImageLoader.loadSize(mContext, source, R.mipmap.ic_file_video,
                                helper.fileTypeIcon);
                    }
                    // Registering both icons for each bound row routes their taps to
                    // onItemChildClick instead of the row click.
                    helper.addOnClickListener(R.id.icon_download);
                    helper.addOnClickListener(R.id.icon_play);
                } catch (Exception e) {
                    // A failure while binding one row is printed and leaves that row partly
                    // filled, and the other rows still bind.
                    e.printStackTrace();
                }
            }
        }
    }

    public void setCallBack(ResourceCallback callback) {
        this.callback = callback;
    }

    public interface ResourceCallback {

        void onToolbarClick();
    }
}
