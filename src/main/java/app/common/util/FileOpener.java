/*
 * Puts text on the system clipboard and can confirm it with a short toast.
 */
package app.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.tellalin.commontools.R;

public class FileOpener {
	public static void copyText(Context context, String text, boolean tips){
		try{
			ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			// The text doubles as the clip's label. The toast shows only after setPrimaryClip
			// returns, and any exception is swallowed.
			ClipData clip = ClipData.newPlainText(text, text);
			cm.setPrimaryClip(clip);
			if(tips){
				ToastUtils.showToastText(context, context.getString(R.string.copy_to_clipboard_success_message), Toast.LENGTH_SHORT);
			}
		}catch(Exception ex){
			
		}
	}
}
