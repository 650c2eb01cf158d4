/*
 * Supplies Glide with video cover loaders, which need no context.
 */
package com.tellalin.commontools.glidemodel.videocoverloader;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.app.common.video.model.VideoCover;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

@Keep
public class VideoCoverLoaderFactory implements ModelLoaderFactory<VideoCover, Bitmap> {
    public void teardown() {
    }

    /**
     * Each call returns a new loader with its own empty model cache.
     */
    public ModelLoader<VideoCover, Bitmap> build(MultiModelLoaderFactory multiFactory) {
        return new VideoCoverLoader();
    }
}
