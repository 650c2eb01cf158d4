package app.network.aidl;

import java.util.List;
import java.util.Map;

/**
 * A response read as it arrives: the body stream, the status code and the headers.
 */
public interface NetworkSession {
    RemoteListener getRemoteListener();

    int getStatusCode();

    Map<String, List<String>> getHeaders();

    String getTraceId();
}
