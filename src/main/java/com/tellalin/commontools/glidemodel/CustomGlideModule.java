/*
 * Plugs two custom model types into Glide so it can load them like ordinary image sources. An
 * ApkIcon model is turned into a Drawable through the apk icon loader chain. A VideoCover model is
 * turned into a Bitmap through the video cover chain.
 */
package com.tellalin.commontools.glidemodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;

import com.app.common.video.model.VideoCover;
import com.tellalin.commontools.glidemodel.apkiconloader.ApkIcon;
import com.tellalin.commontools.glidemodel.apkiconloader.ApkIconLoaderFactory;
import com.tellalin.commontools.glidemodel.videocoverloader.VideoCoverLoaderFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Keep stops the shrinker from stripping the class, and GlideModule lets Glide's annotation
 * processor find it.
 */
@Keep
@GlideModule
public class CustomGlideModule extends AppGlideModule {
    /**
     * Adds no options of its own and leaves Glide's defaults in place.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder glideBuilder) {
        super.applyOptions(context, glideBuilder);
    }

    /**
     * Appending places these factories after the built-in loaders, so they are consulted for these
     * model types.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.append(ApkIcon.class, Drawable.class, new ApkIconLoaderFactory(context));
        registry.append(VideoCover.class, Bitmap.class, new VideoCoverLoaderFactory());
    }
}
