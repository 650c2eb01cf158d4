// Stand-in for the networking SDK's ParcelableHeader: a status code and response headers (creator OooO).
package anetwork.channel.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

public class ParcelableHeader implements Parcelable {
    public final int responseCode;
    public final Map<String, List<String>> header;

    public ParcelableHeader(int responseCode, Map<String, List<String>> header) {
        this.responseCode = responseCode;
        this.header = header;
    }

    public Map<String, List<String>> getHeader() {
        return header;
    }

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<ParcelableHeader> OooO = new Parcelable.Creator<ParcelableHeader>() {
        @Override
        public ParcelableHeader createFromParcel(Parcel in) {
            int code = in.readInt();
            return new ParcelableHeader(code, in.readHashMap(ParcelableHeader.class.getClassLoader()));
        }

        @Override
        public ParcelableHeader[] newArray(int size) {
            return new ParcelableHeader[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(responseCode);
        out.writeMap(header);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
