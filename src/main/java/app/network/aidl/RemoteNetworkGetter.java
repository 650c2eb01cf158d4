/*
 * Defines the receiving side of a binder interface with a single call, get, which maps an int type
 * to a RemoteNetworkHandle. NetworkGetterStub registers itself under its descriptor, checks that
 * descriptor on each incoming get, and writes the returned handle back as a binder. Subclasses
 * such as NetworkGetterImpl supply get.
 */
package app.network.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteNetworkGetter extends IInterface {

    abstract class NetworkGetterStub extends Binder implements RemoteNetworkGetter {

        public NetworkGetterStub() {
            attachInterface(this, "anetwork.channel.aidl.IRemoteNetworkGetter");
        }
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    // Answers the framework's descriptor query with the string used by
                    // enforceInterface below.
                    reply.writeString("anetwork.channel.aidl.IRemoteNetworkGetter");
                    return true;
                }
                case TRANSACTION_get:
                {
                    data.enforceInterface("anetwork.channel.aidl.IRemoteNetworkGetter");
                    int type;
                    type = data.readInt();
                    RemoteNetworkHandle _result = this.get(type);
                    reply.writeNoException();
                    // The handle crosses as a strong binder; a null result is sent as a null
                    // binder so the caller sees null.
                    reply.writeStrongBinder((((_result!=null))?(_result.asBinder()):(null)));
                    return true;
                }
            }
            // Codes other than get fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    public RemoteNetworkHandle get(int types);
    /**
     * The only code that onTransact dispatches to get.
     */
    static final int TRANSACTION_get = (IBinder.FIRST_CALL_TRANSACTION + 0);
}
