package app.core.widget.menu;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellalin.commonview.R;
import com.tellalin.commonview.popupmenu.ListPopupMenu;

import java.util.List;

/**
 * Rows of a ListPopupMenu: one text row per visible menu item (with its icon when the menu shows
 * icons), its id the menu item's id. Each row carries, under menu_item_enter_anim_id, the
 * Animator that fades and slides it in, staggered by position, for the menu's enter animation.
 */
public class PopupMenuAdapter extends BaseAdapter {
    private static final long ENTER_DURATION = 150;
    private static final long ENTER_STAGGER = 30;

    private final Activity activity;
    private final ListPopupMenu popupMenu;
    private final List<MenuItem> menuItems;

    public PopupMenuAdapter(Activity activity, ListPopupMenu popupMenu, List<MenuItem> menuItems) {
        this.activity = activity;
        this.popupMenu = popupMenu;
        this.menuItems = menuItems;
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return menuItems.get(position).getItemId();
    }

    @Override
    public boolean isEnabled(int position) {
        return menuItems.get(position).isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(activity);
            row.setLayoutParams(new AbsListView.LayoutParams(popupMenu.menuWidth, popupMenu.menuHeight));
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    activity.getResources().getDisplayMetrics());
            row.setPadding(padding, 0, padding, 0);
            row.setCompoundDrawablePadding(padding);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        MenuItem item = menuItems.get(position);
        row.setText(item.getTitle());
        row.setEnabled(item.isEnabled());
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(popupMenu.showIcons ? item.getIcon() : null,
                null, null, null);

        AnimatorSet enter = new AnimatorSet();
        enter.playTogether(ObjectAnimator.ofFloat(row, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(row, View.TRANSLATION_Y, -popupMenu.menuHeight / 2f, 0f));
        enter.setDuration(ENTER_DURATION);
        enter.setStartDelay(position * ENTER_STAGGER);
        row.setTag(R.id.menu_item_enter_anim_id, enter);
        // Hidden until the menu's enter animations play them, which happens once, on first layout.
        row.setAlpha(popupMenu.autoAdjust && popupMenu.animatorSet == null ? 0f : 1f);
        return row;
    }
}
