package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the push SDK (com.umeng, not served by any registry): what a click on a message's notification
 * does. A message with a custom payload goes to dealWithCustomAction; any other launches the app.
 */
public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
        dismissNotification(context, msg);
        if (!TextUtils.isEmpty(msg.custom)) {
            dealWithCustomAction(context, msg);
        } else {
            launchApp(context, msg);
        }
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    public void dismissNotification(Context context, UMessage msg) {
    }

    /**
     * Opens the app at its launcher screen.
     */
    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void openActivity(Context context, UMessage msg) {
    }

    public void openUrl(Context context, UMessage msg) {
    }
}
