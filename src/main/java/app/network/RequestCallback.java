package app.network;

/**
 * Callback that receives the statistics of a request.
 */
public interface RequestCallback extends BaseCallback {
    /**
     * Receives the statistics of a request with a context object.
     */
    void onRequestComplete(StatisticsInfo finishEvent, Object context);
}
