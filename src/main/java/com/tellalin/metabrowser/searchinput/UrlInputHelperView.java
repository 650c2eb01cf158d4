/*
 * A horizontal strip of five quick-input buttons inflated from a layout. A click listener set on
 * the strip goes to the buttons rather than to the strip itself. SearchInputView uses this to
 * insert the clicked button's label into its input box.
 */
package com.tellalin.metabrowser.searchinput;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.tellalin.metabrowser.R;

/**
 * 快捷输入视图
 */
public class UrlInputHelperView extends LinearLayout {

    private final AppCompatButton firstHelperButton;
    private final AppCompatButton secondHelperButton;
    private final AppCompatButton thirdHelperButton;
    private final AppCompatButton fourthHelperButton;
    private final AppCompatButton fifthHelperButton;

    public UrlInputHelperView(Context context) {
        this(context, null);
    }

    public UrlInputHelperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UrlInputHelperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.color.silver);

        // The layout is inflated into this view first, so the findViewById calls below can find
        // the buttons.
        LayoutInflater.from(context).inflate(R.layout.view_search_input_helper, this);

        firstHelperButton = findViewById(R.id.btn1);
        secondHelperButton = findViewById(R.id.btn2);
        thirdHelperButton = findViewById(R.id.btn3);
        fourthHelperButton = findViewById(R.id.btn4);
        fifthHelperButton = findViewById(R.id.btn5);
    }

    /**
     * The single listener is shared by all five buttons. It receives the clicked button as its
     * View, which lets the caller read that button's own text.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        firstHelperButton.setOnClickListener(l);
        secondHelperButton.setOnClickListener(l);
        thirdHelperButton.setOnClickListener(l);
        fourthHelperButton.setOnClickListener(l);
        fifthHelperButton.setOnClickListener(l);
    }
}
