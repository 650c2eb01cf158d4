// Stand-in for the networking SDK's Session: a connection to one host that sends requests.
package anet.channel;

import anet.channel.request.Cancelable;
import anet.channel.request.Request;

public abstract class Session {
    public abstract Cancelable request(Request request, RequestCb callback);
}
