/*
 * Builds a bottom popup panel from an inflated layout, with three header image buttons above a
 * five-column grid of menu items backed by a MenuAdapter. The constructor runs findViews,
 * setClickListeners and initAdapter in that order, because the later two use the views the first
 * one looks up. Header button clicks and grid item clicks both go to the one
 * OnMenuItemClickListener given to setOnItemClickListener. The buttons reach it through onClick
 * with their view id, and the grid items reach it through the adapter. updateState passes per-item
 * enabled and checked flags to the adapter.
 */
package com.tellalin.metabrowser.popupmenu;

import app.common.util.DisplayUtils;
import app.ui.menu.MenuAdapter;
import app.ui.menu.MenuItem2;
import app.ui.menu.OnMenuItemClickListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class PopupMenu
        extends RelativeLayout
        implements View.OnClickListener {
    /**
     * Parallel to titleResIds: grid item i gets iconResIds[i] and titleResIds[i], so both arrays
     * must keep the same order and the same ten entries.
     */
    public final static int[] iconResIds = {
            2131230992,
            2131230991,
            2131230998,
            2131230995,
            2131231005,
            2131231000,
            2131231003,
            2131230994,
            2131230990,
            2131231004
    };

    /**
     * Each entry becomes the first MenuItem2 argument, paired with the title string at the same
     * index of the array loaded in initAdapter. That string array may hold at most ten entries, or
     * the loop throws ArrayIndexOutOfBoundsException.
     */
    public final static int[] titleResIds = {
            2131296790,
            2131296788,
            2131296798,
            2131296795,
            2131296800,
            2131296802,
            2131296806,
            2131296794,
            2131296787,
            2131296810,
    };

    public Context context;

    /**
     * The three header buttons are looked up in findViews, and all of them report clicks through
     * onClick.
     */
    public AppCompatImageButton firstButton;
    public AppCompatImageButton secondButton;
    public AppCompatImageButton thirdButton;
    public RecyclerView recyclerView;
    public MenuAdapter adapter;
    public OnMenuItemClickListener itemClickListener;

    public PopupMenu(Context context) {
        this(context, null);
    }

    public PopupMenu(Context context,
                     AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupMenu(final Context context,
                     AttributeSet attrs,
                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131493114, this);
        setBackgroundResource(2131230817);
        this.context = context;
        findViews();
        setClickListeners();
        initAdapter();
        // Size and place the menu once, after the first layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so the resize runs only once, because setLayoutParams
                        // below causes another layout pass that would call this listener again.
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int margin = context
                                .getResources()
                                .getDimensionPixelOffset(2131165816);
                        // The cast assumes the parent is a RelativeLayout; with any other parent
                        // it throws ClassCastException.
                        RelativeLayout.LayoutParams params =
                                (RelativeLayout.LayoutParams) getLayoutParams();
                        // Uses the full screen width while also setting left and right margins, so
                        // this panel, unlike ToolsMenu, is not narrowed to fit its margins.
                        params.width = DisplayUtils.getScreenWidth(PopupMenu.this.context);
                        params.height = context
                                .getResources()
                                .getDimensionPixelOffset(2131165815);
                        params.bottomMargin = margin;
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        setLayoutParams(params);
                    }
                }
        );
    }

    public final void setClickListeners() {
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
    }

    public final void initAdapter() {
        String[] itemTitles = context.getResources().getStringArray(2130903044);
        ArrayList<MenuItem2> items = new ArrayList<>(10);
        for (int index = 0, count = itemTitles.length; index < count; index++) {
            items.add(
                    new MenuItem2(titleResIds[index], itemTitles[index], iconResIds[index])
            );
        }
        // Five columns, so ten items fill two rows of five.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        recyclerView.setHasFixedSize(true);
        adapter = new MenuAdapter(context, items);
        recyclerView.setAdapter(adapter);
    }

    public final void findViews() {
        firstButton = findViewById(2131296809);
        secondButton = findViewById(2131296792);
        thirdButton = findViewById(2131296796);
        findViewById(2131296482);
        recyclerView = findViewById(android.R.id.list);
    }

    public void updateState(boolean forwardEnabled,
                            boolean refreshEnabled,
                            boolean favoriteChecked,
                            boolean icognito,
                            boolean tabSelectorEnabled) {
        adapter.setStates(forwardEnabled, refreshEnabled, favoriteChecked, icognito, tabSelectorEnabled);
    }

    @Override
    public void onClick(View v) {
        // Clicks made before a listener is set are dropped.
        if (itemClickListener != null) {
            // The listener gets the clicked button's view id, not a grid position.
            itemClickListener.onItemClick(v.getId());
        }
    }

    /**
     * Forwards the same listener to the adapter, which exists from the constructor on, so grid
     * items and header buttons report to one place; passing null silences the buttons.
     */
    public void setOnItemClickListener(OnMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        adapter.setListener(itemClickListener);
    }
}
