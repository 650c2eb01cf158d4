package app.common.util;

import app.common.image.model.ImageModel;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tellalin.commontools.glidemodel.apkiconloader.ApkIcon;

import OooO0oo.OooO0OO.OooO00o.OooO_2;
import OooO0oo.OooO0OO.OooO00o.OooOOoo.OooOoO.OooOOO0;
import OooO0oo.OooO0OO.OooO00o.OooOOoo.OooOoo0.ooOO.OooOO0O_2;
import OooO0oo.OooO0OO.OooO00o.OooOOoo.OooOoo0.ooOO.o00Oo0;
import OooO0oo.OooO0OO.OooO00o.OooOo0o.OooOo;

public class ImageLoader {
    public static void loadResource(Context context, int resourceId, ImageView imageview) {
        if (imageview != null) {
            // Nothing happens for a null view. The context is only used when a view is given, and
            // the application context is what gets passed on.
            OooO_2.OooOo00(context.getApplicationContext())
                .OooOOOo(resourceId)
                .OooO0Oo()
                .OooO0oo()
                .OooO0oO(OooOOO0.OooO00o)
                .o00oO0o(imageview);
        }
    }

    public static void loadApkIcon(Context context, ApkIcon apkicon, int placeholderId, ImageView view) {
        if (view != null) {
            OooO_2.OooOo00(context.getApplicationContext())
                .OooOOo0(apkicon)
                .OooO0Oo()
                .OooO0oo()
                .OoooO0O(placeholderId)
                .OooO0oO(OooOOO0.OooO00o)
                .o00oO0o(view);
        }
    }


    /**
     * This runs the same chain as loadApkIcon with an ImageModel. No size argument is passed here.
     */
    public static void loadSize(Context context, ImageModel model, int placeholderId, ImageView view) {
        if (view != null) {
            OooO_2.OooOo00(context.getApplicationContext())
                .OooOOo0(model)
                .OooO0Oo()
                .OooO0oo()
                .OoooO0O(placeholderId)
                 .OooO0oO(OooOOO0.OooO00o)
                .o00oO0o(view);
        }
    }

    /**
     * Width and height take the place of the OooO0Oo call used by the other loaders.
     */
    public static void loadUrlSized(Context context, String url, int width, int height, ImageView imageView) {
        if (!TextUtils.isEmpty(url) && imageView != null) {
            OooO_2.OooOo00(context.getApplicationContext())
                .OooOOo(url).OoooO0(width, height)
                .OooO0oo()
                .OooO0oO(OooOOO0.OooO00o)
                .o00oO0o(imageView);
        }
    }
    /**
     * Unlike loadUrlTransformed, this one sets a placeholder and leaves out OooO0Oo. The radius
     * goes to o00Oo0.
     */
    public static void loadUrlCropped(Context context, String url, int placeholderResId, ImageView imageView, int radius) {
        if (!TextUtils.isEmpty(url) && imageView != null) {
           OooO_2.OooOo00(context.getApplicationContext())
                .OooOOo(url)
                .OooO00o(new OooOo()
                    .OooooOo(new OooOO0O_2(), new o00Oo0(radius))
                ).OooO0oo().OoooO0O(placeholderResId)
                .OooO0oO(OooOOO0.OooO00o)
                .o00oO0o(imageView);
        }
    }
    /**
     * A null or empty url, or a null view, skips loading entirely.
     */
    public static void loadUrl(Context context, String url, int placeholderResId, ImageView imageView) {
        if (!TextUtils.isEmpty(url) && imageView != null) {
            OooO_2.OooOo00(context.getApplicationContext())
                .OooOOo(url)
                .OooO0Oo()
                .OooO0oo()
                .OoooO0O(placeholderResId)
                .OooO0oO(OooOOO0.OooO00o)
                .o00oO0o(imageView);
        }
    }
    /**
     * Same as loadUrl but without a placeholder.
     */
    public static void loadUrlDefault(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url) && imageView != null) {
            OooO_2.OooOo00(context.getApplicationContext())
                .OooOOo(url)
                .OooO0Oo()
                .OooO0oo()
                .OooO0oO(OooOOO0.OooO00o)
                .o00oO0o(imageView);
        }
    }

    public static void loadUrlTransformed(Context context, String url, ImageView imageView, int radius) {
        if (!TextUtils.isEmpty(url) && imageView != null) {
            OooO_2.OooOo00(context.getApplicationContext())
                .OooOOo(url)
                .OooO00o(new OooOo()
                    .OooooOo(new OooOO0O_2(), new o00Oo0(radius))
                ).OooO0Oo().OooO0oo()
                .OooO0oO(OooOOO0.OooO00o)
                .o00oO0o(imageView);
        }
    }




}
