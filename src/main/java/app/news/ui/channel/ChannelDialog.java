/*
 * Shows the channel editor as a full-height bottom sheet. It loads the cached categories, splits
 * them into selected and selectable lists by their recommend-tab flag, and hands both to a
 * ChannelAdapter on a four-column grid, where editing changes those lists in place. When the
 * dialog is dismissed, the adapter re-stamps each channel's flag, the selected list goes to the
 * registered listener, and both lists are written back as one JSON array.
 */
package app.news.ui.channel;

import news.feed.network.NewsRepository;
import app.common.util.DisplayUtils;
import app.common.util.FileUtils;
import app.common.util.StoragePaths;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tellalin.metabrowser.homeview.R;
import com.tellalin.metabrowser.homeview.news.model.NewsCategoryModel;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class ChannelDialog extends BottomSheetDialog {

    public interface ChannelChangeListener {
        void onChannelsChanged(List<NewsCategoryModel> channels);
    }

    public Context dialogContext;

    public AppCompatImageView closeButton;
    public RecyclerView channelRecyclerView;
    public ChannelAdapter adapter;
    public ChannelChangeListener changeListener;

    public ChannelDialog(Context context) {
        super(context, R.style.dialog);

        dialogContext = context;
        // Inflated with no parent, so the root's layout params are dropped; setContentView below
        // supplies match-parent params instead.
        View rootView = LayoutInflater.from(dialogContext).inflate(R.layout.news_layout_channel_dialog, null);
        // 关闭按钮
        closeButton = rootView.findViewById(R.id.channel_close);
        // 频道RecyclerView
        channelRecyclerView = rootView.findViewById(R.id.channelRecyclerView);

        closeButton.setOnClickListener(this::onCloseClicked);

        setupRecyclerView();

        setContentView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        setDismissWithAnimation(true);
        setCanceledOnTouchOutside(true);

        // The sheet container is looked up only after setContentView, then stretched to the screen
        // height so the sheet opens at full height.
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        layoutParams.height = DisplayUtils.getScreenHeight(dialogContext);

        bottomSheet.setLayoutParams(layoutParams);

        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
        // Skipping the collapsed state means a downward drag goes from expanded straight to
        // hidden.
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
            }
        });
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public final void setupRecyclerView() {
        NewsRepository newsRepository = NewsRepository.getInstance();
        // Categories with the recommend-tab flag set become selectable and the rest are selected,
        // each list keeping the cached order.
        List<NewsCategoryModel> categories = newsRepository.loadCachedCategories(dialogContext);

        List<NewsCategoryModel> mySelectedCategories = new ArrayList<>();
        List<NewsCategoryModel> mySelectableCategories = new ArrayList<>();

        for (NewsCategoryModel category : categories) {
            if (category.isRecommendTab()) {
                category.setItemType(ChannelAdapter.ItemType.UNSELECTED_VIEW_TYPE);
                mySelectableCategories.add(category);
            } else {
                category.setItemType(ChannelAdapter.ItemType.SELECTED_VIEW_TYPE);
                mySelectedCategories.add(category);
            }
        }

        ItemTouchHelper.Callback callback = new ChannelItemTouchCallback();
        // Drags start only through the adapter's startDrag calls, because the callback disables
        // long-press drag.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(channelRecyclerView);

        // The adapter keeps these list objects and edits them in place.
        adapter = new ChannelAdapter(dialogContext, itemTouchHelper, mySelectedCategories, mySelectableCategories);

        final GridLayoutManager manager = new GridLayoutManager(dialogContext, 4);
        channelRecyclerView.setLayoutManager(manager);
        channelRecyclerView.setAdapter(adapter);

        // 对 频道标签栏，频道栏进行单元格单独区分
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Channel rows take one of the 4 columns and both header rows take the full width,
                // so 6 selected channels fill one full row and two cells of the next.
                int viewType = adapter.getItemViewType(position);
                if (viewType == ChannelAdapter.ItemType.SELECTED_VIEW_TYPE
                        || viewType == ChannelAdapter.ItemType.UNSELECTED_VIEW_TYPE) {
                    return 1;
                }
                return 4;
            }
        });
    }

    public void setChangeListener(ChannelChangeListener listener) {
        changeListener = listener;
    }

    @Override
    public void dismiss() {
        // The dialog is closed first. The getters then reset each channel's recommend-tab flag
        // from the list it ended in, and that flag is what saveChannels writes out.
        super.dismiss();

        List<NewsCategoryModel> mySelectedCategories = adapter.getSelectedChannels();
        List<NewsCategoryModel> mySelectableCategories = adapter.getUnselectedChannels();

        if (changeListener != null) {
            // The listener receives the adapter's own selected list, in the order the user left
            // it.
            changeListener.onChannelsChanged(mySelectedCategories);
        }

        saveChannels(mySelectedCategories, mySelectableCategories);
    }

    public final void saveChannels(List<NewsCategoryModel> mySelectedCategories,
                              List<NewsCategoryModel> mySelectableCategories) {
        try {
            List<NewsCategoryModel> allCategories = new ArrayList<>();
            // Selected channels are written first, then selectable ones, and the file name is
            // appended straight onto the directory string. Any failure is printed and otherwise
            // ignored, so the dialog still closes without saving.
            allCategories.addAll(mySelectedCategories);
            allCategories.addAll(mySelectableCategories);
            FileUtils.writeText(StoragePaths.getNewsCategoryDir(dialogContext)
                    + "news_category.json", JSON.toJSONString(allCategories));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
