// Stand-in for the networking SDK's HTTP session: each request runs over its own HttpURLConnection (session.b).
package anet.channel.session;

import android.content.Context;

import anet.channel.RequestCb;
import anet.channel.Session;
import anet.channel.request.Cancelable;
import anet.channel.request.Request;

public class d extends Session {
    public final Context context;
    public final anet.channel.entity.a connInfo;

    public d(Context context, anet.channel.entity.a connInfo) {
        this.context = context;
        this.connInfo = connInfo;
    }

    @Override
    public Cancelable request(Request request, RequestCb callback) {
        return b.a(request, callback);
    }
}
