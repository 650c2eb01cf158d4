/*
 * Defines a binder interface for pulling body bytes: read fills a caller buffer and returns an
 * int, and isComplete reports a flag. BodyHandlerStub.asInterface turns an IBinder into a
 * BodyHandler, giving back the local object when one is registered in this process and a
 * BodyHandlerProxy otherwise. The proxy packs each call into a Parcel under the descriptor string
 * and sends it synchronously with the codes declared at the bottom.
 */
package app.network.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface BodyHandler extends IInterface {

    abstract class BodyHandlerStub extends Binder implements BodyHandler {

        /**
         * A null binder gives null; a local object found under the same descriptor is returned as
         * is, so in-process calls skip parceling.
         */
        public static BodyHandler asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj
                    .queryLocalInterface("anetwork.channel.aidl.ParcelableBodyHandler");
            if (((iin != null) && (iin instanceof BodyHandler))) {
                return ((BodyHandler) iin);
            }
            return new BodyHandlerProxy(obj);
        }

        public static class BodyHandlerProxy implements BodyHandler {

            public android.os.IBinder mRemote;

            public BodyHandlerProxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int read(byte[] buffer) throws RemoteException {
                // Both parcels come from the shared pool and are recycled in finally, even when
                // transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken("anetwork.channel.aidl.ParcelableBodyHandler");
                    _data.writeByteArray(buffer);
                    mRemote.transact(TRANSACTION_read, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    // The remote bytes are copied back into the caller's buffer;
                    // Parcel.readByteArray needs the reply array to be the same length as buffer.
                    _reply.readByteArray(buffer);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isComplete() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken("anetwork.channel.aidl.ParcelableBodyHandler");
                    mRemote.transact(TRANSACTION_isComplete, _data, _reply, 0);
                    _reply.readException();
                    // Booleans travel as ints, with nonzero meaning true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

    }
    /**
     * These codes must match the codes the receiving side switches on.
     */
    static final int TRANSACTION_read = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_isComplete = (IBinder.FIRST_CALL_TRANSACTION + 1);

    public int read(byte[] buffer) throws RemoteException;

    public boolean isComplete() throws RemoteException;
}
