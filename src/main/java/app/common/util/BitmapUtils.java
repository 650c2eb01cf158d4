/*
 * Turns drawables and views into bitmaps and writes bitmaps out as PNG, either to a byte array or
 * to a file. Each method closes the streams it opens through StreamCloser. Failures come back as
 * null or false instead of exceptions, so callers must check the result.
 */
package app.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {
	public static Bitmap drawableToBitmap(Drawable drawable){
		// The drawable is rendered at its intrinsic size. A drawable without one reports -1, and
		// createBitmap rejects non-positive sizes with an exception. Non-opaque drawables get
		// ARGB_8888 so alpha survives, while opaque ones get RGB_565 at half the memory.
		Bitmap tmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(tmp);
		// Bounds must be set before draw, since the drawable paints only inside them.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return tmp;
	} 
	
    /**
     * PNG is lossless, so the quality of 100 has no effect. When recsycle is true the bitmap is
     * recycled after compressing, and the caller must not use it again. Null is returned on any
     * exception or out-of-memory error.
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean recsycle) {
        ByteArrayOutputStream barr = null;
        try {
            barr = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, barr);
            if (recsycle) {
                bitmap.recycle();
            }
            return barr.toByteArray();
        } catch (OutOfMemoryError e) {
        } catch(Exception ex){
        } finally {
            StreamCloser.closeQuietly(barr);
        } 
        return null;
    }
	
	public static boolean saveBitmap(Bitmap tmp, String path) {
		File file = null;
		FileOutputStream fostream = null;
		try {
			file = new File(path);
			// An existing file is replaced. The parent directory must exist, or createNewFile
			// throws and false is returned.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			fostream = new FileOutputStream(file);
			tmp.compress(Bitmap.CompressFormat.PNG, 100, fostream);
			fostream.flush();
			return true;
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			StreamCloser.closeQuietly(fostream);
		}
		return false;
	}
	
	public static Bitmap captureView(View targetView, int destW, int destH, Bitmap.Config config){
		if(targetView == null){
			return null;
		}
		if(config == null){
			config = Bitmap.Config.RGB_565;
		}
		Bitmap result = null;
		Bitmap tmp = null;
		int viewW = targetView.getWidth();
		int viewH = targetView.getHeight();
		// Nothing is drawn and null is returned while either the view or the target size has a
		// zero dimension, as before layout. The two scales are independent, so a 200x100 view
		// drawn into 100x100 gets 0.5 by 1.0 and is stretched.
		if(destW > 0 && destH > 0 && viewW > 0 && viewH > 0){
			float scaleW = destW / (float)viewW;
			float scaleH = destH / (float)viewH;
			try{
				tmp = Bitmap.createBitmap(destW, destH, config);
				Canvas canvas = new Canvas(tmp);
				// The white fill gives the RGB_565 default a solid background wherever the view
				// itself is transparent.
				canvas.drawColor(Color.WHITE);
				canvas.scale(scaleW, scaleH);
				targetView.draw(canvas);
				result = tmp;
			}catch(OutOfMemoryError on){
				// A bitmap already allocated is returned even if drawing ran out of memory
				result = tmp;
			}catch(Exception e){
				if(tmp != null){
					tmp.recycle();
				}
			}
		}
		return result;
	}
}
