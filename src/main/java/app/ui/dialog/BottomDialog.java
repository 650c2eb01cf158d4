/*
 * Shows a supplied view in a bottom-anchored, full-width dialog with a slide animation and
 * optional tap-outside cancel. The public fields animStyle and cancelable are read only inside
 * show(), so changes must be made before calling it. Each show() builds a new Dialog and replaces
 * the reference that dismiss() uses, so dismiss() closes only the latest one.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tellalin.commonview.R;

public class BottomDialog {

    public Context context;
    public int theme;
    public View contentView;
    public int animStyle = R.style.BottomToTopAnimDefault;
    public boolean cancelable = true;
    public Dialog dialog;

    public BottomDialog(Context context, int theme, View contentView) {
        this.theme = theme;
        this.context = context;
        this.contentView = contentView;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        try {
            dialog = new Dialog(context, theme);
            dialog.setCanceledOnTouchOutside(cancelable);
            // A view can have only one parent. Detaching it from the previous dialog's container
            // lets the same contentView be shown again without setContentView throwing.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            dialog.setContentView(contentView);
            Window window = dialog.getWindow();
            window.setWindowAnimations(animStyle);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full width with bottom gravity pins the window to the screen's bottom edge. The
            // height follows the content.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            try {
                // A ColorDrawable built with no color is transparent. Insetting it left and right
                // by the margin dimension leaves side gaps even though the window width is
                // MATCH_PARENT.
                ColorDrawable transparentBG = new ColorDrawable();
                int inset = context.getResources().getDimensionPixelSize(R.dimen.bottom_view_left_and_right_margin);
                InsetDrawable gradientBgWithInset =
                        new InsetDrawable(transparentBG, inset, 0, inset, 0);
                dialog.getWindow().setBackgroundDrawable(gradientBgWithInset);
            } catch (Exception e) {

            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
