/*
 * Lists the hosts saved as marked ads in the config store and lets the user delete them one at a
 * time. onCreate looks up the views, sets the title and back action, then builds a
 * MarkedAdAdapter, binds it to the RecyclerView, gives it an EmptyView and loads the stored list.
 * The adapter's convert fills each row with the host and a stats line and registers the row's
 * delete view for child clicks. The activity's child-click listener then removes the entry from
 * the store by host and from the adapter, so the screen and the store stay in step.
 */
package com.tellalin.metabrowser.settings.adblock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.data.settings.DataManager;

import com.tellalin.browser.database.AdblockMarkAd;
import com.tellalin.commonview.base.BaseSwipeBackActivity;
import com.tellalin.commonview.emptyview.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import com.tellalin.metabrowser.R;

public class AdblockMarkedActivity extends BaseSwipeBackActivity {
    public MarkedAdAdapter adapter;
    public AppCompatImageView backButton;
    public AppCompatTextView titleView;
    public RecyclerView recyclerView;

    /**
     * No extras go on the Intent; the screen reads its list straight from the config store.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AdblockMarkedActivity.class);
        context.startActivity(intent);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return 2131492893;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // findViews must run before the two init methods, since both use the fields it fills.
        super.onCreate(savedInstanceState);
        findViews();
        initTitleAndBack();
        initRecyclerView();
    }

    public final void findViews() {
        backButton = findViewById(2131296350);
        titleView = findViewById(R.id.title);
        recyclerView = findViewById(android.R.id.list);
    }

    public final void initTitleAndBack() {
        titleView.setText(2131820960);
        backButton.setOnClickListener(this::onBackClick);
    }

    public final void initRecyclerView() {
        // Marks the RecyclerView's own size as not depending on its items, so removing a row does
        // not resize it.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 设置RecyclerView布局
        adapter = new MarkedAdAdapter(this, 2131492963);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);

        // 设置空布局
        adapter.setEmptyView(new EmptyView(this));

        // 设置数据
        adapter.setNewData(getMarkedAds());
        // Fires only for child views registered with addOnClickListener in convert, which is the
        // delete view. i is the adapter position of the tapped row.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            removeAd(baseQuickAdapter, view, i);
        });
    }

    public final List<AdblockMarkAd> getMarkedAds() {
        return DataManager.getInstance().getConfigStore().getAdblockMarkAds();
    }

    private void removeAd(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // The size check skips a position that is already gone, e.g. with 3 items left and i == 3
        // nothing is deleted.
        List<AdblockMarkAd> markedAds = adapter.getData();
        if (i < markedAds.size()) {
            AdblockMarkAd markedAd = markedAds.get(i);
            // The store entry goes first, keyed by host. adapter.remove(i) then drops the row from
            // the same list that getData returned and refreshes the list.
            DataManager.getInstance().getConfigStore().deleteAdblockMarkAd(markedAd.getHost());
            adapter.remove(i);
        }
    }

    /**
     * Caches the two text views once per holder, so convert does not look them up on every bind.
     */
    public static class MarkedAdViewHolder extends BaseViewHolder {
        public TextView hostText;
        public TextView statsText;

        public MarkedAdViewHolder(View itemView) {
            super(itemView);
            hostText = itemView.findViewById(R.id.title);
            statsText = itemView.findViewById(2131297122);
            ImageButton deleteButton = itemView.findViewById(2131296467);
        }
    }

    /**
     * Keeps the Context so convert can load format strings for the stats line.
     */
    public static class MarkedAdAdapter extends BaseQuickAdapter<AdblockMarkAd, MarkedAdViewHolder> {
        public final Context context;

        public MarkedAdAdapter(Context context, int layoutResId) {
            super(layoutResId);
            this.context = context;
        }

        @Override
        public void convert(MarkedAdViewHolder helper, AdblockMarkAd item) {
            try {
                helper.hostText.setText(item.getHost());
                String totalText = String.format(context.getString(2131820962), item.getTotal());
                String blockText = String.format(context.getString(2131820963), item.getBlock());

                String statsText = totalText + ", " + blockText;
                helper.statsText.setText(statsText);

                // Registering the delete view on every bind routes its clicks to the activity's
                // child-click listener.
                helper.addOnClickListener(2131296467);
            } catch (Exception ignored) {
            }
        }
    }
}
