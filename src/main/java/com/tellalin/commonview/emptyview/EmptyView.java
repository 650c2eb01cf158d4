/*
 * Placeholder view showing an icon and a line of text; it inflates its own layout in the
 * constructor and exposes the two child views to the setters.
 */
package com.tellalin.commonview.emptyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tellalin.commonview.R;

public class EmptyView extends RelativeLayout {
    public final AppCompatImageView iconView;
    public final AppCompatTextView titleView;

    public EmptyView(Context context) {
        // The shorter constructors delegate to the three-argument one with null attributes and
        // style 0.
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's views as children, which lets
        // findViewById below find the icon and title.
        LayoutInflater.from(context).inflate(R.layout.public_empty_view, this);
        iconView = findViewById(R.id.icon);
        titleView = findViewById(R.id.title);
    }

    public void setEmptyImageResource(int resId){
        iconView.setImageResource(resId);
    }

    public void setEmptyText(int resId) {
        titleView.setText(resId);
    }

    public void setEmptyText(String text) {
        titleView.setText(text);
    }
}
