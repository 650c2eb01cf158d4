// Stand-in for the networking SDK's bandwidth monitor (a() the instance, d() starts it). It measures nothing here.
package anet.channel.monitor;

public class b {
    private static final b instance = new b();
    public volatile boolean started;

    public static b a() {
        return instance;
    }

    public void d() {
        started = true;
    }
}
