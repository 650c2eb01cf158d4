/*
 * Bridges to a native library, loaded when the class is first used, that decides whether a URL or
 * a host should be blocked. initialize must succeed before either query can report a match. Until
 * then, and whenever a native call throws, both queries return false.
 */
package com.tellalin.browser.adblock;

import android.content.Context;

import java.io.File;

public class AdblockEngine {

    /**
     * Set only by initialize, from the native result. Being volatile, a successful load is seen by
     * queries on other threads.
     */
    public static volatile boolean loaded = false;

    static {
        System.loadLibrary("adblock");
    }

    public static boolean initialize(Context context, String filepath, String prefix) {
        try {
            if (!loaded) {
                File file = new File(filepath);
                if (file.exists()) {
                    loaded = init(context, filepath, prefix);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loaded;
    }

    public static boolean isUrlBlocked(String referrer, String url) {
        try {
            return loaded && matches(url, referrer);
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isHostBlocked(String host) {
        try {
            return loaded && hostMatches(host);
        } catch (Exception e) {
        }
        return false;
    }

    public static native boolean init(Context context, String filepath, String prefix);

    public static native boolean matches(String url, String referrer);

    public static native boolean hostMatches(String host);

}
