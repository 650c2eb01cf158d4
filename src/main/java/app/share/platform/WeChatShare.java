/*
 * Shares a web page to WeChat by building a page object from the content's target URL and wrapping
 * it in a message with the title, summary and an optional PNG thumbnail. It sends the message
 * through the shared API client from ShareSdkManager with a unique transaction id. Content type 2
 * targets the timeline, and for that case it first checks the installed app's API level.
 */
package app.share.platform;

import app.common.util.BitmapUtils;
import app.common.util.ToastUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tellalin.browser.share.R;
import com.tellalin.matebrowser.share.ShareContent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WeChatShare {

    public Context appContext;
    public ShareContent content;

    public WeChatShare(Context context, ShareContent shareContent) {
        appContext = context.getApplicationContext();
        content = shareContent;
    }

    /**
     * Any exception is swallowed, so a failed copy is silent; the string is used as both the clip
     * label and the text.
     */
    public static void copyToClipboard(Context context, String str) {
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(str, str);
            cmb.setPrimaryClip(clip);
        } catch (Exception e) {
        }
    }

    public final String makeTransaction(final String type) {
        // For example, type "webpage" with a clock of 12345 ms gives "webpage12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void shareWebpage() {
        if (content == null) {
            return;
        }
        IWXAPI wxApi = ShareSdkManager.getInstance(appContext).getWxApi();
        int timelineSupported = content.getType()==2 ? 1 : 0;  //是否是朋友圈
        if(timelineSupported!=0){
            // A returned level of 0 does not block sharing; only a nonzero level below the
            // threshold does.
            int wxSdkVersion = wxApi.getWXAppSupportAPI();
            // minimum WeChat API level that supports timeline sharing
            if (wxSdkVersion != 0 && wxSdkVersion < 553779201) {
                ToastUtils.showToastResource(appContext, R.string.share_nonsupport_wx_timeline, Toast.LENGTH_SHORT);
                return;
            }
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = content.getTargetUrl();

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = content.getTitle();
        msg.description = content.getSummary();

        Bitmap bmp = content.getBitmap();
        if (bmp != null && !bmp.isRecycled()) {
            try {
                // Thumbnail errors, including running out of memory, are caught, so the share is
                // still sent without thumbData.
                msg.thumbData = BitmapUtils.toPngBytes(bmp,false);
            } catch (OutOfMemoryError e) {
            } catch (Exception e) {
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = makeTransaction("webpage");
        req.message = msg;
        req.scene = timelineSupported;
        wxApi.sendReq(req);
    }
}
