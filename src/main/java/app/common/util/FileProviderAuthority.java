/*
 * Builds a provider authority by appending ".fileprovider" to the package name.
 */
package app.common.util;

import android.content.Context;

public class FileProviderAuthority {
	public static String getAuthority(Context context){
		return context.getPackageName() + ".fileprovider";
	}
}
