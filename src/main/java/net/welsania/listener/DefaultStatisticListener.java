/*
 * Logs the result code and total time of each finished request under the tag "anet.Statistic",
 * through one instance shared by every caller.
 */
package net.welsania.listener;

import anet.channel.util.ALog;

import anetwork.channel.statist.StatisticData;

/**
 * The shared statistic listener: writes each request's figures to the log.
 */
public class DefaultStatisticListener implements StatisticListener {
    /**
     * Created when the class loads, so `getInstance()` always returns this same object.
     */
    private static final DefaultStatisticListener instance = new DefaultStatisticListener();

    public static DefaultStatisticListener getInstance() {
        return instance;
    }

    @Override
    public void onStatistic(String url, StatisticData statistic) {
        ALog.i("anet.Statistic", "request finished", null, "url", url, "code", statistic.resultCode, "time", statistic.totalTime);
    }
}
