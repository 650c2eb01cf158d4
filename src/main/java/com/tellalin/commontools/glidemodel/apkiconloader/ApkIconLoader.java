/*
 * Turns ApkIcon models into Glide load requests. buildLoadData dedupes models through a small
 * cache and keys each request on the model itself. It then pairs that key with a fetcher that
 * reads the icon through the package manager.
 */
package com.tellalin.commontools.glidemodel.apkiconloader;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.security.MessageDigest;

@Keep
public class ApkIconLoader implements ModelLoader<ApkIcon, Drawable> {
    private final ModelCache<ApkIcon, ApkIcon> modelCache;
    private PackageManager packageManager;

    @Keep
    public static class ApkIconSignature implements Key {
        private final File file;
        /**
         * The builder is reused, so it is cleared before each digest update to stop values from
         * earlier calls leaking in.
         */
        private StringBuilder stringBuilder;

        public ApkIconSignature(String filePath) {
            this.file = new File(filePath);
            this.stringBuilder = new StringBuilder();
        }

        /**
         * A missing file gives a lastModified of 0, so the key then rests on the path alone.
         */
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            try {
                this.stringBuilder.setLength(0);
                this.stringBuilder.append(this.file.lastModified()).append(this.file.getAbsolutePath());
                byte[] bytes = this.stringBuilder.toString().getBytes();
                messageDigest.update(bytes, 0, bytes.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Accepts every ApkIcon, so this loader handles any model of that type that reaches it.
     */
    public boolean handles(ApkIcon apkIcon) {
        return true;
    }

    public ApkIconLoader(PackageManager packageManager) {
        this.packageManager = packageManager;
        // Holds up to 16 models, keyed only by the model because width and height are always
        // passed as 0.
        this.modelCache = new ModelCache<>(16);
    }

    public ModelLoader.LoadData<Drawable> buildLoadData(ApkIcon apkIcon, int width, int height, Options options) {
        // Reuse an equal cached model instance when there is one
        ApkIcon cachedIcon = this.modelCache.get(apkIcon, 0, 0);
        if (cachedIcon == null) {
            this.modelCache.put(apkIcon, 0, 0, apkIcon);
            cachedIcon = apkIcon;
        }
        return new ModelLoader.LoadData<>(new ObjectKey(cachedIcon), new ApkIconFetcher(this.packageManager, cachedIcon));
    }
}
