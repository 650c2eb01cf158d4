/*
 * Shows a list of MenuItem2 entries as rows, each a text view with its icon drawn above the title.
 * Every row shares one click listener, which reads the entry id from the clicked view's tag and
 * passes it to the OnMenuItemClickListener, if one is set. setStates stores five flags and rebinds
 * all rows, and onBindViewHolder uses the entry id to decide how those flags set each row's
 * enabled and selected state.
 */
package app.ui.menu;

import androidx.appcompat.content.res.AppCompatResources;

import app.common.util.DisplayUtils;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.tellalin.metabrowser.R;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    /**
     * Icon width and height in pixels, converted once from 30 dp by DisplayUtils and used as the
     * drawable's bounds.
     */
    public final int iconSize;
    public final int iconPadding;
    public final Context context;
    public final View.OnClickListener itemClickListener;
    public final ArrayList<MenuItem2> items;
    public OnMenuItemClickListener listener;
    public boolean disabled;
    public boolean isFirstChecked;
    public boolean isSecondChecked;
    public boolean isThirdChecked;
    public boolean isSelectable;

    public MenuAdapter(Context context, ArrayList<MenuItem2> items) {
        this.context = context;
        this.items = items;
        iconSize = DisplayUtils.dpToPx(context, 30.0f);
        iconPadding = DisplayUtils.dpToPx(context, 8.0f);
        // One listener instance serves every row view made in onCreateViewHolder.
        itemClickListener = this::onItemClicked;
    }

    private void onItemClicked(View view) {
        // The tag is unboxed to an int id; with no listener set, the click is ignored.
        int id = (int) view.getTag();
        if (listener != null) {
            listener.onItemClick(id);
        }
    }

    public void setListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setStates(boolean disabled, boolean isFirstChecked, boolean isSelectable, boolean isSecondChecked, boolean isThirdChecked) {
        this.disabled = disabled;
        this.isFirstChecked = isFirstChecked;
        this.isSelectable = isSelectable;
        this.isSecondChecked = isSecondChecked;
        this.isThirdChecked = isThirdChecked;
        // Each row's state depends on these flags, so the whole list is rebound.
        notifyDataSetChanged();
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        var layoutInflater = LayoutInflater.from(context);
        var view = layoutInflater.inflate(2131492977, parent, false);
        view.setOnClickListener(itemClickListener);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder vh, int pos) {
        var item = items.get(pos);
        var drawable = AppCompatResources.getDrawable(context, item.iconRes);
        // setCompoundDrawables draws the icon at its own bounds, so the size must be set before it
        // is placed in the top slot.
        drawable.setBounds(0, 0, iconSize, iconSize);
        vh.titleView.setText(item.title);
        vh.titleView.setCompoundDrawables(null, drawable, null, null);
        vh.titleView.setCompoundDrawablePadding(iconPadding);
        vh.titleView.setTag(item.id);
        // Menu entries are identified by their raw view ids
        switch (item.id) {
            // Enabled unless disabled is set, and always selected; with disabled true the row is
            // greyed out yet still selected.
            case 2131296788:
            case 2131296803:
            case 2131296807:
            case 2131296806:
            case 2131296811:
                vh.titleView.setEnabled(!disabled);
                vh.titleView.setSelected(true);
                break;
            // These toggle entries stay enabled, and each shows selection from its own flag.
            case 2131296802:
                vh.titleView.setEnabled(true);
                vh.titleView.setSelected(isFirstChecked);
                break;
            // Selected only when enabled and isSelectable; disabled true clears both.
            case 2131296794:
                vh.titleView.setEnabled(!disabled);
                vh.titleView.setSelected(!disabled && isSelectable);
                break;
            case 2131296799:
                vh.titleView.setEnabled(true);
                vh.titleView.setSelected(isSecondChecked);
                break;
            case 2131296797:
                vh.titleView.setEnabled(true);
                vh.titleView.setSelected(isThirdChecked);
                break;
            // Ids without a case are always enabled and selected.
            default:
                vh.titleView.setEnabled(true);
                vh.titleView.setSelected(true);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView titleView;

        public MenuViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.title);
        }
    }
}
