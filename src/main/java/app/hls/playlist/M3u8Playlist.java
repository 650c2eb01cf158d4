/*
 * Holds one parsed playlist: its segment list, base URL and AES-128 key details, and builds an AES
 * cipher from them. M3u8Parser fills it through the setters, and setBaseUrl must run before
 * setKeyUrl, which resolves relative key URLs against baseUrl.
 */
package app.hls.playlist;

import android.text.TextUtils;

import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class M3u8Playlist {
    public ArrayList<M3u8Segment> segments = new ArrayList();
    public String baseUrl;
    public String keyUrl;
    public String keyMethod;
    public byte[] key;
    public byte[] iv;

    /**
     * Reads two hex characters per byte, so an odd final character is dropped; a 32-character IV
     * gives 16 bytes.
     */
    public static byte[] hexToBytes(String s) {
        if (s == null) {
            return null;
        } else {
            int len = s.length();
            if (len == 0) {
                return new byte[0];
            } else {
                byte[] data = new byte[len / 2];

                // Stops at the first pair that is not valid hex; the remaining bytes stay zero
                try {
                    for (int i = 0; i < data.length; ++i) {
                        data[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return data;
            }
        }
    }

    public ArrayList<M3u8Segment> getSegments() {
        return segments;
    }

    /**
     * Uses AES in CBC mode with PKCS5 padding, with 16 zero-filled bytes when no IV was set. Any
     * failure, such as no key having been stored, returns null.
     */
    public Cipher createCipher() {
        Cipher cipher = null;

        try {
            byte[] ivBytes = iv;
            if (ivBytes == null) {
                ivBytes = new byte[16];
            }

            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(2, keySpec, ivSpec);
        } catch (Exception e) {
            cipher = null;
        }

        return cipher;
    }

    public void addSegment(M3u8Segment segment) {
        segments.add(segment);
    }

    /**
     * Only 16-byte keys are kept; any other length leaves the previous key in place.
     */
    public void setKey(byte[] b) {
        if (b != null && b.length == 16) {
            key = b;
        }

    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getKeyUrl() {
        return keyUrl;
    }

    public int getSegmentCount() {
        return segments.size();
    }

    /**
     * Strips a lowercase "0x" prefix; 16 characters are used as raw UTF-8 bytes and 32 as hex,
     * both giving 16 bytes, while other lengths are ignored.
     */
    public void setIv(String s) {
        if (s != null) {
            if (s.startsWith("0x")) {
                s = s.substring(2);
            }

            if (s.length() == 16) {
                try {
                    iv = s.getBytes("UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (s.length() == 32) {
                iv = hexToBytes(s);
            }

        }
    }

    public void setKeyMethod(String type) {
        keyMethod = type;
    }

    public void setKeyUrl(String url) {

        if (!url.startsWith("http")) {
            if (url.startsWith("//"))
                url = "http:"+ url;
            else
                url = M3u8Parser.resolveUrl(baseUrl, url);
        }
        keyUrl = url;
    }

    public boolean isEncrypted() {
        return "AES-128".equals(keyMethod) && !TextUtils.isEmpty(keyUrl);
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(baseUrl) && !segments.isEmpty();
    }

    public boolean hasKey() {
        return key != null;
    }
}
