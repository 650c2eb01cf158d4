/*
 * Defines a binder interface for the events of a network request: progress, finish, response
 * headers, registering a RemoteListener and a status byte. NetworkListenerStub is the receiving
 * side, and its onTransact unpacks each incoming Parcel and calls the matching abstract method.
 * NetworkListenerProxy is the sending side and writes the same fields in the same order. Both
 * sides depend on one descriptor string and on the five transaction codes declared at the bottom,
 * so changing a method's parameters means editing the proxy, the stub case and the code table
 * together.
 */
package app.network.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;

public interface NetworkListener extends IInterface {

    abstract class NetworkListenerStub extends Binder implements NetworkListener {

        /**
         * Registering this object under the descriptor lets queryLocalInterface find it, so
         * asInterface hands callers in the same process the object itself instead of a proxy.
         */
        public NetworkListenerStub() {
            attachInterface(this, "anetwork.channel.aidl.ParcelableNetworkListener");
        }

        /**
         * A null binder yields null; a local NetworkListener is returned directly; any other
         * binder is wrapped in a proxy that parcels every call.
         */
        public static NetworkListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj
                    .queryLocalInterface("anetwork.channel.aidl.ParcelableNetworkListener");
            if (((iin != null) && (iin instanceof NetworkListener))) {
                return ((NetworkListener) iin);
            }
            return new NetworkListenerProxy(obj);
        }
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Each case reads fields in exactly the order the proxy wrote them; a mismatch would
            // misread every later field.
            switch (code) {
                // Answers the framework's descriptor query with the same string the proxy writes
                // as its token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("anetwork.channel.aidl.ParcelableNetworkListener");
                    return true;
                }
                case TRANSACTION_onFinished: {
                    // Checks the token written by writeInterfaceToken and throws if the caller
                    // used another descriptor.
                    data.enforceInterface("anetwork.channel.aidl.ParcelableNetworkListener");
                    DefaultFinishEvent finishEvent;
                    // A leading int flags whether a parcelable follows: 1 means an object is
                    // encoded next, and 0 means the method gets null.
                    if ((0 != data.readInt())) {
                        finishEvent = DefaultFinishEvent.CREATOR
                                .createFromParcel(data);
                    } else {
                        finishEvent = null;
                    }
                    this.onFinished(finishEvent);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onProgress: {
                    data.enforceInterface("anetwork.channel.aidl.ParcelableNetworkListener");
                    DefaultProgressEvent progressEvent;
                    if ((0 != data.readInt())) {
                        progressEvent = DefaultProgressEvent.CREATOR
                                .createFromParcel(data);
                    } else {
                        progressEvent = null;
                    }
                    this.onProgress(progressEvent);
                    reply.writeNoException();
                    return true;
                }
                // For onResponseHeader(200, null) the proxy writes the token, 200 and 0, so this
                // case reads statusCode 200, sees flag 0 and passes a null header.
                case TRANSACTION_onResponseHeader: {
                    data.enforceInterface("anetwork.channel.aidl.ParcelableNetworkListener");
                    int statusCode;
                    statusCode = data.readInt();
                    ParcelableHeader header;
                    if ((0 != data.readInt())) {
                        // The header object is built through ParcelableHeader.OooO, which supplies
                        // createFromParcel here.
                        header = ParcelableHeader.OooO
                                .createFromParcel(data);
                    } else {
                        header = null;
                    }
                    boolean _result = this.onResponseHeader(statusCode, header);
                    reply.writeNoException();
                    // The boolean result goes back as an int, 1 or 0, and the proxy turns nonzero
                    // into true.
                    reply.writeInt((_result) ? (1) : (0));
                    return true;
                }
                case TRANSACTION_registerListener: {
                    data.enforceInterface("anetwork.channel.aidl.ParcelableNetworkListener");
                    RemoteListener listener;
                    // The listener arrives as a raw binder and is wrapped so it can be called like
                    // a local RemoteListener.
                    listener = RemoteListener.RemoteListenerStub
                            .asInterface(data.readStrongBinder());
                    this.registerListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getStatus: {
                    data.enforceInterface("anetwork.channel.aidl.ParcelableNetworkListener");
                    // The status goes back as one byte, which the proxy reads with readByte.
                    byte _result = this.getStatus();
                    reply.writeNoException();
                    reply.writeByte(_result);
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Sending side: holds the remote binder and turns each method into a synchronous transact
         * with flags 0, which blocks until the reply arrives.
         */
        public static class NetworkListenerProxy implements NetworkListener {

            public IBinder mRemote;

            public NetworkListenerProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onProgress(DefaultProgressEvent process)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("anetwork.channel.aidl.ParcelableNetworkListener");
                    {
                        // Writes the 1 or 0 presence flag that the stub's readInt checks before it
                        // builds the event.
                        if ((process != null)) {
                            _data.writeInt(1);
                            process.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                    }
                    mRemote.transact(TRANSACTION_onProgress, _data, _reply, 0);
                    // Rethrows on this side any exception the stub recorded in the reply;
                    // otherwise the reply carries no data for this method.
                    _reply.readException();
                } finally {
                    // Parcels are recycled in finally, so a failed transact still returns them to
                    // the pool.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFinished(DefaultFinishEvent finishEvent)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("anetwork.channel.aidl.ParcelableNetworkListener");
                    {
                        if ((finishEvent != null)) {
                            _data.writeInt(1);
                            finishEvent.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                    }
                    mRemote.transact(TRANSACTION_onFinished, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean onResponseHeader(int statusCode, ParcelableHeader headers)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken("anetwork.channel.aidl.ParcelableNetworkListener");
                    // The status code goes before the header flag because the stub reads it first.
                    _data.writeInt(statusCode);
                    {
                        if ((headers != null)) {
                            _data.writeInt(1);
                            headers.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                    }
                    mRemote.transact(TRANSACTION_onResponseHeader, _data, _reply, 0);
                    _reply.readException();
                    // The remote boolean arrives as an int, and any nonzero value counts as true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerListener(RemoteListener callback)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("anetwork.channel.aidl.ParcelableNetworkListener");
                    // A null callback is sent as a null binder rather than failing on asBinder.
                    _data.writeStrongBinder((((callback != null)) ? (callback
                            .asBinder()) : (null)));
                    mRemote.transact(TRANSACTION_registerListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte getStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte _result;
                try {
                    _data.writeInterfaceToken("anetwork.channel.aidl.ParcelableNetworkListener");
                    mRemote.transact(TRANSACTION_getStatus, _data, _reply, 0);
                    _reply.readException();
                    // Reads the single byte that the stub's getStatus case writes after the
                    // no-exception marker.
                    _result = _reply.readByte();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }

    }

    /**
     * Codes are consecutive offsets from FIRST_CALL_TRANSACTION, 0 to 4, and the stub switch
     * depends on these exact values.
     */
    static final int TRANSACTION_onProgress = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onFinished = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onResponseHeader = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_registerListener = (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_getStatus = (IBinder.FIRST_CALL_TRANSACTION + 4);

    /**
     * Each method may be served locally or through the proxy, so callers must handle
     * RemoteException.
     */
    public void onProgress(DefaultProgressEvent process) throws RemoteException;

    public void onFinished(DefaultFinishEvent finishEvent) throws RemoteException;

    /**
     * The boolean result is what the proxy reads back from the reply int.
     */
    public boolean onResponseHeader(int statusCode, ParcelableHeader header)
            throws RemoteException;

    /**
     * The callback crosses the process boundary as a binder, not as a copied object.
     */
    public void registerListener(RemoteListener callback) throws RemoteException;

    /**
     * One byte of status, sent back unchanged in the reply.
     */
    public byte getStatus() throws RemoteException;
}
