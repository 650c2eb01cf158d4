// Stand-in for the networking SDK's connection info: host url ("scheme://host"), sequence id and extra tag.
package anet.channel.entity;

public class a {
    public final String host;
    public final String seq;
    public final String extra;

    public a(String host, String seq, String extra) {
        this.host = host;
        this.seq = seq;
        this.extra = extra;
    }
}
