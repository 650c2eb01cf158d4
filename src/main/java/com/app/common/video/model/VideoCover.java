package com.app.common.video.model;

import androidx.annotation.Keep;

/**
 * Glide model for a local video's cover frame. Its path also serves as the cache key identity.
 */
@Keep
public class VideoCover {
    public final String path;

    public VideoCover(String path) {
        this.path = path;
    }

    /**
     * Equality is by path only. Two distinct instances with a null path are never equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoCover)) {
            return false;
        }
        return path != null && path.equals(((VideoCover) obj).path);
    }

    public int hashCode() {
        return path != null ? path.hashCode() : super.hashCode();
    }

    public String toString() {
        return "" + path;
    }
}
