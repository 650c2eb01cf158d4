package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import java.util.UUID;

/**
 * Stand-in for the push SDK (com.umeng, not served by any registry). There is no push server: register gives the
 * device a token of its own (kept across starts), and a message reaches the app when deliver (its arrival) or
 * click (a click on its notification) is called with it.
 */
public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(UPushRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("push_agent", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        callback.onSuccess(token);
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }

    /**
     * Counts an app start on the push server; there is none here.
     */
    public void onAppStart() {
    }

    public void deliver(UMessage msg) {
        messageHandler.handleMessage(context, msg);
    }

    public void click(UMessage msg) {
        clickHandler.handleMessage(context, msg);
    }
}
