/*
 * Saves and restores one browser tab's state (tab id, an opaque byte buffer, position, URL, buffer
 * version, timestamp and pinned flag) as a binary file, either plain or wrapped in an AES cipher
 * from AesKeyManager. load looks for the plain file first and falls back to the encrypted one,
 * readFromFile opens it, and readFrom parses it. writeTo writes the fields in the exact order
 * readFrom reads them. fileName builds the file name from a prefix and the position, and
 * parseFileName reverses that.
 */
package app.browser.tabstate;

import app.crypto.AesKeyManager;

import app.common.util.StreamCloser;

import android.util.Pair;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

public class TabState {
    /**
     * Pairs the raw tab buffer with the version number that is stored after it in the file.
     */
    public static class TabBuffer {
        public final ByteBuffer buffer;
        /**
         * Set from the stream after the buffer has been read; it is 0 when the file ends before
         * the version field.
         */
        public int version;

        public TabBuffer(ByteBuffer byteBuffer) {
            buffer = byteBuffer;
        }

        public ByteBuffer getBuffer() {
            return buffer;
        }

        public void setVersion(int i) {
            version = i;
        }

        public int getVersion() {
            return version;
        }
    }



    /**
     * Resolves the state file inside the given directory, e.g. id 3 unencrypted gives "tab3"
     * there.
     */
    public static File getStateFile(File file, int id, boolean encrypted) {
        return new File(file, fileName(id, encrypted));
    }

