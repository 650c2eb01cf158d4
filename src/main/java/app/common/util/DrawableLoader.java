/*
 * Reads bundled assets and raw resources as bitmaps, drawables or text, or copies a raw resource
 * to a file. Each method closes what it opened through StreamCloser. Failure is reported by
 * returning null, an empty string or false rather than by throwing.
 */
package app.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DrawableLoader {
   public static Bitmap loadBitmapAsset(Context context, String assetName){
	   InputStream inputStream = null;
	   try{
		   inputStream = context.getResources().getAssets().open(assetName);
		   // decodeStream returns null for data it cannot decode, so a null result means either a
		   // read error or an undecodable asset.
		   Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
		   return bitmap;
	   }catch(Exception ex){
		   ex.printStackTrace();
	   }catch(OutOfMemoryError ox){
		   ox.printStackTrace();
	   }finally{
		   StreamCloser.closeQuietly(inputStream);
	   }
	   return null;
   }
   
   public static Drawable loadDrawableAsset(Context context, String assetName){
	   InputStream inputStream = null;
	   try{
		   inputStream = context.getAssets().open(assetName);
		   // Passing Resources lets the drawable take its size from the display density.
		   Drawable ret = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(inputStream));
		   return ret;
	   }catch(OutOfMemoryError on){
		   on.printStackTrace();
	   }catch(Exception ex){
		   ex.printStackTrace();
	   }finally{
		   StreamCloser.closeQuietly(inputStream);
	   }
	   return null;
   }
   
   public static String readAssetText(Context context, String page){
	   InputStreamReader reader = null;
	   BufferedReader bufReader = null;
	   try{
		    reader = new InputStreamReader(context.getResources().getAssets().open(page));
	        bufReader = new BufferedReader(reader);
	        StringBuilder builder = new StringBuilder();
	        String line;
	        // readLine strips line terminators and none are added back, so an asset holding "a"
	        // and "b" on two lines yields "ab". The reader uses the platform default charset.
	        while ((line = bufReader.readLine()) != null) {
	            builder.append(line);
	        }
	        return builder.toString();
	   }catch(Exception ex){
		   ex.printStackTrace();
	   }finally{
		   StreamCloser.closeQuietly(reader);
		   StreamCloser.closeQuietly(bufReader);  
	   }
	   // The empty string returned on failure cannot be told apart from an empty asset.
	   return "";
   }
   
   public static String readRawText(Context context, int res){
	   InputStreamReader reader = null;
	   BufferedReader bufReader = null;
	   try{
		    reader = new InputStreamReader(context.getResources().openRawResource(res));
	        bufReader = new BufferedReader(reader);
	        StringBuilder builder = new StringBuilder();
	        String line;
	        // Lines are joined without separators, the same way as in readAssetText.
	        while ((line = bufReader.readLine()) != null) {
	            builder.append(line);
	        }
	        return builder.toString();
	   }catch(Exception ex){
		   ex.printStackTrace();
	   }finally{
		   StreamCloser.closeQuietly(reader);
		   StreamCloser.closeQuietly(bufReader);  
	   }
	   return "";
   }
   
   public static boolean copyRawResource(Context context, int res, String filePath){
	   InputStream is = null;
	   FileOutputStream fos = null;
	   try{
		   is = context.getResources().openRawResource(res);
		   // An existing file is truncated and overwritten, and the parent directory must exist.
		   fos = new FileOutputStream(new File(filePath));
		   byte[] buffer = new byte[4096];
		   int count = 0;
		   while((count = is.read(buffer)) != -1){
			   fos.write(buffer, 0, count);
		   }
		   fos.flush();
	   }catch(Exception e){
		   // On failure false is returned, and any bytes already written stay in the file.
		   return false;
	   }finally{
		   StreamCloser.closeQuietly(is);
		   StreamCloser.closeQuietly(fos);
	   }
	   return true;
   }
}
