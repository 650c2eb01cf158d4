package app.network.aidl.stub;

import android.os.Binder;
import android.os.IBinder;

import app.network.aidl.RemoteNetworkHandle;

/**
 * Binder side of a request handle; calls within the process reach the object itself.
 */
public abstract class NetworkStub extends Binder implements RemoteNetworkHandle {

    public NetworkStub() {
        attachInterface(this, "app.network.aidl.RemoteNetworkHandle");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
