/*
 * Shows search engines in a vertical list and reports the name of the engine the user taps to an
 * OnChooseListener. EngineAdapter binds each SearchEngine into an EngineViewHolder. It loads the
 * engine's icon from the app assets or from an http URL, and it shows a check mark when the
 * engine's name equals selectedName. The constructor wires the adapter's item clicks to
 * handleItemClick, which finds the engine by position in the adapter's data.
 */
package com.tellalin.metabrowser.searchinput;

import app.common.util.DrawableLoader;
import app.common.util.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellalin.browser.dataprovider.searchengine.SearchEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import com.tellalin.metabrowser.R;

public class SearchEngineSimpleChooseView
        extends LinearLayout {
    public interface OnChooseListener {
        void onEngineChosen(String name);
    }

    public RecyclerView recyclerView;
    public EngineAdapter adapter;
    public OnChooseListener chooseListener;

    public SearchEngineSimpleChooseView(Context context) {
        this(context, null);
    }

    public SearchEngineSimpleChooseView(Context context,
                                        AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEngineSimpleChooseView(Context context,
                                        AttributeSet attrs,
                                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131493117, this);
        recyclerView = findViewById(android.R.id.list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new EngineAdapter(2131492979);
        recyclerView.setAdapter(adapter);
        // The adapter is created here, so item clicks are handled from construction on, but
        // nothing is reported until setOnChooseListener supplies a listener.
        adapter.setOnItemClickListener(this::handleItemClick);
    }

    private void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<SearchEngine> engines = adapter.getData();
        // Positions at or beyond the data size are ignored, so a click never causes an index
        // error.
        if (position < engines.size()) {
            SearchEngine engine = engines.get(position);
            if (chooseListener != null) {
                // Reports the engine name, which is also the value convert compares with
                // selectedName.
                chooseListener.onEngineChosen(engine.getName());
            }
        }
    }

    public void setOnChooseListener(OnChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    public static class EngineViewHolder
            extends BaseViewHolder {
        public AppCompatImageView iconView;
        public AppCompatTextView titleView;
        public AppCompatImageView checkView;

        /**
         * Looks up the icon, title and check views once per holder, so convert does not search the
         * view tree for every row it binds.
         */
        public EngineViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.title);
            checkView = itemView.findViewById(2131296881);
        }
    }

    public static class EngineAdapter
            extends BaseQuickAdapter<SearchEngine, EngineViewHolder> {
        /**
         * Name of the engine to mark with a check; convert compares it by equals with each
         * engine's name, and null marks none.
         */
        public String selectedName;

        public EngineAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void convert(EngineViewHolder holder, SearchEngine item) {
            String icon = item.getSearchIcon();
            // Cleared first because holders are reused, so a row whose icon is missing, or is
            // neither an asset path nor an http URL, would otherwise show the previous row's icon.
            holder.iconView.setImageDrawable(null);
            if (icon != null) {
                if (icon.startsWith("assets://")) {
                    Bitmap bitmap = DrawableLoader.loadBitmapAsset(
                            mContext,
                            icon.substring(9)
                    );
                    holder.iconView.setImageBitmap(bitmap);
                } else if (icon.startsWith("http")) {
                    ImageLoader.loadUrlDefault(mContext, icon, holder.iconView);
                }
            }
            String title = item.getName();
            holder.titleView.setText(title);
            // An exact, case-sensitive name match shows the check mark, and any other row hides it
            // with GONE so it takes no space.
            holder.checkView.setVisibility(
                    (selectedName != null && selectedName.equals(title)) ? VISIBLE : GONE
            );
        }
    }
}
