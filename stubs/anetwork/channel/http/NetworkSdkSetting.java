// Stand-in for the networking SDK's NetworkSdkSetting: takes the app context, holds the current environment.
package anetwork.channel.http;

import android.content.Context;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.entity.ENV;

public class NetworkSdkSetting {
    public static volatile ENV CURRENT_ENV = ENV.ONLINE;

    public static void init(Context context) {
        if (context != null) {
            GlobalAppRuntimeInfo.setContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }
}
