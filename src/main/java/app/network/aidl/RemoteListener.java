/*
 * Binder interface for reading a body stream across processes. The stub in the serving process
 * answers two transactions, length and read, by calling its own methods, and the proxy on the
 * client side packs each call into a parcel and unpacks the reply. asInterface chooses between the
 * local object and a proxy, and both sides must use the same descriptor and transaction codes.
 */
package app.network.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A response body handed to a listener as a stream: its length, and blocking reads that return -1 at the end.
 */
public interface RemoteListener extends IInterface {

    abstract class RemoteListenerStub extends Binder implements RemoteListener {
        static final String DESCRIPTOR = "app.network.aidl.RemoteListener";

        public RemoteListenerStub() {
            // Registers this object under the descriptor, so that queryLocalInterface finds it
            // within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object within the same process, and a proxy otherwise.
         */
        public static RemoteListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns the attached object only when the binder lives in this
            // process.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RemoteListener) {
                return (RemoteListener) iin;
            }
            return new RemoteListenerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_length: {
                    // Rejects a parcel whose interface token is not this descriptor; the proxy
                    // writes that token first on each call.
                    data.enforceInterface(DESCRIPTOR);
                    int result = length();
                    // writeNoException must come before the result, because the proxy's
                    // readException reads that slot first.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_read: {
                    data.enforceInterface(DESCRIPTOR);
                    // The client sends only its buffer's size. A fresh buffer of that size is
                    // filled by read and written back whole after the count: a request of 8192
                    // returns the count, then all 8192 bytes, even when read got fewer.
                    byte[] buffer = new byte[data.readInt()];
                    int result = read(buffer);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeByteArray(buffer);
                    return true;
                }
            }
            // Other codes, such as interface queries, go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class RemoteListenerProxy implements RemoteListener {
            public final IBinder mRemote;

            public RemoteListenerProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int length() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make a blocking two-way call, so the reply is filled before transact
                    // returns.
                    mRemote.transact(TRANSACTION_length, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int read(byte[] buffer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(buffer.length);
                    mRemote.transact(TRANSACTION_read, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    // The stub sends back an array of exactly the size written above, which
                    // readByteArray needs in order to fill the caller's buffer in place.
                    reply.readByteArray(buffer);
                    return result;
                } finally {
                    // Parcels come from a pool; recycling both in finally returns them even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Codes start at FIRST_CALL_TRANSACTION, and the stub's switch and the proxy's calls must use
     * the same values.
     */
    int TRANSACTION_length = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_read = IBinder.FIRST_CALL_TRANSACTION + 1;

    int length() throws RemoteException;

    /**
     * Fills buffer from its start and returns the number of bytes read, or -1 at the end of the
     * stream.
     */
    int read(byte[] buffer) throws RemoteException;
}
