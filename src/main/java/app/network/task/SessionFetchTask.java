/*
 * A background step queued by getExistingSession when no session is ready. It waits on the center
 * for a session to the cname-rewritten URL, records the wait and whether a session was found, then
 * sends the holder's request. A null result goes through obtainSession with the original URL,
 * which falls back to a new session. allowFallback carries the non-default-port flag, which is
 * false at its only construction, so obtainSession may try HTTP DNS.
 */
package app.network.task;

import anet.channel.Session;
import anet.channel.SessionCenter;
import anet.channel.entity.c;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.HttpUrl;

public class SessionFetchTask implements Runnable {
    public final boolean allowFallback;
    public final SessionCenter center;
    public final HttpUrl fallbackUrl;
    public final RequestStatistic statistic;
    public final NetworkTask task;
    public final HttpUrl url;

    public SessionFetchTask(NetworkTask networkTask, SessionCenter sessionCenter, HttpUrl httpUrl, RequestStatistic requestStatistic, HttpUrl httpUrl2, boolean z) {
        this.task = networkTask;
        this.center = sessionCenter;
        this.url = httpUrl;
        this.statistic = requestStatistic;
        this.fallbackUrl = httpUrl2;
        this.allowFallback = z;
    }

    @Override
    public void run() {
        long currentTimeMillis = System.currentTimeMillis();
        Session session = this.center.get(this.url, c.a, 3000);
        this.statistic.connWaitTime = System.currentTimeMillis() - currentTimeMillis;
        this.statistic.spdyRequestSend = session != null;
        NetworkTask networkTask = this.task;
        NetworkTask.sendOn(networkTask, NetworkTask.getSessionFor(networkTask, session, this.center, this.fallbackUrl, this.allowFallback), this.task.holder.params.getRequest());
    }
}
