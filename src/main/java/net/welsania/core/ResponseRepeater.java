/*
 * Receives the response callbacks for one request and relays them to a remote NetworkListener as
 * tasks. Header callbacks become HeaderRunnable tasks, data callbacks become ProgressRunnable
 * tasks, and the finish callback hands off to WebDataManager. The session, progressive and config
 * fields are shared with ProgressRunnable. onFinished clears the listener, so any callback
 * arriving after it is dropped.
 */
package net.welsania.core;

import android.os.RemoteException;

import anet.channel.bytes.ByteArray;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;

import anetwork.channel.aidl.DefaultFinishEvent;

import app.network.aidl.NetworkListener;
import net.welsania.aidl.stream.StreamSession;
import app.network.request.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * Response转发类
 */
public class ResponseRepeater implements ResponseCallback {
    public String key;
    public NetworkListener listener;
    public StreamSession session = null;
    public boolean progressive = false;
    public RequestConfig config = null;

    public ResponseRepeater(NetworkListener listener, RequestConfig config) {
        this.listener = listener;
        this.config = config;
        try {
            // 标志位 8 表示以流的方式回传数据
            if (listener != null && 0 != (listener.getStatus() & 8)) {
                progressive = true;
            }
        } catch (RemoteException ignore) {
        }
    }

    @Override
    public void onFinished(DefaultFinishEvent event) {
        if (ALog.isPrintLog(2)) {
            ALog.i("anet.Repeater", "[onFinish] ", key);
        }
        if (listener != null) {
            WebDataManager webDataManager = new WebDataManager(this, event, listener);
            RequestStatistic rs = event.OooOO0O;
            if (rs != null) {
                // Records when the finish callback was handed off, before dispatch runs or queues
                // it.
                rs.rspCbDispatch = System.currentTimeMillis();
            }
            this.dispatch(webDataManager);
        }
        // Cleared even when the listener was already null, which ends all further forwarding.
        listener = null;
    }

    @Override
    public void onDataReceived(int index, int length, ByteArray pool) {
        if (listener != null) {
            ProgressRunnable progressCallbackTask = new ProgressRunnable(this, index, pool, length, listener);
            dispatch(progressCallbackTask);
        }
    }

    /**
     * 任务转发
     * 配置要求时在当前线程直接执行,否则按key分配到对应的执行器
     */
    public final void dispatch(Runnable runnable) {
        if (config.isAllowRetry()) {
            runnable.run();
        } else {
            // Tasks with the same key share one single-thread executor and keep their order.
            // Without a key, the object's hashCode is used, so one repeater still maps to a single
            // executor. config must be non-null here.
            int linkId = key != null ? key.hashCode() : hashCode();
            RepeaterExecutors.execute(linkId, runnable);
        }
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void onResponseCode(int code, Map<String, List<String>> headers) {
        if (ALog.isPrintLog(2)) {
            ALog.i("anet.Repeater", "[onResponseCode]", key);
        }
        if (listener != null) {
            dispatch(new HeaderRunnable(this, listener, code, headers));
        }
    }
}
