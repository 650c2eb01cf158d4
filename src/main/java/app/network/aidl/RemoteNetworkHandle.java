package app.network.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableRequest;

/**
 * Entry of the request engine: an asynchronous send with a listener, a blocking send, and a send whose
 * response is read as a session.
 */
public interface RemoteNetworkHandle extends IInterface {
    ResponseHandle sendAsync(ParcelableRequest request, NetworkListener listener) throws RemoteException;

    NetworkResponse send(ParcelableRequest request) throws RemoteException;

    NetworkSession openAsync(ParcelableRequest request) throws RemoteException;
}
