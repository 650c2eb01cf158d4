// Stand-in for the networking SDK's AppLifecycle: when the app last went to the background.
package anet.channel.util;

public class AppLifecycle {
    public static volatile long lastEnterBackgroundTime = 0;
    public static volatile boolean isGoingForeground = false;
}
