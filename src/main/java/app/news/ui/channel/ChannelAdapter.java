/*
 * Drives a four-column channel editor list laid out as a title row with an edit button, the
 * selected channels, a recommend header row, then the unselected channels, with every adapter
 * position derived from the two lists' sizes. Taps move channels between the lists. In edit mode a
 * long press or a slow drag hands a selected channel to the ItemTouchHelper, whose callback
 * reports reorders back through onItemMoved. Edit mode is one flag read at bind time, and
 * setEditMode also updates rows already on screen. The two getters stamp each channel's
 * recommend-tab flag so the caller can persist which list it belongs to.
 */
package app.news.ui.channel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tellalin.metabrowser.homeview.R;
import com.tellalin.metabrowser.homeview.news.model.NewsCategoryModel;
import com.google.android.material.button.MaterialButton;

import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ChannelMoveListener {

    public List<NewsCategoryModel> selectedChannels;
    public List<NewsCategoryModel> unselectedChannels;
    public ItemTouchHelper itemTouchHelper;
    public Context context;
    public boolean isEditing = false;
    /**
     * View type codes, also stored on each NewsCategoryModel by ChannelDialog and read by its span
     * lookup.
     */
    static class ItemType {
        static final int TITLE_VIEW_TYPE = 0;
        static final int SELECTED_VIEW_TYPE = 1;
        static final int RECOM_VIEW_TYPE = 2;
        static final int UNSELECTED_VIEW_TYPE = 3;
    }
    /**
     * Created without an explicit Looper, so it posts to the looper of the thread that builds the
     * adapter; used only for the delayed move notification.
     */
    public Handler handler = new Handler();

    public ChannelAdapter(Context context, ItemTouchHelper itemTouchHelper,
                          List<NewsCategoryModel> selectedChannels, List<NewsCategoryModel> unselectedChannels) {
        this.context = context;
        this.itemTouchHelper = itemTouchHelper;
        this.selectedChannels = selectedChannels;
        this.unselectedChannels = unselectedChannels;
    }

    @Override
    public int getItemCount() {
        // Two extra rows for the title and the recommend header.
        return selectedChannels.size() + unselectedChannels.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 selected channels: 0 is the title, 1 to 3 are selected, 4 is the
        // recommend header, and 5 onward are unselected.
        if (position == 0) {
            return ItemType.TITLE_VIEW_TYPE;
        }
        if (position == selectedChannels.size() + 1) {
            return ItemType.RECOM_VIEW_TYPE;
        }
        if (position > 0 && position < selectedChannels.size() + 1) {
            return ItemType.SELECTED_VIEW_TYPE;
        }
        return ItemType.UNSELECTED_VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);

        if (itemType == ItemType.TITLE_VIEW_TYPE) {
            ChannelTitleViewHolder titleViewHolder = (ChannelTitleViewHolder) holder;

            titleViewHolder.titleView.setText(R.string.channel_self_title);
            titleViewHolder.subtitleView.setText(R.string.channel_self_sub_title);
            titleViewHolder.editButton.setVisibility(View.VISIBLE);
            // The button text is chosen from isEditing on each bind, so a rebound title row shows
            // the current mode.
            titleViewHolder.editButton.setText(isEditing ? R.string.channel_complete : R.string.channel_edit_text);
            return;
        }

        if (itemType == ItemType.RECOM_VIEW_TYPE) {
            ChannelTitleViewHolder titleViewHolder = (ChannelTitleViewHolder) holder;
            titleViewHolder.titleView.setText(R.string.channel_recommend_title);
            titleViewHolder.subtitleView.setText(R.string.channel_recommend_sub_title);
            titleViewHolder.editButton.setVisibility(View.GONE);
            return;
        }

        if (itemType == ItemType.SELECTED_VIEW_TYPE) {
            // Shift past the title row to index into selectedChannels.
            position = position - 1;
            NewsCategoryModel channel = selectedChannels.get(position);

            ChannelItemViewHolder channelHolder = (ChannelItemViewHolder) holder;
            channelHolder.nameView.setText(channel.getName());
            channelHolder.actionView.setImageResource(R.drawable.channel_del_selector);
            // The "推荐" channel never shows the delete icon, and onChannelClicked also refuses to
            // move it.
            channelHolder.actionView.setVisibility(
                    (isEditing && !"推荐".equals(channel.getName())) ? View.VISIBLE : View.GONE);
            return;
        }

        if (itemType == ItemType.UNSELECTED_VIEW_TYPE) {
            // Shift past the title, the selected rows and the recommend header; with 3 selected,
            // position 5 maps to index 0.
            position = position - selectedChannels.size() - 2;

            NewsCategoryModel channel = unselectedChannels.get(position);

            ChannelItemViewHolder channelHolder = (ChannelItemViewHolder) holder;
            channelHolder.nameView.setText(channel.getName());
            channelHolder.actionView.setImageResource(R.drawable.channel_add_selector);
            channelHolder.actionView.setVisibility(View.VISIBLE);
            return;
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.TITLE_VIEW_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_channel_title, parent, false);

            final ChannelTitleViewHolder titleViewHolder = new ChannelTitleViewHolder(view);
            titleViewHolder.editButton.setOnClickListener((v) -> onTitleClicked(parent, titleViewHolder, v));

            return titleViewHolder;
        }

        if (viewType == ItemType.RECOM_VIEW_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_channel_title, parent, false);

            final ChannelTitleViewHolder titleViewHolder = new ChannelTitleViewHolder(view);
            return titleViewHolder;
        }

        if (viewType == ItemType.SELECTED_VIEW_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_channel, parent, false);

            final ChannelItemViewHolder channelHolder = new ChannelItemViewHolder(view);
            channelHolder.actionView.setTag(true); // 标记为已选频道条目，编辑时可显示删除按钮
            // Tap, long press and raw touch are all routed to the name view; the touch listener
            // returns false, so clicks and long clicks still fire after it.
            channelHolder.nameView.setOnClickListener((v) -> onChannelClicked(channelHolder, v));
            channelHolder.nameView.setOnLongClickListener((v) -> onChannelLongClicked(parent, channelHolder, v));
            channelHolder.nameView.setOnTouchListener((v, event) -> onChannelTouched(channelHolder, v, event));
            return channelHolder;
        }

        if (viewType == ItemType.UNSELECTED_VIEW_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_channel, parent, false);

            final ChannelItemViewHolder channelHolder = new ChannelItemViewHolder(view);
            // Any tap on an unselected channel moves it into the selected list, whether or not
            // edit mode is on.
            channelHolder.nameView.setOnClickListener((v) -> onDeleteClicked(parent, channelHolder, v));
            return channelHolder;
        }

        return null;
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // 仅在已选中的频道内移动位置
        NewsCategoryModel fromChannel = selectedChannels.get(fromPosition - 1);
        // Adapter positions are one higher than list indexes because of the title row. Drags only
        // start on selected rows, and the callback only moves between rows of the same type, so
        // both indexes land inside selectedChannels.
        selectedChannels.remove(fromPosition - 1);
        selectedChannels.add(toPosition - 1, fromChannel);
        notifyItemMoved(fromPosition, toPosition);
    }

    public List<NewsCategoryModel> getSelectedChannels() {
        // Marks every selected channel as not a recommend tab; ChannelDialog uses this flag to
        // sort channels back into the two lists when it next loads them. Returns the live list.
        for (NewsCategoryModel newsCategoryModel : selectedChannels) {
            newsCategoryModel.setRecommendTab(false);
        }
        return selectedChannels;
    }

    public List<NewsCategoryModel> getUnselectedChannels() {
        for (NewsCategoryModel newsCategoryModel : unselectedChannels) {
            newsCategoryModel.setRecommendTab(true);
        }
        return unselectedChannels;
    }

    /**
     * Toggles edit mode from the title's button and sets that button's text directly, since
     * setEditMode only touches the delete icons.
     */
    private void onTitleClicked(ViewGroup parent, ChannelTitleViewHolder viewHolder, View v) {
        if (!isEditing) {
            setEditMode(true, (RecyclerView) parent);
            viewHolder.editButton.setText(R.string.channel_complete);
        } else {
            setEditMode(false, (RecyclerView) parent);
            viewHolder.editButton.setText(R.string.channel_edit_text);
        }
    }

    private void onChannelClicked(ChannelItemViewHolder viewHolder, View v) {
        // 除"推荐"外都可以被选中
        String str = (String) viewHolder.nameView.getText();
        if ("推荐".equals(str)) {
            return;
        }

        // 编辑状态，可点击条目将已选条目加入到未选条目中
        if (isEditing) {
            moveSelectedToUnselected(viewHolder.getAdapterPosition());
        }
    }

    /**
     * Time of the last ACTION_DOWN on a selected channel in edit mode; reset to 0 when the finger
     * lifts or the gesture is cancelled.
     */
    public long lastTouchTime;

    @SuppressLint("ClickableViewAccessibility")
    private boolean onChannelTouched(ChannelItemViewHolder viewHolder, View v, MotionEvent event) {
        // Outside edit mode touches pass straight through; returning false in every case leaves
        // click and long-click handling to the view.
        if (!isEditing) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                lastTouchTime = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move more than 100 ms after the press starts a drag without waiting for the
                // long-press timeout; the "推荐" channel is never dragged.
                if (System.currentTimeMillis() - lastTouchTime > 100
                        && !"推荐".equals((String) viewHolder.nameView.getText())) {
                    itemTouchHelper.startDrag(viewHolder);
                }
                break;
            default:
                break;
        }
        return false;
    }

    private boolean onChannelLongClicked(ViewGroup parent, ChannelItemViewHolder viewHolder, View v) {
        // A long press outside edit mode switches it on and relabels the title button, then drags
        // the pressed channel unless it is "推荐". Returning true consumes the long press, so no
        // click follows.
        if (!isEditing) {
            setEditMode(true, (RecyclerView) parent);
            showEditDoneButton((RecyclerView) parent);
        }
        String str = (String) viewHolder.nameView.getText();
        if ("推荐".equals(str)) {
            return true;
        }

        itemTouchHelper.startDrag(viewHolder);
        return true;
    }

    private void onDeleteClicked(ViewGroup parent, ChannelItemViewHolder viewHolder, View v) {
        // 将可选项中的数据移动到已选的频道中
        moveItemOnClick(viewHolder, (RecyclerView) parent);
    }

    public final void moveSelectedToUnselected(int adapterPosition) {
        // Rejects positions past the selected rows. With 3 selected, adapter position 2 is index
        // 1, while position 5 (an unselected row) gives index 4 and returns early.
        int position = adapterPosition - 1;
        if (position > selectedChannels.size() - 1) {
            return;
        }
        // 更新未选中列表
        NewsCategoryModel newChannel = selectedChannels.get(position);
        selectedChannels.remove(position);
        unselectedChannels.add(0, newChannel);

        // 通知界面更新
        notifyItemMoved(adapterPosition, selectedChannels.size()+2);
    }

    public final void moveUnselectedToSelected(ChannelItemViewHolder viewHolder) {
        int lastSelectedIndex = takeUnselectedItem(viewHolder);
        if (lastSelectedIndex == -1) {
            return;
        }
        notifyChannelMoved(lastSelectedIndex);
    }

    public final void moveItemOnClick(ChannelItemViewHolder viewHolder, RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int adapterPosition = viewHolder.getAdapterPosition();

        // Adapter position of the last selected channel, since the title row offsets each index by
        // one.
        int lastPos = selectedChannels.size() - 1 + 1;
        int firstPos = layoutManager.findViewByPosition(lastPos) != null ?
                recyclerView.indexOfChild(layoutManager.findViewByPosition(lastPos)) : -1;

        // If that row is not laid out or is not a child of the RecyclerView, the move is notified
        // at once.
        if (firstPos < 0) {
            moveUnselectedToSelected(viewHolder);
            return;
        }

        // Now the recommend header's position, so lastPos - 1 below equals the selected count.
        lastPos = selectedChannels.size() - 1 + 2;

        // Requires a GridLayoutManager; ChannelDialog installs one with 4 spans.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        int spanCount = gridLayoutManager.getSpanCount();
        // Column of the tapped unselected channel; with 3 selected and 4 spans, position 7 is
        // index 2, which is column 2.
        int lastSpanIndex = (adapterPosition - selectedChannels.size() - 2) % spanCount;
        int lastIndex = gridLayoutManager.findLastVisibleItemPosition();

        // 点击的是最后一个可见条目且不在行首，已选频道末尾也不在行首时，延迟通知移动
        if (adapterPosition == lastIndex && lastSpanIndex != 0 && (lastPos - 1) % spanCount != 0) {
            // Example of the delayed path: 3 selected, 4 spans, and tapped position 7 is the last
            // visible row. Its column is 2 and 3 % 4 is 3, both nonzero, so the notification is
            // posted after 360 ms.
            moveUnselectedToSelectedDelayed(viewHolder);
        } else {
            moveUnselectedToSelected(viewHolder);
        }
    }

    public final void showEditDoneButton(RecyclerView recyclerView) {
        View view = recyclerView.getChildAt(0); // 已有频道标题栏

        // Only acts when the first child is the adapter's position 0, i.e. the title row is on
        // screen; otherwise the title row takes its text from isEditing when it is bound.
        if (view != recyclerView.getLayoutManager().findViewByPosition(0)) {
            return;
        }

        // 修改 标题栏的 编辑按钮文字
        MaterialButton btnEdit = view.findViewById(R.id.channel_tvEdit);
        btnEdit.setText(R.string.channel_complete);
    }

    public final void setEditMode(boolean show, RecyclerView recyclerView) {
        // Only attached children are updated here; rows bound later read isEditing in
        // onBindViewHolder.
        isEditing = show;
        // 遍历所有子视图
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View view = recyclerView.getChildAt(i);
            AppCompatImageView actionView = view.findViewById(R.id.channel_ivDelete);
            AppCompatTextView nameView = view.findViewById(R.id.channel_tvChannel);
            String str = nameView != null ?  (String)nameView.getText() : "";

            // Only selected-channel rows carry the Boolean true tag set in onCreateViewHolder.
            // Rows without the action view or without that tag are skipped, which keeps the add
            // icon on unselected channels visible.
            if (actionView == null || actionView.getTag() == null || !(boolean)actionView.getTag()) {
                // 非目标条目
                continue;
            }

            actionView.setVisibility((show && !"推荐".equals(str)) ? View.VISIBLE : View.GONE);
        }
    }

    private void notifyChannelMoved(int current) {
        // The target is the last selected position: the selected size after the append, minus 1 as
        // an index, plus 1 for the title row.
        notifyItemMoved(current,
                selectedChannels.size()
                        - 1
                        + 1);
    }

    public final void moveUnselectedToSelectedDelayed(final ChannelItemViewHolder viewHolder) {
        final int current = takeUnselectedItem(viewHolder);
        if (current == -1) {
            return;
        }

        // The lists are already updated; only the adapter notification waits 360 ms, using the
        // position read before the change.
        handler.postDelayed(() -> notifyChannelMoved(current), 360);
    }

    public final int takeUnselectedItem(ChannelItemViewHolder viewHolder) {
        int current = viewHolder.getAdapterPosition();
        // Index into unselectedChannels, computed before the append changes the selected count;
        // with 3 selected, position 6 gives 1.
        int from = current - selectedChannels.size() - 2;

        if (from > unselectedChannels.size() - 1) {
            return -1;
        }
        // 更新已选中列表
        NewsCategoryModel newChannel = unselectedChannels.get(from);
        unselectedChannels.remove(from);
        // Appended to the end of the selected list, so it becomes the last selected row and the
        // caller returns the old adapter position as the move's source.
        selectedChannels.add(newChannel);

        return current;
    }


    /**
     * 频道标题栏 ViewHolder
     */
    public static class ChannelTitleViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView titleView;
        public AppCompatTextView subtitleView;
        public MaterialButton editButton;

        public ChannelTitleViewHolder(View itemView) {
            super(itemView);
            titleView = (AppCompatTextView) itemView.findViewById(R.id.channel_tvTitle);
            subtitleView = (AppCompatTextView) itemView.findViewById(R.id.channel_tvSubTitle);
            editButton = (MaterialButton) itemView.findViewById(R.id.channel_tvEdit);
        }
    }

    /**
     * 频道条目 ViewHolder
     */
    public static class ChannelItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
        public AppCompatTextView nameView;
        public AppCompatImageView actionView;

        public ChannelItemViewHolder(View itemView) {
            super(itemView);
            nameView = (AppCompatTextView) itemView.findViewById(R.id.channel_tvChannel);
            actionView = (AppCompatImageView) itemView.findViewById(R.id.channel_ivDelete);
        }

        /**
         * The dragged channel is lifted (drawn larger and faded) until it is let go.
         */
        @Override
        public void onItemSelected() {
            itemView.setScaleX(1.1f);
            itemView.setScaleY(1.1f);
            itemView.setAlpha(0.8f);
        }

        @Override
        public void onItemClear() {
            itemView.setScaleX(1.0f);
            itemView.setScaleY(1.0f);
            itemView.setAlpha(1.0f);
        }
    }
}
