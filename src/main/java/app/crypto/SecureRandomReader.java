/*
 * Reads a requested number of bytes from /dev/urandom in one read call.
 */
package app.crypto;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;

public class SecureRandomReader {

    public byte[] readRandomBytes(int amount)
            throws IOException, GeneralSecurityException {
        FileInputStream randomAccess = null;
        try {

            randomAccess = new FileInputStream("/dev/urandom");
            byte[] randBytes = new byte[amount];
            int numBytes = randomAccess.read(randBytes);
            // A short read throws GeneralSecurityException; an amount of 0 returns an empty array.
            if (amount != numBytes) {
                throw new GeneralSecurityException("Not enough random data available");
            }
            return randBytes;
        } finally {
            if (randomAccess != null) {
                // Closing in finally runs on both paths; an IOException from close propagates to
                // the caller.
                randomAccess.close();
            }
        }
    }
}
