// Stand-in for the networking SDK's byte-array pool (a.a_2.a is the shared pool, a(int) hands out a buffer).
package anet.channel.bytes;

public class a {
    public static class a_2 {
        public static final a a = new a();
    }

    public ByteArray a(int size) {
        return new ByteArray(new byte[size]);
    }
}
