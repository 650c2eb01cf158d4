/*
 * Shows an Android menu resource as a scrollable list popup anchored to a view. The constructor
 * inflates the menu through a PopupMenu and reads the item sizes. Each call to show() builds a new
 * ListPopupWindow, sizes it with adjustHeight, centers it with adjustHorizontalOffset, binds the
 * visible items and forwards clicks to itemClickListener. popupWindow stays null until show()
 * runs, and dismiss is the only other method that checks for that.
 */
package com.tellalin.commonview.popupmenu;

import app.core.widget.menu.PopupMenuAdapter;
import androidx.core.content.ContextCompat;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.PopupMenu;

import com.tellalin.commonview.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用方式： {@code
 *    ListPopupMenu popupMenu = new ListPopupMenu(this, view1, R.menu.popup_menu);
 *    popupMenu.setItemClickListener(listener);
 *    popupMenu.show();
 * }
 */
public class ListPopupMenu implements AdapterView.OnItemClickListener, View.OnKeyListener {

    /**
     * 弹层的汇聚点，PopupWindow将悬浮在此View周围，这个View必须要挂在某个窗口上。
     */
    public final View anchor;
    /**
     * Application context, used for resources; the activity is used where a window or themed
     * drawable is created.
     */
    public final Context context;
    public final Activity activity;
    public ListPopupWindow popupWindow;

    public PopupMenuAdapter adapter;

    /**
     * May stay null, in which case clicks are ignored.
     */
    public OnItemClickListener itemClickListener;

    /**
     * 自定义菜单弹出动画
     */
    public int animStyle = R.style.ListPopupMenuAnim;

    /**
     * 间距
     */
    public int itemSpacing;

    /**
     * 菜单弹出出现动画
     */
    public AnimatorSet animatorSet;

    /**
     * When true, show() plays the item enter animations once, after the list's first layout;
     * sizing is unaffected.
     */
    public boolean autoAdjust = true;

    public boolean showIcons = true;

    public Menu menu;

    /**
     * Per-item size in pixels from dimens, without background padding; show adds the padding to
     * the width, and adjustHeight uses the height for each row.
     */
    public int menuWidth;
    public int menuHeight;

    public ListPopupMenu(Activity activity, View anchor, int menuRes) {
        Theme theme = Theme.LIGHT;
        context = activity.getApplicationContext();
        this.activity = activity;
        this.anchor = anchor;
        // The PopupMenu is never shown; it only inflates menuRes into a Menu.
        PopupMenu p = new PopupMenu(context, anchor);
        p.inflate(menuRes);
        this.menu = p.getMenu();

        //菜单项宽度和高度，只是尺寸没有 Padding
        menuWidth = context.getResources().getDimensionPixelSize(R.dimen.list_popup_menu_width);
        menuHeight = context.getResources().getDimensionPixelSize(R.dimen.list_popup_menu_height);
        itemSpacing = 0;


        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int w = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;
    }

    public void setTheme(Theme theme) {
    }

    /**
     * 消失
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
    }

    public void setAutoAdjust(boolean b){
        autoAdjust = b;
    }

    public final void adjustHeight(int itemCount, Rect wRect, Rect bgRect) {
        int distance[] = new int[2];
        anchor.getLocationOnScreen(distance);
        // Distance in screen pixels from the window's top to the anchor's top.
        int disH =  distance[1] - wRect.top;

        //判断是应该显示在锚点上面还是锚点下面
        int h = anchor.getHeight();
        // Compares the space above the anchor with the space below it; the larger side, less the
        // background's bottom padding, decides how many rows fit.
        int available = Math.max(disH, wRect.height() - disH - h);
        available -= bgRect.bottom;

        //菜单项的高度
        int duration = menuHeight + itemSpacing;

        //可展示的菜单数量
        int countCanFit = available / duration;

        // Example: menuHeight 100, itemSpacing 0, available 450 and 6 items give countCanFit 4 and
        // countHeight 400. Since 400 + 50 is not below 450, the height is 400 - 100 + 50 = 350
        // plus padding, which is three full rows and a half. With available 470 the height would
        // be 450 plus padding.
        if (countCanFit < itemCount) {
            //放不下全部菜单项时限制高度
            final int countHeight = countCanFit * duration;
            final int halfItem = (int) (menuHeight * 0.5f);

            if(countHeight + halfItem < available) {
                popupWindow.setHeight(countHeight + halfItem + bgRect.top + bgRect.bottom);
            } else {
                popupWindow.setHeight(countHeight - menuHeight + halfItem + bgRect.top + bgRect.bottom);
            }
        } else {
            // Every item fits, so the list takes its natural height.
            popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        }
    }

    /**
     * 开始菜单项的组合弹出动画
     */
    public final void startEnterAnimations() {
        animatorSet = new AnimatorSet();
        ViewGroup listView = popupWindow.getListView();
        AnimatorSet.Builder builder = null;
        // Only children currently laid out are visited; views with no Animator under the tag are
        // skipped.
        for (int index = 0; index < listView.getChildCount(); index++) {
            View itemView = listView.getChildAt(index);
            Object tag = itemView.getTag(R.id.menu_item_enter_anim_id);
            if (tag == null) {
                continue;
            }

            // The first Animator starts the set and the rest join through with(), so all run
            // together; if no view is tagged, an empty set is started.
            if (builder == null) {
                builder = animatorSet.play((Animator) tag);
            } else {
                builder.with((Animator) tag);
            }
        }
        animatorSet.start();
    }

