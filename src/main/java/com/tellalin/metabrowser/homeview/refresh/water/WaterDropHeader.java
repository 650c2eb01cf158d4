/*
 * Builds a pull-to-refresh header for the SmartRefreshLayout library from an inflated layout
 * holding an arrow image, a spinner image and a title line. The refresh layout drives it through
 * two callbacks. onStateChanged swaps the text and shows either the arrow or the spinner for each
 * pull state. onFinish stops the spinner, picks the result text and returns how long that text
 * stays up. finishText is one-shot: a caller sets it before a refresh ends, and onFinish reads it
 * and then clears it.
 */
package com.tellalin.metabrowser.homeview.refresh.water;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.tellalin.metabrowser.homeview.R;

import homeview.panel.drawable.ArrowDrawable;
import homeview.panel.drawable.SpinnerDrawable;

/**
 * Pull-to-refresh header of the news lists: an arrow that turns when a release would refresh, a
 * spinner while refreshing, and a line of text. The text shown when a refresh ends can be set per
 * result (for example how many items came in).
 */
public class WaterDropHeader extends SimpleComponent implements RefreshHeader {
    /**
     * Found by id in the constructor from the inflated layout, so these ids must exist in
     * srl_water_drop_header or the header fails on first use.
     */
    private final ImageView arrowView;
    private final ImageView progressView;
    private final TextView titleView;
    private final ArrowDrawable arrowDrawable = new ArrowDrawable();
    private final SpinnerDrawable spinnerDrawable = new SpinnerDrawable();
    /**
     * Null except between a setFinishText call and the next onFinish, which always resets it.
     */
    private String finishText;

    public WaterDropHeader(Context context) {
        this(context, null);
    }

    public WaterDropHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mSpinnerStyle = SpinnerStyle.Translate;
        // Inflating with this view as the root attaches the layout's children here, which is what
        // lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.srl_water_drop_header, this);
        arrowView = findViewById(R.id.srl_classics_arrow);
        progressView = findViewById(R.id.srl_classics_progress);
        titleView = findViewById(R.id.srl_classics_title);
        // The colour comes from the title after inflation, so both icons take whatever text colour
        // the layout gives the title.
        int color = titleView.getCurrentTextColor();
        arrowDrawable.setColor(color);
        spinnerDrawable.setColor(color);
        arrowView.setImageDrawable(arrowDrawable);
        progressView.setImageDrawable(spinnerDrawable);
        // Hidden until onStateChanged reaches RefreshReleased or Refreshing.
        progressView.setVisibility(View.GONE);
    }

    /**
     * Text shown when the running refresh finishes; null shows the plain finish text.
     */
    public void setFinishText(String text) {
        finishText = text;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Finished and other states fall to default and leave the views alone, because onFinish
        // has already set the result text by then.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                titleView.setText(R.string.srl_header_pulling);
                arrowView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                // Pulling back below the release point after reaching it animates the arrow from
                // 180 back to 0 degrees.
                arrowView.animate().rotation(0);
                break;
            case ReleaseToRefresh:
                titleView.setText(R.string.srl_header_release);
                // Visibility is not touched here; ReleaseToRefresh is only reached after a pulling
                // state, which has already shown the arrow.
                arrowView.animate().rotation(180);
                break;
            case RefreshReleased:
            case Refreshing:
                titleView.setText(R.string.srl_header_refreshing);
                arrowView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                // Runs until onFinish stops it.
                spinnerDrawable.start();
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // The arrow stays GONE after this; it returns only when the next None or PullDownToRefresh
        // state comes in.
        spinnerDrawable.stop();
        progressView.setVisibility(View.GONE);
        // Failure wins over any finishText. For example, with finishText "12 new" and success
        // false, the failed text shows, and finishText is still cleared below.
        if (!success) {
            titleView.setText(R.string.srl_header_failed);
        } else if (!TextUtils.isEmpty(finishText)) {
            titleView.setText(finishText);
        } else {
            titleView.setText(R.string.srl_header_finish);
        }
        // Cleared on every finish, so a text meant for one refresh cannot show again after a later
        // one.
        finishText = null;
        // The result stays in view this long before the header closes.
        return 500;
    }
}
