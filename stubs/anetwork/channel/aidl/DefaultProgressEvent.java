// Stand-in for the networking SDK's DefaultProgressEvent: one received body chunk (index, size, total, bytes).
package anetwork.channel.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import app.network.Token;

public class DefaultProgressEvent implements Parcelable, Token {
    public final int index;
    public final int size;
    public final int total;
    public final byte[] bytedata;

    public DefaultProgressEvent(int index, int size, int total, byte[] bytedata) {
        this.index = index;
        this.size = size;
        this.total = total;
        this.bytedata = bytedata;
    }

    public static final Parcelable.Creator<DefaultProgressEvent> CREATOR = new Parcelable.Creator<DefaultProgressEvent>() {
        @Override
        public DefaultProgressEvent createFromParcel(Parcel in) {
            int index = in.readInt();
            int size = in.readInt();
            int total = in.readInt();
            return new DefaultProgressEvent(index, size, total, in.createByteArray());
        }

        @Override
        public DefaultProgressEvent[] newArray(int size) {
            return new DefaultProgressEvent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(index);
        out.writeInt(size);
        out.writeInt(total);
        out.writeByteArray(bytedata, 0, bytedata != null ? Math.min(size, bytedata.length) : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