    /**
     * Returns null when the file is missing or any read fails, and closes the input stream in both
     * cases, so callers only need to check for null.
     */
    public static TabState readFromFile(File file, boolean encrypted) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            return readFrom(fileInputStream, encrypted);
        } catch (FileNotFoundException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("Failed to restore tab state for tab: ");
            sb.append(file);
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            StreamCloser.closeQuietly(fileInputStream);
        }
    }

    /**
     * Reads fields in the order writeTo writes them: an optional sentinel, tab id, buffer length
     * and bytes, position, URL, version, timestamp and pinned flag.
     */
    public static TabState readFrom(FileInputStream input, boolean encrypted) throws IOException {
        DataInputStream stream = null;
        if (encrypted) {
            Cipher cipher = AesKeyManager.getInstance().createCipher(Cipher.DECRYPT_MODE);
            // If no cipher can be created, the stream is read without decryption, but the
            // encrypted parsing rules (sentinel, copied buffer) still apply.
            if (cipher != null) {
                stream = new DataInputStream(new CipherInputStream(input, cipher));
            }
        }
        if (stream == null) {
            stream = new DataInputStream(input);
        }

        TabState tabState;
        try {
            // An encrypted file whose first decrypted long is not the sentinel, for example one
            // read with the wrong key, is rejected with null instead of being parsed.
            if (encrypted && stream.readLong() != ENCRYPTED_SENTINEL) {
                return null;
            }
            tabState = new TabState();
            tabState.tabId = stream.readLong();
            int size = stream.readInt();
            if (encrypted) {
                // A CipherInputStream cannot be memory-mapped, so the decrypted bytes are copied
                // into a direct buffer; the put leaves its position at the end, which writeTo
                // undoes with a rewind.
                byte[] bytes = new byte[size];
                stream.readFully(bytes);
                tabState.buffer = new TabBuffer(ByteBuffer.allocateDirect(size));
                tabState.buffer.getBuffer().put(bytes);
            } else {
                // DataInputStream does not buffer, so the channel position is exactly past the
                // header; after the 8-byte id and 4-byte length it is 12, and the mapping covers
                // bytes 12 to 12+size.
                FileChannel channel = input.getChannel();
                long length = size;
                tabState.buffer = new TabBuffer(channel.map(FileChannel.MapMode.READ_ONLY, channel.position(), length));
                // Mapping does not move the stream, so the buffer bytes are skipped here to line
                // the stream up with the position field that follows.
                long skipped = input.skip(length);
                if (skipped != length) {
                    String message = "Only skipped " + skipped + " bytes when " + size
                            + " should've been skipped. Tab restore may fail.";
                }
            }
            tabState.position = stream.readInt();
            try {
                tabState.url = stream.readUTF();
                // writeTo stores a null URL as "", so this restores null.
                if ("".equals(tabState.url)) {
                    tabState.url = null;
                }
            } catch (EOFException e) {
                // no url stored
            }
            // Files that end before these trailing fields still load, with version 0 and default
            // timestamp and pinned values.
            try {
                tabState.buffer.setVersion(stream.readInt());
                tabState.timestamp = stream.readLong();
                tabState.pinned = stream.readBoolean();
            } catch (EOFException e) {
                tabState.buffer.setVersion(0);
                String message = "Failed to read saved state version id from tab state. Assuming version "
                        + tabState.buffer.getVersion();
            }
            tabState.encrypted = encrypted;
        } finally {
            // Closing the DataInputStream also closes the underlying file stream; a buffer that
            // was already mapped stays valid after its channel closes.
            stream.close();
        }
        return tabState;
    }


    public boolean isEncrypted() {
        return encrypted;
    }

    /**
     * Returns null when neither the plain nor the encrypted file exists for this position.
     */
    public static TabState load(File dir, int position) {
        // Attempt to load plain tab state first, cryptonito as a fallback
        boolean encrypted = false;
        File stateFile = getStateFile(dir, position, encrypted);
        if (!stateFile.exists()) {
            encrypted = true;
            stateFile = getStateFile(dir, position, encrypted);
        }

        if (!stateFile.exists()) return null; // no tab state saved for this tab

        return readFromFile(stateFile, encrypted);
    }

    /**
     * Reverses fileName: "tab7" gives (7, false), "cryptonito12" gives (12, true), and "tab",
     * "tabs" or any other name gives null.
     */
    public static Pair<Integer, Boolean> parseFileName(String fileName) {
        try {
            if (fileName.startsWith("cryptonito")) {
                // 10 is the length of the "cryptonito" prefix and 3 is the length of "tab", so the
                // remaining text is the position.
                return Pair.create(Integer.parseInt(fileName.substring(10)), true);
            } else if (fileName.startsWith("tab")) {
                return Pair.create(Integer.parseInt(fileName.substring(3)), false);
            }
        } catch (NumberFormatException e) {
            // something else who has an even uglier file name
        }
        return null;
    }

    /**
     * Removes the file only if it exists; a failed delete is not reported to the caller.
     */
    public static void deleteFile(File dir, int position, boolean encrypted) {
        File stateFile = getStateFile(dir, position, encrypted);

        if (stateFile.exists() && !stateFile.delete()) {
            String message = "Failed to delete TabState: " + stateFile;
        }
    }

    /**
     * Written first in every encrypted file and checked first by readFrom; both sides must use the
     * same value.
     */
    private static final long ENCRYPTED_SENTINEL = 0L;
    private static final String PLAIN_TEXT_PREFIX = "tab";

    /**
     * -1 for position and tabId means the value was never set or read.
     */
    public int position = -1;
    public String url;
    public long tabId = -1;
    public TabBuffer buffer;
    public long timestamp;
    public boolean pinned;
    public boolean encrypted;

    public static String fileName(int position, boolean encrypted) {
        if (encrypted) {
            return "cryptonito" + position;
        } else {
            return PLAIN_TEXT_PREFIX + position;
        }
    }

    /**
     * Silently writes nothing when the state or its buffer is null, or when an encrypted write
     * cannot get a cipher.
     */
    public static void writeTo(FileOutputStream fOut, TabState state, boolean encrypted) throws IOException {
        if (state == null || state.buffer == null) return;

        DataOutputStream out = null;
        if (encrypted) {
            Cipher cipher = AesKeyManager.getInstance().createCipher(Cipher.ENCRYPT_MODE);
            if (cipher == null) return;
            out = new DataOutputStream(new CipherOutputStream(fOut, cipher));
        } else {
            out = new DataOutputStream(fOut);
        }

        try {
            if (encrypted) out.writeLong(ENCRYPTED_SENTINEL);
            out.writeLong(state.tabId);
            ((Buffer) state.buffer.getBuffer()).rewind();
            // The length written is the buffer's size up to its limit; the rewind just before this
            // makes that hold even when a read left the position at the end.
            out.writeInt(state.buffer.getBuffer().remaining());
            if (encrypted) {
                // Encrypted bytes must pass through the cipher stream, so the buffer is copied
                // into an array and written through it.
                byte[] byteArray = new byte[state.buffer.getBuffer().remaining()];
                state.buffer.getBuffer().get(byteArray);
                out.write(byteArray);
            } else {
                // The buffer goes straight to the file channel. The earlier header bytes have
                // already reached the file because DataOutputStream does not buffer, and the
                // channel write moves the shared file position so the next fields follow it.
                fOut.getChannel().write(state.buffer.getBuffer());
            }
            // The trailing fields must keep this order; readFrom treats an end of file here as an
            // older, shorter file.
            out.writeInt(state.position);
            out.writeUTF(state.url == null ? "" : state.url);
            out.writeInt(state.buffer.getVersion());
            out.writeLong(state.timestamp);
            out.writeBoolean(state.pinned);
        } finally {
            // Closing a CipherOutputStream writes the final cipher block, so encrypted files are
            // incomplete until this close runs; it also closes fOut.
            StreamCloser.closeQuietly(out);
        }
    }
}
