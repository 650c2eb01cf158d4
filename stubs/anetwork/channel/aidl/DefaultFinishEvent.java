// Stand-in for the networking SDK's DefaultFinishEvent: a request's final code, message and statistic
// (OooOO0O), parcelable for listeners across processes.
package anetwork.channel.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import anet.channel.request.Request;
import anet.channel.statist.RequestStatistic;
import anetwork.channel.statist.StatisticData;
import app.network.StatisticsInfo;

public class DefaultFinishEvent implements Parcelable, StatisticsInfo {
    public final int code;
    public final String desc;
    public final String requestId;
    public final StatisticData statisticData;
    public RequestStatistic OooOO0O;

    public DefaultFinishEvent(int code, String desc, Request request) {
        this.code = code;
        this.desc = desc;
        this.requestId = request != null ? request.getSeq() : null;
        this.OooOO0O = request != null ? request.a : null;
        this.statisticData = new StatisticData(OooOO0O);
    }

    private DefaultFinishEvent(Parcel in) {
        this.code = in.readInt();
        this.desc = in.readString();
        this.requestId = in.readString();
        this.statisticData = (StatisticData) in.readSerializable();
    }

    public static final Parcelable.Creator<DefaultFinishEvent> CREATOR = new Parcelable.Creator<DefaultFinishEvent>() {
        @Override
        public DefaultFinishEvent createFromParcel(Parcel in) {
            return new DefaultFinishEvent(in);
        }

        @Override
        public DefaultFinishEvent[] newArray(int size) {
            return new DefaultFinishEvent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(code);
        out.writeString(desc);
        out.writeString(requestId);
        out.writeSerializable(statisticData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public StatisticData getStatistics() {
        return statisticData;
    }

    @Override
    public int getStatusCode() {
        return code;
    }
}
