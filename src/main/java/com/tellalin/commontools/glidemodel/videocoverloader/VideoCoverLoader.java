/*
 * Turns VideoCover models into load requests that are keyed on the model and fetched by extracting
 * a frame.
 */
package com.tellalin.commontools.glidemodel.videocoverloader;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.app.common.video.model.VideoCover;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

@Keep
public class VideoCoverLoader implements ModelLoader<VideoCover, Bitmap> {
    /**
     * Holds up to 16 models keyed by the model alone, with width and height fixed at 0.
     */
    private final ModelCache<VideoCover, VideoCover> modelCache = new ModelCache<>(16);

    public boolean handles(VideoCover videoCover) {
        return true;
    }

    public ModelLoader.LoadData<Bitmap> buildLoadData(VideoCover videoCover, int width, int height, Options options) {
        // Reuse an equal cached model instance when there is one
        VideoCover cachedCover = this.modelCache.get(videoCover, 0, 0);
        if (cachedCover == null) {
            this.modelCache.put(videoCover, 0, 0, videoCover);
            cachedCover = videoCover;
        }
        return new ModelLoader.LoadData<>(new ObjectKey(cachedCover), new VideoCoverFetcher(cachedCover));
    }
}
