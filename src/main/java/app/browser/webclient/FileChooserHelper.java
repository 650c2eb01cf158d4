/*
 * Turns a WebView file-chooser request into an Android intent (camera, camcorder, sound recorder,
 * content picker, or a chooser that combines them), starts it with request code 11, and passes the
 * picked URI back to the stored callback. onShowFileChooser stores the callback and picks the
 * intent, and createImageIntent records the planned photo path and its MediaStore URI. The host
 * activity must pass its result to onActivityResult, which uses that photo state when no URI comes
 * back. fallbackPending marks that the default chooser was started after the first intent had no
 * handler, and hasResult is exposed through isDone.
 */
package app.browser.webclient;

import androidx.core.content.ContextCompat;

import androidx.core.app.ActivityCompat;

import app.common.util.FileProviderAuthority;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.core.content.FileProvider;

import com.tellalin.browser.core.R;

import java.io.File;

//提供App的文件选择功能
public class FileChooserHelper
{
    /**
     * Path of the photo file the camera is asked to write; reset for each chooser request and set
     * only by createImageIntent.
     */
    public String cameraFilePath;
    /**
     * MediaStore row inserted for cameraFilePath; it is returned when the camera writes the file
     * without returning an intent.
     */
    public Uri mCameraUri = null;
    /**
     * Single-URI callback; when set, onActivityResult answers it instead of uploadMessageArray.
     */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageArray;
    public Activity activity;

    public boolean fallbackPending;
    public boolean hasResult;

    public FileChooserHelper(Activity activity)
    {

        this.activity = activity;
    }

    /**
     * Offers camera and camcorder capture as extra options beside a picker for any openable type;
     * building it runs createImageIntent, which inserts a MediaStore row.
     */
    public final Intent createDefaultChooserIntent()
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");

