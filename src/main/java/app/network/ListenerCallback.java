package app.network;

/**
 * Callback that receives a token.
 */
public interface ListenerCallback extends BaseCallback {

    /**
     * Receives a token with a context object.
     */
    void onListenerEvent(Token token, Object context);
}
