// Stand-in for the networking SDK's Cancelable: stops a request in flight.
package anet.channel.request;

public interface Cancelable {
    void cancel();
}
