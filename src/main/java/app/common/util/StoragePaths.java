/*
 * Builds the folder paths the app stores files in and lists mounted removable volumes. Download
 * locations start from a root under the public Download folder, which is cached in externalRoot
 * once storage is mounted and can be overridden by a path saved in the "downloads" preferences.
 * Most other getters join a fixed subfolder onto an app-private or app-specific external directory
 * and create it with FileUtils.ensureDirectory before returning it. getStorageVolumes reads volume
 * details from StorageManager through reflection and keeps volumes that are mounted, removable and
 * whose path exists.
 */
package app.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class StoragePaths {

    /**
     * Holds a volume's display description and absolute path as collected by getStorageVolumes.
     */
    public static class StorageVolumeInfo {
        public String description;
        public String path;

        public StorageVolumeInfo(String description, String path, boolean removable) {
            this.description = description;
            this.path = path;
        }
    }

    /**
     * Cache for getDefaultRootDir. It stays null until external storage is seen as mounted and is
     * not recomputed after that, so a later unmount does not clear it.
     */
    public static String externalRoot = null;

    public static boolean isExternalStorageMounted(){
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Here scoped storage means API 29 or higher; getExternalRootPath uses this to decide whether
     * to append /Download.
     */
    public static boolean isScopedStorageSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Appends offline/ directly to the download path, so it needs that path to end in a slash; the
     * default root does, giving e.g. <external storage>/Download/MetaBrowser/offline/.
     */
    public static String getOfflineDir(Context context) {
        String dir = getDownloadPath(context) + "offline" + "/";
        FileUtils.ensureDirectory(dir);
        return dir;
    }

    public static String getDownloadDir() {
        String root = getDefaultRootDir();
        String dir = root + "download" + "/";
        // Without mounted storage there is no root, and no folder is made from the null.
        if (root != null) {
            FileUtils.ensureDirectory(dir);
        }
        return dir;
    }

    /**
     * Computes <external storage dir>/Download/MetaBrowser/ on the first call made while storage
     * is mounted. Calls made before that return null and try again next time.
     */
    public static String getDefaultRootDir() {
        if (externalRoot == null && isExternalStorageMounted()){
            externalRoot = Environment.getExternalStorageDirectory()
                    + "/Download"+ "/MetaBrowser/";
        }
        return externalRoot;
    }

    /**
     * Recomputed on every call, never null and without a trailing slash: e.g. <external
     * storage>/Download on API 29 and above, and the bare external storage directory otherwise.
     */
    public static String getExternalRootPath() {
        return Environment.getExternalStorageDirectory() + (isScopedStorageSupported() ? "/Download" : "");
    }

    /**
     * A saved download_path in the "downloads" preferences takes priority. An empty or missing
     * value falls back to getDefaultRootDir, which may be null while storage is unmounted. The
     * saved path is returned as stored, and no directory is created for it.
     */
    public static String getDownloadPath(Context context) {
        SharedPreferences share = context.getSharedPreferences("downloads", Context.MODE_PRIVATE);
        String path = share.getString("download_path", "");
        if (TextUtils.isEmpty(path)) {
            return getDefaultRootDir();
        }
        return path;
    }

    /**
     * This getter and those for video, website, search engine, adblock and ads all sit in the
     * app-private "update" directory from getDir. Each uses its own subfolder and tries to create
     * it on every call.
     */
    public static String getAppUpdateDir(Context context) {
        String path = context.getDir("update", Context.MODE_PRIVATE) + "/appupdate/";
        FileUtils.ensureDirectory(path);
        return path;
    }

    public static String getVideoDir(Context context) {
        String path = context.getDir("update", Context.MODE_PRIVATE) + "/video/";
        FileUtils.ensureDirectory(path);
        return path;
    }
    /**
     * News content and categories go under app-specific external files directories instead, each
     * in a fixed subfolder.
     */
    public static String getNewsContentDir(Context context){
        String path = context.getExternalFilesDir("newsContent") + "/content/";
        FileUtils.ensureDirectory(path);
        return path;
    }

    public static String getWebsiteDir(Context context) {
        String path = context.getDir("update", Context.MODE_PRIVATE) + "/website/";
        FileUtils.ensureDirectory(path);
        return path;
    }

    public static String getSearchEngineDir(Context context) {
        String path = context.getDir("update", Context.MODE_PRIVATE) + "/searchengine/";
        FileUtils.ensureDirectory(path);
        return path;
    }

    public static String getAdBlockDir(Context context) {
        String path = context.getDir("update", Context.MODE_PRIVATE) + "/adblock/";
        FileUtils.ensureDirectory(path);
        return path;
    }

    public static String getAdsDir(Context context) {
        String path = context.getDir("update", Context.MODE_PRIVATE) + "/ads/";
        FileUtils.ensureDirectory(path);
        return path;
    }

    public static String getNewsCategoryDir(Context context) {
        String path = context.getExternalFilesDir("newsCategory") + "/category/";
        FileUtils.ensureDirectory(path);
        return path;
    }

    /**
     * Share files go in a share/ subfolder of the app's external cache directory.
     */
    public static String getShareDir(Context context) {
        String path =context.getExternalCacheDir() + "/share/";
        FileUtils.ensureDirectory(path);
        return path;
    }

    /**
     * Uses hidden StorageManager and StorageVolume methods reached through reflection. Any lookup
     * or invoke failure ends the loop, and the volumes collected so far are returned. A null
     * volume list gives an empty list.
     */
    public static ArrayList<StorageVolumeInfo> getStorageVolumes(Context context) {
        ArrayList<StorageVolumeInfo> infos = new ArrayList<StorageVolumeInfo>();
        try {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            Method listMethod = StorageManager.class.getMethod("getVolumeList");

            listMethod.setAccessible(true);
            StorageVolume[] res = (StorageVolume[]) listMethod.invoke(sm);
            if(res == null) {
                return infos;
            }
            for(StorageVolume sv : res) {
                // 描述
                String description = (String) sv.getClass().getMethod("getDescription", Context.class).invoke(sv, context );

                // 路径
                String path = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // From API 30 the path comes from the public getDirectory; earlier releases
                    // call the hidden getPath.
                    path = sv.getDirectory().getAbsolutePath();
                } else {
                    path = (String) sv.getClass().getMethod("getPath").invoke(sv);
                }

                // 状态
                String state = (String) StorageManager.class.getMethod("getVolumeState", String.class).invoke(sm, path);
                // Checks run in order: the volume must be mounted, then removable, then its path
                // must exist on disk. A volume failing any check is skipped.
                if (!Environment.MEDIA_MOUNTED.equals(state)) {
                    continue;
                }

                // 是否可移除
                boolean removable = (Boolean) sv.getClass().getMethod("isRemovable").invoke(sv);
                if(!removable) {
                    continue;
                }

                File file = new File(path);
                if(!file.exists()) {
                    continue;
                }

                infos.add(new StorageVolumeInfo(description, path, removable));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infos;
    }
}
