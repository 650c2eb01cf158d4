// Stand-in for the networking SDK's StatisticData: the figures of a finished request handed to listeners.
package anetwork.channel.statist;

import anet.channel.statist.RequestStatistic;

import java.io.Serializable;

public class StatisticData implements Serializable {
    public String url;
    public int resultCode;
    public int retryTimes;
    public long totalTime;

    public StatisticData(RequestStatistic statistic) {
        if (statistic != null) {
            url = statistic.url;
            resultCode = statistic.statusCode;
            retryTimes = statistic.retryTimes;
            totalTime = statistic.rspEnd - statistic.reqStart;
        }
    }
}
