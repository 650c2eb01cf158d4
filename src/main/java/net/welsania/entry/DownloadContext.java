package net.welsania.entry;

import app.network.task.BaseNetworkDelegate;

import android.content.Context;

/**
 * Adds nothing to the base delegate; it keeps whatever version the base constructor assigns.
 */
public class DownloadContext extends BaseNetworkDelegate {
    public DownloadContext(Context context) {
        super(context);
    }
}
