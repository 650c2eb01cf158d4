package app.network;

/**
 * Common parent of the network callback interfaces.
 */
public interface BaseCallback {
}
