// Stand-in for the networking SDK's request body: writes itself to the connection.
package anet.channel.request;

import java.io.IOException;
import java.io.OutputStream;

public interface BodyEntry {
    int writeTo(OutputStream out) throws IOException;
}
