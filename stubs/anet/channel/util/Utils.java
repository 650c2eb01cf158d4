// Stand-in for the networking SDK's Utils: the timeout factor of the current network (1 on any network here).
package anet.channel.util;

public class Utils {
    public static float getNetworkTimeFactor() {
        return 1.0f;
    }
}
