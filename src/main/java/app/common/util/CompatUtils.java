/*
 * Picks the call that fits the running API level for reading resource colors and layout direction.
 */
package app.common.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;

public class CompatUtils {
	public static int getColor(Resources resources, int resId){
		// From API 23 the overload that takes a theme is used, with no theme.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? resources.getColor(resId, null) : resources.getColor(resId);
	}
	
	public static int getLayoutDirection(Configuration config){
		// Before API 17 layout direction is not available, so left-to-right is assumed.
		return Build.VERSION.SDK_INT >= 17 ? config.getLayoutDirection() : View.LAYOUT_DIRECTION_LTR;
	}
}
