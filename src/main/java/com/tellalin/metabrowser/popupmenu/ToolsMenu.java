/*
 * Builds a bottom tools panel from an inflated layout, with one header image button and a
 * five-column grid of tool items backed by a MenuAdapter. It has the same structure as PopupMenu
 * and differs in its layout, its item arrays, its single button and its width. The constructor
 * must call findViews before setClickListeners and initAdapter, since both use the views it finds.
 * Button and item clicks reach the listener set through setOnItemClickListener, and updateState
 * passes five tool flags to the adapter.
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

public class ToolsMenu
        extends RelativeLayout
        implements View.OnClickListener {
    /**
     * Kept in step with titleResIds: item i of the grid uses iconResIds[i] as its icon, so both
     * arrays need the same six entries in the same order.
     */
    public final static int[] iconResIds = {
            2131230999,
            2131230996,
            2131231001,
            2131231007,
            2131230993,
            2131230997
    };

    /**
     * Paired by index with the string array read in initAdapter; if that array has more than six
     * entries, the loop throws ArrayIndexOutOfBoundsException.
     */
    public final static int[] titleResIds = {
            2131296799,
            2131296803,
            2131296807,
            2131296812,
            2131296791,
            2131296797,
    };

    /**
     * Final here and set once in the constructor before the views and adapter are built, which
     * need it for resources.
     */
    public final Context context;
    public AppCompatImageButton button;
    public RecyclerView recyclerView;
    public MenuAdapter adapter;
    public OnMenuItemClickListener itemClickListener;

    public ToolsMenu(Context context) {
        this(context, null);
    }

    public ToolsMenu(Context context,
                     AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolsMenu(final Context context,
                     AttributeSet attrs,
                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131493120, this);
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
                        // Unregistered at once so the sizing happens only after the first layout,
                        // not again after the setLayoutParams call below relayouts the view.
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int margin = context
                                .getResources()
                                .getDimensionPixelOffset(2131165816);
                        // Throws ClassCastException unless the parent lays this view out with
                        // RelativeLayout parameters.
                        RelativeLayout.LayoutParams params =
                                (RelativeLayout.LayoutParams) getLayoutParams();
                        // Screen width minus both side margins, so the panel and its margins
                        // together span exactly the screen; a 1080 px screen with a 24 px margin
                        // gives 1032 px.
                        params.width = DisplayUtils.getScreenWidth(ToolsMenu.this.context) - 2 * margin;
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
        button.setOnClickListener(this);
    }

    public final void initAdapter() {
        String[] itemTitles = context.getResources().getStringArray(2130903050);
        // Capacity 10 is only an initial size hint; the list holds as many items as the string
        // array has titles.
        ArrayList<MenuItem2> items = new ArrayList<>(10);
        for (int index = 0, count = itemTitles.length; index < count; index++) {
            items.add(
                    new MenuItem2(titleResIds[index], itemTitles[index], iconResIds[index])
            );
        }
        // Five columns put six items into one full row and a second row with a single item.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        recyclerView.setHasFixedSize(true);
        adapter = new MenuAdapter(context, items);
        recyclerView.setAdapter(adapter);
    }

    public final void findViews() {
        button = findViewById(2131296789);
        findViewById(2131296482);
        recyclerView = findViewById(android.R.id.list);
    }

    public void updateState(boolean qrcodeEnabled,
                            boolean screenShotEnabled,
                            boolean forceDarkEnabled,
                            boolean readerModeEnabled,
                            boolean webArchiveEnabled) {
        // The five flags are passed in the same order to the same adapter method PopupMenu uses,
        // so their meaning depends on the order of the tool items.
        adapter.setStates(qrcodeEnabled, screenShotEnabled, forceDarkEnabled, readerModeEnabled, webArchiveEnabled);
    }

    @Override
    public void onClick(View v) {
        // Ignored until setOnItemClickListener has been called.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v.getId());
        }
    }

    public void setOnItemClickListener(OnMenuItemClickListener itemClickListener) {
        // Called after construction, when the adapter already exists, so grid taps and the header
        // button share this listener.
        this.itemClickListener = itemClickListener;
        adapter.setListener(itemClickListener);
    }
}
