/*
 * Seeds a SecureRandom with 16 bytes read from /dev/urandom, keeping the bytes in a static buffer
 * shared by all calls.
 */
package app.crypto;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.SecureRandom;

/**
 * 随机数
 */

public class RandomSeeder {

    public static byte[] seedBytes = new byte[16];

    public static void seedRandom(SecureRandom random)
            throws IOException {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/dev/urandom");
            int numBytes = in.read(seedBytes);
            // A single read must fill the whole buffer; a short read throws IOException instead of
            // seeding with partial data.
            if (numBytes != seedBytes.length) {
                throw new IOException("Failed to get enough random data.");
            }
            random.setSeed(seedBytes);
        } finally {
            if (in != null) {
                try {

                    in.close();
                } catch (IOException ignored) {

                }
            }
        }
    }
}
