package app.modules.main.home.drag;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.tellalin.metabrowser.homeview.topsite.TopsiteAdapter;

/**
 * Drag callback of the top-site grid: a tile moves only where the adapter allows the swap (fixed
 * tiles neither move nor are moved over).
 */
public class ItemDragCallback extends ItemDragAndSwipeCallback {
    private final TopsiteAdapter adapter;

    public ItemDragCallback(TopsiteAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (!adapter.canSwap(source.getAdapterPosition(), target.getAdapterPosition())) {
            return false;
        }
        return super.onMove(recyclerView, source, target);
    }
}
