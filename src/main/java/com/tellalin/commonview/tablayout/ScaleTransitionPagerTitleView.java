package com.tellalin.commonview.tablayout;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.widget.tabs.PagerTitleView;

/**
 * Tab title that grows to full size and takes the selected colour as its page comes in, and
 * shrinks to minScale in the normal colour as its page goes out.
 */
public class ScaleTransitionPagerTitleView extends AppCompatTextView implements PagerTitleView {
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private int normalColor;
    private int selectedColor;
    private final float minScale = 0.8f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        apply(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        apply(0f);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
        apply(enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
        apply(1f - leavePercent);
    }

    /** fraction 1 is the selected look, 0 the normal one. */
    private void apply(float fraction) {
        setTextColor((Integer) argbEvaluator.evaluate(fraction, normalColor, selectedColor));
        float scale = minScale + (1f - minScale) * fraction;
        setScaleX(scale);
        setScaleY(scale);
    }
}
