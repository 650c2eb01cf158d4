/*
 * Holds one shared manager built from the first context passed to getInstance. It creates the QQ
 * and WeChat API clients lazily on first request and reuses them on later requests.
 */
package app.share.platform;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class ShareSdkManager {

    public Context context;
    public static ShareSdkManager instance;
    public Tencent tencent;
    public IWXAPI wxApi;

    public ShareSdkManager(Context context) {
        this.context = context;
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static ShareSdkManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShareSdkManager(context);
        }

        return instance;
    }

    public Tencent getTencent() {
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        }
        return tencent;
    }

    public IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
            // Registration runs only once, in the same step that creates the client.
            wxApi.registerApp("YOUR_WX_APP_ID");
        }

        return wxApi;
    }


}
