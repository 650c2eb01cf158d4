/*
 * Supplies Glide with apk icon loaders bound to the application's package manager.
 */
package com.tellalin.commontools.glidemodel.apkiconloader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

@Keep
public class ApkIconLoaderFactory implements ModelLoaderFactory<ApkIcon, Drawable> {
    private Context context;

    public ApkIconLoaderFactory(Context context) {
        this.context = context;
    }

    /**
     * The factory holds nothing that needs releasing.
     */
    public void teardown() {
    }

    /**
     * Each call makes a fresh loader with its own empty model cache.
     */
    public ModelLoader<ApkIcon, Drawable> build(MultiModelLoaderFactory multiFactory) {
        return new ApkIconLoader(this.context.getPackageManager());
    }
}
