package com.tellalin.metabrowser.toolbar.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The page-load progress line along the toolbar's edge. Progress is a fraction of 1; the line
 * shows while a load runs and hides once it is complete.
 */
public class ToolbarProgressBar extends ProgressBar {

    private static final int MAX = 10000;

    public boolean running;
    public int barOffset;
    public View controlContainer;

    public ToolbarProgressBar(Context context) {
        this(context, null);
    }

    public ToolbarProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public ToolbarProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
        setMax(MAX);
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
        setProgress(0);
        setVisibility(VISIBLE);
    }

    public void finish() {
        running = false;
        setVisibility(GONE);
    }

    /**
     * Moves the line by the given pixels from the bottom of the control container.
     */
    public void setBarOffset(int offset) {
        barOffset = offset;
        setTranslationY(offset);
    }

    public void setControlContainer(View container) {
        controlContainer = container;
    }

    public void setProgress(float fraction) {
        if (!running) {
            running = true;
            setVisibility(VISIBLE);
        }
        setProgress((int) (Math.min(fraction, 1f) * MAX));
    }

    public void setComplete(boolean complete) {
        if (complete) {
            setProgress(MAX);
            finish();
        }
    }
}
