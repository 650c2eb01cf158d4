/*
 * Decompresses raw deflate data (with no zlib header) from a stream, file path or raw resource
 * into a UTF-8 string. readFile and readRawResource only open the source and pass it to
 * inflateToString. That method reads the source in 4096-char chunks into a JsWriter and closes it
 * afterwards. Every failure is logged and becomes an empty string, so callers cannot tell an error
 * from empty content.
 */
package com.tellalin.commontools.utils;

import app.common.util.StreamCloser;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class VideoJSUtils {
    public static String inflateToString(InputStream zipIn) {
        InflaterInputStream in = null;
        InputStreamReader inReader = null;
        try {
            in = new InflaterInputStream(zipIn, new Inflater(true));
            inReader = new InputStreamReader(in, Charset.forName("utf-8"));

            JsWriter w = new JsWriter();
            char[] buffer = new char[4096];
            while (true) {
                int len = inReader.read(buffer);
                // read returns -1 only at end of stream; a shorter count is not the end, so only
                // the chars actually read are copied.
                if (len == -1) {
                    break;
                }
                w.write(buffer, 0, len);
            }
            return w.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // All three streams are closed however the try ends, including the caller's stream, so
            // callers must not reuse it.
            StreamCloser.closeQuietly(in);
            StreamCloser.closeQuietly(inReader);
            StreamCloser.closeQuietly(zipIn);
        }
    }

    /**
     * Writer that keeps everything in memory; close and flush do nothing, so toString still
     * returns the full text after the writer is closed.
     */
    public static class JsWriter extends Writer implements Serializable {
        private final StringBuilder builder;

        public JsWriter() {
            builder = new StringBuilder();
        }

        @Override
        public Writer append(char c) {
            builder.append(c);
            return this;
        }

        @Override
        public Writer append(CharSequence csq) {
            builder.append(csq);
            return this;
        }

        @Override
        public Writer append(CharSequence csq, int start, int end) {
            builder.append(csq, start, end);
            return this;
        }

        @Override
        public void close() {
            // empty method
        }

        @Override
        public void flush() {
            // empty method
        }

        @Override
        public String toString() {
            return builder.toString();
        }

        @Override
        public void write(String str) {
            if (null != str) {
                builder.append(str);
            }
        }

        @Override
        public void write(char[] cbuf, int off, int len) {
            if (null != cbuf) {
                builder.append(cbuf, off, len);
            }
        }
    }

    public static String readFile(String filePath) {
        try {
            File file = new File(filePath);
            // A missing path or a directory returns an empty string without opening anything.
            if (file.exists() && file.isFile()) {
                FileInputStream fin = new FileInputStream(file);
                return inflateToString(fin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String readRawResource(Context context, int resId) {
        try {
            InputStream inputStream = context.getResources().openRawResource(resId);
            return inflateToString(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
