/*
 * Model object naming an apk file, whose path makes up its identity for equality, hashing and
 * cache keys.
 */
package com.tellalin.commontools.glidemodel.apkiconloader;

import androidx.annotation.Keep;

@Keep
public class ApkIcon {
    public final String filePath;

    public ApkIcon(String filePath) {
        this.filePath = filePath;
    }

    /**
     * An instance with a null path equals only itself, even against another null-path instance.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApkIcon)) {
            return false;
        }
        String otherPath = ((ApkIcon) obj).filePath;
        String path = this.filePath;
        return path != null && path.equals(otherPath);
    }

    public int hashCode() {
        String path = this.filePath;
        // With no path it falls back to the identity hash, which stays consistent with equals.
        return path != null ? path.hashCode() : super.hashCode();
    }

    public String toString() {
        return "" + this.filePath;
    }
}
