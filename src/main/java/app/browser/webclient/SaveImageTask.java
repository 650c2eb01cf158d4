/*
 * Compresses a bitmap to PNG and stores the bytes as the favicon under fileName in
 * BrowserDataStore; a null bitmap does nothing, and errors are printed.
 */
package app.browser.webclient;

import app.database.session.BrowserDataStore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayOutputStream;

public class SaveImageTask implements Runnable {

    public String fileName;
    public Bitmap bitmap;

    public Context context;

    public SaveImageTask(Context context, String fileName, Bitmap bitmap) {
        this.context = context;
        this.fileName = fileName;
        this.bitmap = bitmap;
    }

    @Override
    public void run()
    {

        try
        {

            if (bitmap != null)
            {

                ByteArrayOutputStream oStream = new ByteArrayOutputStream();
                BitmapDrawable bdImage = new BitmapDrawable(context.getResources(), bitmap);
                // PNG is lossless, so the quality value 80 has no effect here.
                bdImage.getBitmap().compress(Bitmap.CompressFormat.PNG, 80, oStream);
                BrowserDataStore.getInstance().updateFavicon(fileName, oStream.toByteArray());
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
