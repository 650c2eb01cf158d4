/*
 * The callback for the asynchronous session lookup started by executeRequest. Both outcomes record
 * connWaitTime as the time since the lookup began, then send the request captured at that moment.
 */
package app.network.task;

import anet.channel.Session;
import anet.channel.SessionCenter;
import anet.channel.SessionGetCallback;
import anet.channel.request.Request;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;
import anet.channel.util.HttpUrl;

public class SessionGetListener implements SessionGetCallback {
    public final boolean allowFallback;
    public final Request request;
    public final SessionCenter center;
    public final long startTime;
    public final RequestStatistic statistic;
    public final NetworkTask task;
    public final HttpUrl url;

    public SessionGetListener(NetworkTask networkTask, RequestStatistic requestStatistic, long j, Request request2, SessionCenter sessionCenter, HttpUrl httpUrl, boolean z) {
        this.task = networkTask;
        this.statistic = requestStatistic;
        this.startTime = j;
        this.request = request2;
        this.center = sessionCenter;
        this.url = httpUrl;
        this.allowFallback = z;
    }

    @Override
    public void onSessionGetFail() {
        ALog.e("anet.NetworkTask", "onSessionGetFail", this.task.holder.logTag, "url", this.statistic.url);
        this.statistic.connWaitTime = System.currentTimeMillis() - this.startTime;
        NetworkTask networkTask = this.task;
        NetworkTask.sendOn(networkTask, NetworkTask.getSessionFor(networkTask, (Session) null, this.center, this.url, this.allowFallback), this.request);
    }

    @Override
    public void onSessionGetSuccess(Session session) {
        ALog.i("anet.NetworkTask", "onSessionGetSuccess", this.task.holder.logTag, "Session", session);
        this.statistic.connWaitTime = System.currentTimeMillis() - this.startTime;
        this.statistic.spdyRequestSend = true;
        NetworkTask.sendOn(this.task, session, this.request);
    }
}
