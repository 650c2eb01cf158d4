package app.network;

/**
 * Empty interface handed to {@link ListenerCallback}.
 */
public interface Token {

}
