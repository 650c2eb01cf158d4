package com.tellalin.commonview.tintview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.widget.ImageViewCompat;

/**
 * Image button whose icon is tinted from a ColorStateList, so the icon colour follows the
 * button's state (enabled, pressed...).
 */
public class TintedImageButton extends AppCompatImageButton {

    public TintedImageButton(Context context) {
        super(context);
    }

    public TintedImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TintedImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTint(ColorStateList tint) {
        ImageViewCompat.setImageTintList(this, tint);
    }
}
