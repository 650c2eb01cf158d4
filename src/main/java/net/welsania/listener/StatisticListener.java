/*
 * Callback contract for receiving the statistics gathered for a request, together with its URL.
 */
package net.welsania.listener;

import anetwork.channel.statist.StatisticData;

public interface StatisticListener {
    void onStatistic(String url, StatisticData statistic);
}
