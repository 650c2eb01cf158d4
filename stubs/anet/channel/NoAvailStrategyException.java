// Stand-in for the networking SDK's NoAvailStrategyException: no connection strategy is known for a host.
package anet.channel;

public class NoAvailStrategyException extends Exception {
    public NoAvailStrategyException(String message) {
        super(message);
    }
}
