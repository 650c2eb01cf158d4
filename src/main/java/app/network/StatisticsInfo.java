/*
 * Read-only view of a finished request's id, statistics and status code.
 */
package app.network;

import anetwork.channel.statist.StatisticData;

public interface StatisticsInfo {
    String getRequestId();
    StatisticData getStatistics();
    int getStatusCode();
}
