/*
 * Keeps download settings in the "downloads" SharedPreferences file behind one shared instance.
 * init must run first, since every getter and setter goes through prefs and getPath also reads
 * context.
 */
package app.download.settings;

import app.common.util.StoragePaths;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class DownloadConfig {
	public static final DownloadConfig instance = new DownloadConfig();
	public SharedPreferences prefs;
	public Context context;
	
	public static DownloadConfig getInstance(){
		return instance;
	}
	
	/**
	 * Calling init again replaces the context and preferences used by the shared instance.
	 */
	public void init(Context context){
		this.context = context;
		prefs = context.getSharedPreferences("downloads", Context.MODE_PRIVATE);
	}
	
	public void setAskNewTask(boolean ask){
		// apply writes in the background, but getters see the new value at once.
		prefs.edit().putBoolean("ask_new_task", ask).apply();
	}
	
	public void setMaxNum(int num){
		prefs.edit().putInt("download_max_num", num).apply();
	}
	
	public void setMaxThread(int num){
		prefs.edit().putInt("download_max_thread", num).apply();
	}
	
	public int getMaxNum(){
		// Defaults apply until a value is stored: 3 here, 5 threads, and true for both asking and
		// tips.
		return prefs.getInt("download_max_num", 3);
	}
	
	public int getMaxThread(){
		return prefs.getInt("download_max_thread", 5);
	}

	public String getPath(){
		String path = prefs.getString("download_path", "");
		if(TextUtils.isEmpty(path)){
			path = StoragePaths.getDownloadDir();
		}
		// Under scoped storage only the external root or the app's own download folder is accepted
		if(StoragePaths.isScopedStorageSupported()){
			String scopedPath = "/Android/data/" + context.getPackageName() + "/files/download";
			// For example, a stored "/mnt/usb/dl" that lies outside the external root and is not
			// the app's own folder falls back to the default download directory.
			if(!path.startsWith(StoragePaths.getExternalRootPath()) && !path.contains(scopedPath)){
				path = StoragePaths.getDownloadDir();
			}
		}
		return path;
	}
	
	public void setPath(String newPath){
		prefs.edit().putString("download_path", newPath).apply();
	}
	
	public boolean isAskNewTask(){
		return prefs.getBoolean("ask_new_task", true);
	}
	
	public void setDownloadTips(boolean tmpTips){
		prefs.edit().putBoolean("download_tips", tmpTips).apply();
	}
	
	public boolean isDownloadTips(){
		return prefs.getBoolean("download_tips", true);
	}
	
	public void clear(){
		// After clearing, every getter returns its default again.
		prefs.edit().clear().apply();
	}
}
