// Stand-in for the networking SDK's NetworkService, the host of the two request handles:
// OooO00o gives the degradable one (type 1, DownloadContext), OooO0O0 the plain HTTP one (type 0, SessionRepeater).
package anetwork.channel.aidl;

import android.content.Context;

import app.network.aidl.RemoteNetworkHandle;
import net.welsania.entry.DownloadContext;
import net.welsania.session.SessionRepeater;

public class NetworkService {
    private final Context context;
    private RemoteNetworkHandle degradable;
    private RemoteNetworkHandle http;

    public NetworkService(Context context) {
        this.context = context;
    }

    public static synchronized RemoteNetworkHandle OooO00o(NetworkService service) {
        if (service.degradable == null) {
            service.degradable = new DownloadContext(service.context);
        }
        return service.degradable;
    }

    public static synchronized RemoteNetworkHandle OooO0O0(NetworkService service) {
        if (service.http == null) {
            service.http = new SessionRepeater(service.context);
        }
        return service.http;
    }
}
