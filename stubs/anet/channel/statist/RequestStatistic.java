// Stand-in for the networking SDK's RequestStatistic: what is measured of one request.
package anet.channel.statist;

import java.util.concurrent.atomic.AtomicBoolean;

public class RequestStatistic {
    public final String host;
    public final String bizId;
    public String url;
    public String f_refer;
    public String msg;
    public int statusCode;
    public int degraded;
    public int retryTimes;
    public final AtomicBoolean isDone = new AtomicBoolean();
    public long reqStart;
    public long rspEnd;
    public long connWaitTime;
    public long sendBeforeTime;
    public long rspCbDispatch;
    public boolean spdyRequestSend;

    public RequestStatistic(String host, String bizId) {
        this.host = host;
        this.bizId = bizId;
    }
}
