/*
 * Configures ItemTouchHelper for the channel grid with no swiping and no long-press drag, so a
 * drag starts only when the adapter calls startDrag. Moves are limited to rows of the same view
 * type and forwarded to the adapter when it implements ChannelMoveListener. Rows implementing
 * ItemTouchViewHolder are told when they are lifted and released.
 */
package app.news.ui.channel;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ChannelItemTouchCallback extends ItemTouchHelper.Callback {

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlag;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Grids allow four-way dragging because neighbouring cells sit beside as well as above and
        // below; other layouts allow only vertical moves.
        if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
            dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlag, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Rows of different view types never swap, so a selected channel cannot be moved among the
        // header rows or unselected channels.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        if (recyclerView.getAdapter() instanceof ChannelMoveListener) {
            ((ChannelMoveListener) recyclerView.getAdapter()).onItemMoved(
                    source.getAdapterPosition(),
                    target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        int position = target.getAdapterPosition();
        // Positions 0 and 1 are the title row and the first selected channel, so nothing can be
        // dropped onto the first channel slot.
        if (position <= 1) {
            return false;
        }
        return super.canDropOver(recyclerView, current, target);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder itemTouchViewHolder = (ItemTouchViewHolder) viewHolder;
            itemTouchViewHolder.onItemClear();
        }
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only a drag or swipe start lifts the row; the return to idle is handled by clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchViewHolder) {
                ItemTouchViewHolder itemTouchViewHolder = (ItemTouchViewHolder) viewHolder;
                itemTouchViewHolder.onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }
}
