package net.welsania.session;

import app.network.task.BaseNetworkDelegate;

import android.content.Context;

public class SessionRepeater extends BaseNetworkDelegate {

    public SessionRepeater(Context context) {
        super(context);
        // Set after super() so that 0 replaces the version the base constructor assigned.
        version = 0;
    }
}
