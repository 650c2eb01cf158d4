/*
 * Shows the open tabs as a two-column card grid, with buttons to add a tab, close the view and
 * toggle a tip, and reports user actions to a MultiWindowListener. The constructor inflates the
 * layout, then finds the views, wires the buttons and builds the list, in that order, because the
 * later steps use the fields that findViews fills. A card can be removed by a horizontal swipe or
 * by a child click; either way the adapter drops the card and the listener receives its former
 * position. Tapping a card sends the card's screen bounds and position to the listener.
 */
package com.tellalin.metabrowser.multiwindow;

import app.modules.main.tabs.OverviewItemAnimator;
import app.multiwindow.overview.TabCardAdapter;
import app.multiwindow.overview.TabCardData;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellalin.commonview.recyclerview.FixedGridLayoutManager;
import com.tellalin.metabrowser.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

public class MultiWindowView extends RelativeLayout implements View.OnClickListener {
    public RecyclerView recyclerView;
    public AppCompatTextView tipText;
    public AppCompatImageView newWindowButton;
    public AppCompatImageView closeButton;
    public View expandButton;
    /**
     * Set through setCallback. The button, swipe and click handlers call it directly, so it must
     * be set before the user can interact.
     */
    public MultiWindowListener callback;
    public TabCardAdapter adapter;

    public final Context context;

    public MultiWindowView(Context context) {
        this(context, null);
    }

    public MultiWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_multi_window, this);
        setClickable(true);
        this.context = context;
        findViews();
        setupListeners();
        setupRecyclerView();
    }

    public final void setupListeners() {
        expandButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        newWindowButton.setOnClickListener(this);
    }

    public final void setupRecyclerView() {
        LinearLayoutManager layoutManager = new FixedGridLayoutManager(context, 2);
        // Reverse layout places items starting from the end of the list area rather than the
        // start.
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new OverviewItemAnimator());
        // Adds the 16dp and 4dp horizontal margins, mirrored between even and odd positions.
        recyclerView.addItemDecoration(new GridItemDecoration(context));

        TabCardAdapter adapter = new TabCardAdapter(context, R.layout.item_tab);
        recyclerView.setAdapter(adapter);
        this.adapter = adapter;
        // A swipe-only callback: dragging never reorders cards, and a finished swipe removes the
        // card.
        SwipeDismissCallback callback = new SwipeDismissCallback();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter.setOnItemChildClickListener(this::onRemoveClick);
        adapter.setOnItemClickListener(this::onItemClick);
    }


    public final void findViews() {
        expandButton = findViewById(R.id.expand_button);
        tipText = findViewById(R.id.expand_text);
        newWindowButton = findViewById(R.id.new_window_button);
        closeButton = findViewById(R.id.close_button);
        recyclerView = findViewById(android.R.id.list);
    }

    public void hideTip() {
        tipText.setVisibility(GONE);
    }

    public ShapeableImageView getAnimateView() {
        return findViewById(R.id.animate_view);
    }

    public ItemLocation getCurrentItemInfo() {
        return adapter.getItemInfo();
    }

    @Override
    public void onClick(View v) {
        if (v == newWindowButton) {
            callback.onAddClick();
        } else if (v == closeButton) {
            callback.onCloseClick();
        } else if (v == expandButton) {
            TextView textView = tipText;
            int visibility;
            // isShown is true only when the tip and all its ancestors are visible, so the toggle
            // follows what is on screen. Hiding the tip is reported to the listener; showing it
            // plays a fade-in.
            if (textView.isShown()) {
                visibility = GONE;
                callback.onTipHidden();
            } else {
                visibility = VISIBLE;
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.view_fade_in);
                textView.startAnimation(animation);
            }
            textView.setVisibility(visibility);
        }
    }

    public void setCallback(MultiWindowListener callback) {
        this.callback = callback;
    }

    public void setData(List<TabCardData> data) {
        adapter.setNewData(data);
    }

    /**
     * Receives each user action. onItemRemoved gets the position the card had before it was
     * removed.
     */
    public interface MultiWindowListener {
        void onAddClick();

        void onCloseClick();

        void onTipHidden();

        void onItemClick(ItemLocation itemLocation);

        void onItemRemoved(int position);
    }

    /**
     * Holder for a tapped card: its left and top on screen in pixels, its width and height, and
     * its adapter position.
     */
    public static class ItemLocation {
        public int left;
        public int top;
        public int width;
        public int height;
        public int position;
    }

    public class SwipeDismissCallback extends ItemTouchHelper.Callback {

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Returning false means no drag changes the order; only swipes have an effect.
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            // The position is read before removal so the listener receives the index the card
            // held.
            int position = viewHolder.getAdapterPosition();
            adapter.remove(position);
            callback.onItemRemoved(position);
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // No drag directions are allowed; swiping works both left and right.
            return makeMovementFlags(0, ItemTouchHelper.LEFT
                    | ItemTouchHelper.RIGHT);
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

            // fade the card out as it is swiped away
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                // Opacity falls linearly with swipe distance in either direction: a 400px wide
                // card moved 100px gets (400 - 100) / 400 = 0.75, and reaches 0 at a full card
                // width.
                float alpha = (viewHolder.itemView.getWidth() - Math.abs(dX)) / viewHolder.itemView.getWidth();
                viewHolder.itemView.setAlpha(alpha);
            }
        }
    }


    private void onRemoveClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Any exception from the removal or the listener is printed, and the click ends there.
        try {
            adapter.remove(position);
            callback.onItemRemoved(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        try {
            ItemLocation itemInfo = new ItemLocation();
            int[] location = new int[2];
            // Bounds are taken in screen coordinates, so they do not depend on the list's scroll
            // or parent offsets.
            view.getLocationOnScreen(location);
            itemInfo.left = location[0];
            itemInfo.top = location[1];
            itemInfo.width = view.getWidth();
            itemInfo.height = view.getHeight();
            itemInfo.position = position;
            callback.onItemClick(itemInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
