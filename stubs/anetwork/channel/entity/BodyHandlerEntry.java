// Stand-in for the networking SDK's BodyHandlerEntry: a request body read from a BodyHandler (field OooO0oO).
package anetwork.channel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import anet.channel.request.BodyEntry;
import app.network.aidl.BodyHandler;
import net.welsania.core.BodyHandlerEntryCreator;

import java.io.IOException;
import java.io.OutputStream;

public class BodyHandlerEntry implements BodyEntry, Parcelable {
    public BodyHandler OooO0oO;

    public BodyHandlerEntry(BodyHandler handler) {
        this.OooO0oO = handler;
    }

    public static final Parcelable.Creator<BodyHandlerEntry> CREATOR = new BodyHandlerEntryCreator();

    @Override
    public int writeTo(OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int total = 0;
        try {
            while (!OooO0oO.isComplete()) {
                int n = OooO0oO.read(buffer);
                if (n < 0) {
                    break;
                }
                out.write(buffer, 0, n);
                total += n;
            }
        } catch (android.os.RemoteException e) {
            throw new IOException(e);
        }
        return total;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStrongInterface(OooO0oO);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
