// Stand-in for the networking SDK's request callback: status and headers, body chunks, then the finish.
package anet.channel;

import anet.channel.bytes.ByteArray;
import anet.channel.statist.RequestStatistic;

import java.util.List;
import java.util.Map;

public interface RequestCb {
    void onResponseCode(int code, Map<String, List<String>> headers);

    void onDataReceive(ByteArray data, boolean finished);

    void onFinish(int code, String msg, RequestStatistic statistic);
}
