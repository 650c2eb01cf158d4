package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the QQ share SDK (com.tencent.tauth, not served by any registry). shareToQQ hands the share bundle
 * to the QQ app for a result (request 10103, or 10104 for QZone when "cflag" is 1); the result the activity gets
 * back is passed to onActivityResultData, which reports it through the listener: OK completes, cancel cancels,
 * anything else is an error.
 */
public class Tencent {

    public static final String ACTION_SHARE = "com.tencent.tauth.action.SHARE";

    public final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(ACTION_SHARE);
        intent.putExtra("appid", appId);
        intent.putExtras(params);
        try {
            activity.startActivityForResult(intent, params.getInt("cflag") == 1 ? 10104 : 10103);
        } catch (Exception e) {
            listener.onError(new UiError(-1, "QQ is not available", e.toString()));
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null || (requestCode != 10103 && requestCode != 10104)) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data == null ? null : data.getExtras());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(resultCode, "share failed", null));
        }
        return true;
    }
}
