/*
 * Opens URLs by sending an app-specific intent action built from the package name. initAction must
 * run before either open method, since openUrlAction stays null until then.
 */
package app.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class UrlOpener {
    public static String openUrlAction;
	
	public static void initAction(Context context){
		openUrlAction = context.getPackageName() + ".intent.action.OPENURL";
	}
	
	public static void openUrl(Context context, String url, boolean newTab){
		try{
			Intent intent = new Intent(openUrlAction);
			if(!(context instanceof Activity)){
				// Starting an activity from a context that is not an Activity needs a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// With a null or empty URL the intent goes out with no data and no extras.
			if (!TextUtils.isEmpty(url)) {
				intent.putExtra("InNewTab", newTab);
				intent.setData(Uri.parse(url));
			}
			// Failures such as no matching activity are caught and only printed.
			context.startActivity(intent);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public static void openUrlWithAds(Context context, String url, boolean newTab, boolean blockAds, boolean showAds) {
        try {
            Intent intent = new Intent(openUrlAction);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (!TextUtils.isEmpty(url)) {
                intent.putExtra("InNewTab", newTab);
                // Besides the new-tab flag, the two ad flags are sent under the keys "blockAds"
                // and "showAds".
                intent.putExtra("blockAds", blockAds);
                intent.putExtra("showAds", showAds);
                intent.setData(Uri.parse(url));
            }

            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
