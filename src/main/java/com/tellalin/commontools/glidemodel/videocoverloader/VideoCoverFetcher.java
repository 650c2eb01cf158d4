/*
 * Pulls one frame from a video file as a Bitmap for Glide. loadData opens the file's path with
 * MediaMetadataRetriever and grabs a frame. It reports success or failure through the callback and
 * releases the retriever on both the normal and error paths.
 */
package com.tellalin.commontools.glidemodel.videocoverloader;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import androidx.annotation.Keep;

import com.app.common.video.model.VideoCover;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.util.HashMap;

@Keep
public class VideoCoverFetcher implements DataFetcher<Bitmap> {
    private final VideoCover videoCover;

    public void cancel() {
    }

    public void cleanup() {
    }

    public Class<Bitmap> getDataClass() {
        return Bitmap.class;
    }

    public VideoCoverFetcher(VideoCover videoCover) {
        this.videoCover = videoCover;
    }

    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    public void loadData(Priority priority, DataFetcher.DataCallback<? super Bitmap> callback) {
        Bitmap bitmap;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // Passes an empty header map along with the path.
            mediaMetadataRetriever.setDataSource(this.videoCover.path, new HashMap());
            // No time is passed, so the retriever picks which frame to return.
            bitmap = mediaMetadataRetriever.getFrameAtTime();
        } catch (Exception e) {
            bitmap = null;
        } catch (Throwable t) {
            callback.onLoadFailed(new Exception("load video cover failed"));
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception ignored) {
                }
            }
            throw t;
        }
        if (bitmap != null) {
            callback.onDataReady(bitmap);
        } else {
            callback.onLoadFailed(new Exception("load video cover failed"));
        }
        // Release comes after the callback so the retriever is freed whether or not a frame was
        // found.
        if (mediaMetadataRetriever != null) {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
