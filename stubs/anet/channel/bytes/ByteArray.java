// Stand-in for the networking SDK's ByteArray: a buffer and the count of bytes it holds.
package anet.channel.bytes;

public class ByteArray {
    final byte[] buffer;
    int dataLength;

    ByteArray(byte[] buffer) {
        this.buffer = buffer;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int length) {
        this.dataLength = length;
    }

    public void recycle() {
        dataLength = 0;
    }
}
