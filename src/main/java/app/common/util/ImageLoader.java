/*
 * Wrappers around Glide that load a resource id, an app icon model, a video cover model or a URL
 * into an ImageView. Every request goes through the application context, so it is not paused or
 * cleared with an activity or fragment lifecycle. Every loader also disables the fade animation
 * and uses DiskCacheStrategy.ALL. The URL loaders do nothing when the URL is empty or the view is
 * null, while the other loaders check only the view.
 */
package app.common.util;

import com.app.common.video.model.VideoCover;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tellalin.commontools.glidemodel.apkiconloader.ApkIcon;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {
    /**
     * The context must be non-null even when the view is null-checked, because
     * getApplicationContext is called on it.
     */
    public static void loadResource(Context context, int resourceId, ImageView imageview) {
        if (imageview != null) {
            Glide.with(context.getApplicationContext())
                .load(resourceId)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageview);
        }
    }

    /**
     * The placeholder resource is shown until the icon model has been loaded.
     */
    public static void loadApkIcon(Context context, ApkIcon apkicon, int placeholderId, ImageView view) {
        if (view != null) {
            Glide.with(context.getApplicationContext())
                .load(apkicon)
                .centerCrop()
                .dontAnimate()
                .placeholder(placeholderId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
        }
    }


    /**
     * This runs the same chain as loadApkIcon with a VideoCover. No size argument is passed here.
     */
    public static void loadSize(Context context, VideoCover model, int placeholderId, ImageView view) {
        if (view != null) {
            Glide.with(context.getApplicationContext())
                .load(model)
                .centerCrop()
                .dontAnimate()
                .placeholder(placeholderId)
                 .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
        }
    }

    /**
     * Width and height take the place of the centerCrop call used by the other loaders.
     */
    public static void loadUrlSized(Context context, String url, int width, int height, ImageView imageView) {
        // override makes Glide decode the image at the given pixel width and height instead of
        // fitting it to the view's measured size.
        if (!TextUtils.isEmpty(url) && imageView != null) {
            Glide.with(context.getApplicationContext())
                .load(url).override(width, height)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        }
    }
    /**
     * Unlike loadUrlTransformed, this one sets a placeholder and leaves out centerCrop. The radius
     * goes to RoundedCorners.
     */
    public static void loadUrlCropped(Context context, String url, int placeholderResId, ImageView imageView, int radius) {
        // The transformations run in order, so the bitmap is first center-cropped and its corners
        // are then rounded by radius pixels.
        if (!TextUtils.isEmpty(url) && imageView != null) {
           Glide.with(context.getApplicationContext())
                .load(url)
                .apply(new RequestOptions()
                    .transform(new CenterCrop(), new RoundedCorners(radius))
                ).dontAnimate().placeholder(placeholderResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        }
    }
    /**
     * The placeholder shows while loading; no separate error drawable is set.
     */
    public static void loadUrl(Context context, String url, int placeholderResId, ImageView imageView) {
        if (!TextUtils.isEmpty(url) && imageView != null) {
            Glide.with(context.getApplicationContext())
                .load(url)
                .centerCrop()
                .dontAnimate()
                .placeholder(placeholderResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        }
    }
    /**
     * Same chain as loadUrl without a placeholder, so the view keeps its current drawable until
     * the image arrives.
     */
    public static void loadUrlDefault(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url) && imageView != null) {
            Glide.with(context.getApplicationContext())
                .load(url)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        }
    }

    public static void loadUrlTransformed(Context context, String url, ImageView imageView, int radius) {
        if (!TextUtils.isEmpty(url) && imageView != null) {
            Glide.with(context.getApplicationContext())
                .load(url)
                .centerCrop()
                .apply(new RequestOptions()
                    .transform(new CenterCrop(), new RoundedCorners(radius))
                ).dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        }
    }




}
