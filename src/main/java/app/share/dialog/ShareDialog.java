/*
 * Shows share content in a bottom dialog. setContent stores the title, description, URL and
 * thumbnail, and show builds a fresh ShareView from those fields, wraps it in a BottomDialog and
 * displays it. Content must be set before show is called, because the view reads the fields at
 * that moment.
 */
package app.share.dialog;

import app.ui.dialog.BottomDialog;

import android.content.Context;
import android.graphics.Bitmap;

import com.tellalin.browser.share.R;
import com.tellalin.matebrowser.share.view.ShareView;

public class ShareDialog {

    public Context context;
    public BottomDialog dialog;

    public ShareView shareView;
    public String title;
    public String description;
    public String url;
    public Bitmap thumbnail;

    public ShareDialog(Context context, boolean isDarkTheme) {
        this.context = context;
    }

    public void setContent(String title, String description, String url, Bitmap thumbnail) {
        this.title = title;
        this.description = description;
        this.url = url;
        this.thumbnail = thumbnail;
    }

    public void show() {

        shareView = new ShareView(context);
        shareView.setBackgroundResource(R.drawable.bg_bottom_dialog_shape);
        shareView.setShareData(title, description, url, thumbnail);
        dialog = new BottomDialog(context,R.style.BottomViewTheme_Default,shareView);
        dialog.show();
        // Once a share action fires, this dismisses whichever dialog the field holds at that
        // point, which is the one created by the latest show call.
        shareView.setListener(new ShareView.OnShareListener() {
            @Override
            public void onShare() {
                if(getDialog(ShareDialog.this)!=null){
                    getDialog(ShareDialog.this).dismiss();
                }
            }
        });
    }

    public static BottomDialog getDialog(ShareDialog shareDialog){
        return shareDialog.dialog;
    }


}
