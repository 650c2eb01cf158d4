// Stand-in for the networking SDK's ExceptionStatistic: an error code and message of a module, for one host and url.
package anet.channel.statist;

public class ExceptionStatistic {
    public final int resultCode;
    public final String msg;
    public final String module;
    public String host;
    public String url;

    public ExceptionStatistic(int resultCode, String msg, String module) {
        this.resultCode = resultCode;
        this.msg = msg;
        this.module = module;
    }

    @Override
    public String toString() {
        return module + " " + resultCode + " " + host + " " + url;
    }
}
