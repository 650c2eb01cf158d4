/*
 * Sets up Umeng push for the app. init registers the device and installs a message handler and a
 * notification-click handler. In the main process this runs on a shared thread pool; elsewhere it
 * runs on the calling thread. Notification clicks can open a URL carried in the message and always
 * record a "push_notification_click" analytics event. notifyAppStart separately tells the push
 * agent the app has started.
 */
package app.push;

import app.common.util.UrlOpener;
import app.executor.ThreadPoolHolder;
import app.analytics.AnalyticsHelper;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import java.util.Map;

public class PushManager {

    public static void setupMessageHandler(PushAgent mPushAgent) {
        // Every override here only calls super, so messages and notifications are built and
        // handled with the library's default behaviour.
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                super.dealWithCustomMessage(context, msg);
            }

            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                return super.getNotification(context, msg);
            }
        };
        mPushAgent.setMessageHandler(messageHandler);
    }

    public static void setupClickHandler(PushAgent mPushAgent, Context context) {
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                super.dealWithCustomAction(context, msg);
                // The custom payload is treated as a URL. A null or empty payload opens nothing,
                // but the click is still counted below.
                String custom = msg.custom;
                if (!TextUtils.isEmpty(custom)) {
                    UrlOpener.openUrl(context, custom, false);
                }
                AnalyticsHelper.onEvent("push_notification_click");
            }

            @Override
            public void dismissNotification(Context context, UMessage msg) {
                super.dismissNotification(context, msg);
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                Map<String, String> extraMap = msg.extra;
                // The URL comes from the "url" extra. If the map, the key or the value is missing
                // or empty, the default app launch happens without opening anything.
                if (extraMap != null && extraMap.containsKey("url")) {
                    String url = extraMap.get("url");
                    if (!TextUtils.isEmpty(url)) {
                        UrlOpener.openUrl(context, url, false);
                    }
                }
                AnalyticsHelper.onEvent("push_notification_click");
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
                super.openUrl(context, msg);
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    public static void registerPush(Context context) {
        // The agent is fetched with the application context, so the agent is not tied to the
        // calling component's lifetime.
        PushAgent mPushAgent = PushAgent.getInstance(context.getApplicationContext());

        // Both callbacks are empty, so registration success and failure are not observed or
        // recorded.
        mPushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });

        // The handlers are installed right after the register call is issued, on the same thread
        // that called register.
        setupMessageHandler(mPushAgent);
        setupClickHandler(mPushAgent, context);
    }

    public static void init(Context context) {
        if (UMUtils.isMainProgress(context.getApplicationContext())) {
            // The lambda captures the context passed to init, and registerPush runs later on a
            // pool thread.
            ThreadPoolHolder.getInstance().execute(() -> registerPush(context));
        } else {
            registerPush(context);
        }
    }

    public static void notifyAppStart(Context context) {
        // Unlike registerPush, this passes the given context to PushAgent.getInstance as is.
        PushAgent.getInstance(context).onAppStart();
    }
}