    /**
     * 菜单Item点击监听
     */
    public void setItemClickListener(OnItemClickListener l) {
        this.itemClickListener = l;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onMenuItemClick(view, position, id);
        }
    }

    /**
     * ListPopupWindow applies this offset relative to the anchor. Example: with the anchor at the
     * left edge, wRect.right 1080 and width 600 give an offset of 240.
     */
    public final void adjustHorizontalOffset(Rect wRect, Rect bgRect) {
        int w = popupWindow.getWidth() ;
        int wWidth = wRect.right ;
        int[] anchorLoc = new int[2];
        anchor.getLocationOnScreen(anchorLoc);
        // (wWidth - w) / 2 is the screen x that centers the popup between 0 and wRect.right;
        // subtracting the anchor's x makes it relative to the anchor.
        int offset = (wWidth - w) / 2 - anchorLoc[0];
        popupWindow.setHorizontalOffset(offset);
    }

    public void show() {
        //init popup window
        popupWindow = new ListPopupWindow(this.activity, null
                , android.R.attr.popupMenuStyle);
        popupWindow.setModal(true);
        popupWindow.setAnchorView(anchor);
        popupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);

        Drawable d  = ContextCompat.getDrawable(this.activity, R.drawable.bg_popup_menu);
        popupWindow.setBackgroundDrawable(d);

        //设置自定义动画
        if (animStyle != -1) {
            // Reached only when animStyle is not -1; a value of -1 keeps the default animation.
            popupWindow.setAnimationStyle(animStyle);
        }

        //获取屏幕矩形
        Rect wRect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(wRect);

        //可见区域无效时使用DecorView的尺寸
        if (wRect.left < 0 && wRect.top < 0) {
            wRect.left = 0;
            wRect.top = 0;
            wRect.right = activity.getWindow().getDecorView().getWidth();
            wRect.bottom = activity.getWindow().getDecorView().getHeight();
        }

        //动态计算宽度
        int width = this.menuWidth ;

        //计算背景区域与padding
        Drawable bg = this.popupWindow.getBackground();
        Rect bgRect = new Rect();
        // getPadding fills bgRect with the drawable's padding, which is added to the width here
        // and to the height in adjustHeight.
        bg.getPadding(bgRect);

        //设置菜单宽度
        width += (bgRect.left + bgRect.right);
        popupWindow.setWidth(width);

        int itemCount = menu.size();
        List<MenuItem> menuItems = new ArrayList<>();
        for (int i = 0; i < itemCount; i++) {
            MenuItem item = menu.getItem(i);
            // Hidden items are dropped, so both the height calculation and the adapter see only
            // visible ones.
            if(item.isVisible())
                menuItems.add(item);
        }

        // Height and offset are set before popupWindow.show(), so the first display already uses
        // them.
        adjustHeight(menuItems.size(), wRect, bgRect);

        //调整水平位移

        adjustHorizontalOffset(wRect, bgRect);

        //设置适配器
        this.adapter = new PopupMenuAdapter(activity, this,  menuItems);
        popupWindow.setAdapter(this.adapter);
        popupWindow.setOnItemClickListener(this);
        popupWindow.show();

        //注册键盘监听
        popupWindow.getListView().setItemsCanFocus(true);
        // onKey returns false, so key events keep their default handling.
        popupWindow.getListView().setOnKeyListener(this);

        if(autoAdjust) {
            popupWindow.getListView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removing the listener first makes the enter animation run only on the first
                    // layout, not on later relayouts.
                    popupWindow.getListView().removeOnLayoutChangeListener(this);
                    startEnterAnimations();
                }
            });
        }
    }

    /**
     * 点击事件
     */
    public interface OnItemClickListener {
        /**
         * ListView Item的点击事件.
         *
         * @param view     控件
         * @param position 点击的位置
         * @param id       id
         */
        void onMenuItemClick(View view, int position, long id);
    }

    public enum Theme{
        LIGHT, DARK
    }
}
