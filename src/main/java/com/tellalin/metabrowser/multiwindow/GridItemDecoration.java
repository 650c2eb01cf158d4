/*
 * Sets horizontal item spacing for a two-column grid. Items at even adapter positions get 16dp on
 * the left and 4dp on the right, and odd ones get the mirror image. The dp values are converted to
 * pixels once, in the constructor.
 */
package com.tellalin.metabrowser.multiwindow;

import app.common.util.DisplayUtils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格布局的item的间隔
 */
@Keep
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int leftMargin;
    private final int rightMargin;

    public GridItemDecoration(Context context) {
        leftMargin = DisplayUtils.dpToPx(context, 16.0F);
        rightMargin = DisplayUtils.dpToPx(context, 4.0F);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // A view with no adapter position yields -1, and -1 % 2 is -1 in Java, so such a view
        // takes the odd-position margins.
        if (childAdapterPosition % 2 == 0) {
            outRect.left = leftMargin;
            outRect.right = rightMargin;
        } else {
            outRect.left = rightMargin;
            outRect.right = leftMargin;
        }
    }
}
