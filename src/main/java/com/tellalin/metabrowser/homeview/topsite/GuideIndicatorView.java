/*
 * Draws one page-indicator dot whose background follows its selected state. Selecting or
 * deselecting it swaps between the selected and normal shape drawables and schedules a redraw, so
 * callers only need setSelected.
 */
package com.tellalin.metabrowser.homeview.topsite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tellalin.metabrowser.homeview.R;

public class GuideIndicatorView extends View {


    public GuideIndicatorView(Context context) {
        super(context);
    }

    public GuideIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void updateBackground() {
        setBackgroundResource(isSelected() ?
                R.drawable.indicator_selected_shape : R.drawable.indicator_normal_shape);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // This runs after the super call, so isSelected already reports the new state.
        updateBackground();
        postInvalidate();
    }
}
