/*
 * Reads the icon from an apk file that is not installed and hands it to Glide's callback. loadData
 * does the work directly on the calling thread and keeps nothing open afterward. For that reason
 * cancel and cleanup have nothing to do.
 */
package com.tellalin.commontools.glidemodel.apkiconloader;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

@Keep
public class ApkIconFetcher implements DataFetcher<Drawable> {
    private final ApkIcon apkIcon;
    private PackageManager packageManager;

    public void cancel() {
    }

    public void cleanup() {
    }

    public Class<Drawable> getDataClass() {
        return Drawable.class;
    }

    public ApkIconFetcher(PackageManager packageManager, ApkIcon apkIcon) {
        this.packageManager = packageManager;
        this.apkIcon = apkIcon;
    }

    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    /**
     * Each outcome ends in exactly one callback. A non-null drawable goes to onDataReady, and
     * every other path reports onLoadFailed.
     */
    public void loadData(Priority priority, DataFetcher.DataCallback<? super Drawable> callback) {
        Drawable drawable = null;
        try {
            // This returns null when the file cannot be parsed as a package, which leaves drawable
            // null and ends in a failure callback.
            PackageInfo packageArchiveInfo = this.packageManager.getPackageArchiveInfo(this.apkIcon.filePath, 1);
            if (packageArchiveInfo != null) {
                ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
                // The archive is not installed, so point the info at the file to load its icon
                applicationInfo.sourceDir = this.apkIcon.filePath;
                // Both directories must point at the archive for loadIcon to read resources from
                // the file itself.
                applicationInfo.publicSourceDir = applicationInfo.sourceDir;
                try {
                    drawable = applicationInfo.loadIcon(this.packageManager);
                } catch (OutOfMemoryError oom) {
                }
            }
        } catch (Exception e) {
            callback.onLoadFailed(new Exception("load apk icon failed"));
            return;
        } catch (Throwable t) {
            // Errors are reported first so Glide is not left waiting, and then rethrown.
            callback.onLoadFailed(new Exception("load apk icon failed"));
            throw t;
        }
        if (drawable != null) {
            callback.onDataReady(drawable);
        } else {
            callback.onLoadFailed(new Exception("load apk icon failed"));
        }
    }
}
