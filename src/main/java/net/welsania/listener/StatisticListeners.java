/*
 * A factory that hands out the listener returned by DefaultStatisticListener.getInstance instead
 * of constructing a new one.
 */
package net.welsania.listener;

public class StatisticListeners {
    public static StatisticListener create() {
        return DefaultStatisticListener.getInstance();
    }
}
