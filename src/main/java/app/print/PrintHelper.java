/*
 * Prints a WebView's content into a PDF-style file through the platform print framework, without
 * showing a print dialog. printWebViewToFile opens the file, creates the WebView's print adapter
 * and calls onStart and then onLayout. When layout finishes, writeDocument has the adapter write
 * all pages into the file descriptor. The result reaches the caller's PrintCallback
 * asynchronously, and the adapter and descriptor are released before that callback runs, whether
 * the job succeeds or fails.
 */
package app.print;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;

public class PrintHelper {

    public static void writeDocument(final Context context, final PrintDocumentAdapter adapter, final ParcelFileDescriptor descriptor, final PageRange[] ranges, final PrintCallback callback) {
       // Delegates directly, so callers of either entry point get the same behaviour.
       writeDocumentPages(context, adapter, descriptor, ranges, callback);
    }

    public static void writeDocumentPages(final Context context, final PrintDocumentAdapter adapter, final ParcelFileDescriptor descriptor, final PageRange[] ranges, final PrintCallback callback) {
        // The write step runs only on API 19 or newer, the same level printWebViewToFile requires
        // before it gets this far.
        if (Build.VERSION.SDK_INT >= 19) {
            adapter.onWrite(ranges, descriptor, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                @Override
                public void onWriteFailed(CharSequence err) {
                    callback.onResult(false);
                }

                @Override
                public void onWriteFinished(PageRange[] pages) {
                    // Success needs a non-empty array of written pages; a null or zero-length
                    // array counts as failure.
                    callback.onResult(pages != null && pages.length > 0);
                }
            });
        }
    }

    public static boolean printWebViewToFile(final Context context, WebView webView, final String filePath, final PrintCallback callback) {
        // Below KitKat nothing is opened and the callback is never called; the false return is the
        // only signal.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }
        ParcelFileDescriptor openedDescriptor = null;
        PrintDocumentAdapter startedAdapter = null;
        try {
            // Builds A4, colour, 300 by 300 dpi with no margins; the resolution id is the path's
            // hash code as a string, for example "-12345" for some path.
            PrintAttributes attributes = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).setResolution(new PrintAttributes.Resolution(filePath.hashCode()+"", "print", 300, 300)).setColorMode(PrintAttributes.COLOR_MODE_COLOR).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
            final PageRange[] ranges = {PageRange.ALL_PAGES};
            File outputFile = new File(filePath);
            // Any old file is removed and an empty one created, so the output never holds leftover
            // bytes.
            if (outputFile.exists()){
                outputFile.delete();
            }
            outputFile.createNewFile();
            final ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(outputFile, ParcelFileDescriptor.MODE_READ_WRITE);
            openedDescriptor = descriptor;
            final PrintDocumentAdapter adapter;
            // From Lollipop on the adapter takes the path as the document name; earlier levels use
            // the no-argument variant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                adapter = webView.createPrintDocumentAdapter(filePath);
            } else {
                adapter = webView.createPrintDocumentAdapter();
            }
            // Wraps the caller's callback so that resources are always released before the result
            // is reported.
            final PrintCallback finishCallback = new PrintCallback() {
                @Override
                public void onResult(boolean success) {
                    release(adapter, descriptor);
                    callback.onResult(success);
                }
            };
            // Lay out all pages first; the document is written once layout has finished.
            adapter.onStart();
            // Set only after onStart has run, so the catch blocks call onFinish only on an adapter
            // that was started.
            startedAdapter = adapter;
            adapter.onLayout(attributes, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
                @Override
                public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                    PrintHelper.writeDocument(context, adapter, descriptor, ranges, finishCallback);
                }

                @Override
                public void onLayoutFailed(CharSequence error) {
                    // A layout failure skips the write step and still releases resources through
                    // finishCallback.
                    finishCallback.onResult(false);
                }
            }, new Bundle());

            // True means the job was started; the final outcome comes later through the callback.
            return true;
        } catch (IOException e) {
            // On failure the callback is told false at once, after releasing whatever had already
            // been opened or started.
            release(startedAdapter, openedDescriptor);
            callback.onResult(false);
            e.printStackTrace();
        } catch (Exception e) {
            release(startedAdapter, openedDescriptor);
            callback.onResult(false);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Either argument may be null when setup failed partway; each one present is finished or
     * closed.
     */
    private static void release(PrintDocumentAdapter adapter, ParcelFileDescriptor descriptor) {
        if (adapter != null) {
            adapter.onFinish();
        }
        if (descriptor != null) {
            try {
                // Errors while closing are ignored, so that releasing never masks the result
                // already being reported.
                descriptor.close();
            } catch (IOException ignored) {
            }
        }
    }

    public interface PrintCallback {
        void onResult(boolean success);
    }
}
