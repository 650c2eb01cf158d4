// Stand-in for the networking SDK's AppMonitor: committed statistics are written to the log.
package anet.channel.appmonitor;

import android.util.Log;

public final class AppMonitor {
    private static final AppMonitor instance = new AppMonitor();

    public static AppMonitor getInstance() {
        return instance;
    }

    public void commitStat(Object statistic) {
        Log.i("anet.AppMonitor", String.valueOf(statistic));
    }
}
