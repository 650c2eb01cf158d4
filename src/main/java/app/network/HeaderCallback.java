package app.network;

import java.util.List;
import java.util.Map;

/**
 * Callback that receives a response status code and its headers.
 */
public interface HeaderCallback extends BaseCallback{

    /**
     * Each header name maps to the list of its values.
     */
    boolean onResponseHeaders(int statusCode, Map<String,List<String>> headers, Object context);

}
