/*
 * Callback contract receiving a response code with headers, data chunks with an offset, and a
 * finish event.
 */
package app.network.request;

import anet.channel.bytes.ByteArray;

import anetwork.channel.aidl.DefaultFinishEvent;

import java.util.List;
import java.util.Map;

public interface ResponseCallback {
	void onDataReceived(int port, int offset, ByteArray data);

	void onFinished(DefaultFinishEvent event);

	void onResponseCode(int port, Map<String, List<String>> headers);
}