        Intent chooser = createChooserIntent(createImageIntent(), createVideoIntent());
        chooser.putExtra(Intent.EXTRA_INTENT, intent);
        return chooser;
    }

    public final Intent createContentIntent(String acceptType)
    {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(acceptType);
        return i;
    }

    /**
     * The given intents become extra options in the chooser; callers add the main intent as
     * EXTRA_INTENT.
     */
    public final Intent createChooserIntent(Intent... intents)
    {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, activity.getResources().getString(R.string.choose_upload));
        return chooser;
    }

    public void onActivityResult(int resultCode, Intent i)
    {
        // cancelled while the fallback chooser was pending
        if (resultCode == Activity.RESULT_CANCELED && fallbackPending)
        {
            fallbackPending = false;
            return;
        }
        Uri result = null;
        try
        {
            Uri data;
            if (i != null && resultCode == Activity.RESULT_OK)
            {
                data = i.getData();
            } else
            {
                data = null;
            }
            // No URI came back but a photo was planned: when the result is OK and an intent
            // exists, the FileProvider URI of the photo path is used; otherwise it is built but
            // not used.
            if (data == null && cameraFilePath != null)
            {
                File f = new File(cameraFilePath);
                data = FileProvider.getUriForFile(activity, FileProviderAuthority.getAuthority(activity), f);
                if (i != null && resultCode == Activity.RESULT_OK)
                {
                    result = data;
                }
            } else
            {
                result = data;
            }

            // no file was picked, so we are going to have to check if a file
            // was written otherwise cancel
            if (result == null && i == null && resultCode == Activity.RESULT_OK && cameraFilePath != null)
            {
                File cameraFile = new File(cameraFilePath);

                // do we have a camera file
                if (cameraFile.exists())
                {
                    result = mCameraUri;

                    // Notify to the media scanner
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(result);
                    activity.sendBroadcast(mediaScanIntent);
                }
            }

            if (uploadMessage != null)
            {
                uploadMessage.onReceiveValue(result);
            } else if (uploadMessageArray != null)
            {
                // A cancel or empty result gives the array callback an empty array and the single
                // callback null.
                if (result != null)
                {
                    uploadMessageArray.onReceiveValue(new Uri[]{result});
                } else
                {
                    uploadMessageArray.onReceiveValue(new Uri[0]);
                }
            }

            // Not reached when an exception is thrown above, so isDone stays false and the
            // callback may stay unanswered.
            hasResult = true;
            fallbackPending = false;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void startChooser(Intent intent)
    {
        try
        {
            // 11 is the request code the host must pass back with the result.
            activity.startActivityForResult(intent, 11);
        } catch (ActivityNotFoundException e)
        {
            // No installed app was able to handle the intent that
            // we sent, so fallback to the default file chooser.
            try
            {
                // Set before the fallback starts so that a cancel of it is treated as described in
                // onActivityResult.
                fallbackPending = true;
                activity.startActivityForResult(createDefaultChooserIntent(), 11);
            } catch (ActivityNotFoundException e1)
            {
                // No installed app was able to handle the original intent,
                // nor the default fallback.
            }
        }
    }

    /**
     * Below API 23 this always returns true. Otherwise a missing write permission starts a request
     * (code 2) and returns false, so the caller has to ask again once it is granted.
     */
    public final boolean checkStoragePermission()
    {
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity,
                    "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
            {

                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return false;
            }
            return true;
        } catch (Exception ignored)
        {
            return false;
        }
    }

    public void onShowFileChooser(final ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams)
    {

        // FileChooserParams needs API 21
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            return;
        }

        // Without permission the WebView is answered with null so it does not wait for a result.
        if (!checkStoragePermission())
        {
            if (filePathCallback != null)
            {
                filePathCallback.onReceiveValue(null);
            }
            return;
        }
        // While a callback is already stored, a new request is ignored.
        if (uploadMessageArray != null)
        {
            return;
        }
        if (fileChooserParams == null)
        {
            return;
        }

        Intent i = null;
        uploadMessageArray = filePathCallback;

        String acceptType = fileChooserParams.getAcceptTypes()[0];
        String origVal;
        // origVal holds the second accept type only when there are exactly two and the first is
        // "capture"; otherwise it is "".
        if (fileChooserParams.getAcceptTypes().length == 2 &&
                "capture".equals(fileChooserParams.getAcceptTypes()[0]))
        {
            origVal = fileChooserParams.getAcceptTypes()[1];
        } else
        {
            origVal = "";
        }

        // Cleared so that a photo path left from an earlier request is not used unless
        // createImageIntent runs again.
        cameraFilePath = null;

        // For image, video and audio types, origVal picks capture only, the file picker only, or a
        // chooser that offers both; any other type gets the default chooser.
        if (acceptType.equals("image/*"))
        {
            // only camera
            if (origVal.equals("camera"))
            {
                i = createImageIntent();
            }
            // only filesystem
            else if (origVal.equals("filesystem"))
            {
                i = createContentIntent("image/*");
            }
            // both
            else
            {
                i = createChooserIntent(createImageIntent());
                i.putExtra(Intent.EXTRA_INTENT, createContentIntent("image/*"));
            }
        } else if (acceptType.equals("video/*"))
        {
            if (origVal.equals("camcorder"))
            {
                i = createVideoIntent();
            } else if (origVal.equals("filesystem"))
            {
                i = createContentIntent("video/*");
            } else
            {
                i = createChooserIntent(createVideoIntent());
                i.putExtra(Intent.EXTRA_INTENT, createContentIntent("video/*"));
            }
        } else if (acceptType.equals("audio/*"))
        {
            if (origVal.equals("microphone"))
            {
                i = createAudioIntent();
            } else if (origVal.equals("filesystem"))
            {
                i = createContentIntent("audio/*");
            } else
            {
                i = createChooserIntent(createAudioIntent());
                i.putExtra(Intent.EXTRA_INTENT, createContentIntent("audio/*"));
            }
        } else
        {
            i = createDefaultChooserIntent();
        }

        this.startChooser(i);
    }

    public final Intent createVideoIntent()
    {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    public final Intent createImageIntent()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String path = Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DCIM;

        File dcim = new File(path);
        File photoDirectory = new File(dcim.getAbsolutePath() + File.separator + "browser-photos");


        if (!photoDirectory.exists())
        {
            photoDirectory.mkdirs();
        }

        // The file name is the current time in milliseconds, e.g. 123456 gives
        // ".../DCIM/browser-photos/123456.jpg", so photos taken at different times do not
        // overwrite each other.
        cameraFilePath = photoDirectory.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";

        ContentValues values = new ContentValues(1);

        values.put(MediaStore.Images.Media.DATA, cameraFilePath);

        try
        {
            // If the insert fails, the intent has no EXTRA_OUTPUT and mCameraUri keeps its earlier
            // value.
            mCameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return intent;
    }

    public boolean isDone()
    {
        return hasResult;
    }

    public final Intent createAudioIntent()
    {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }
}
