/*
 * Drives the tab overview screen. show() creates a MultiWindowView in the container once, rebuilds
 * the card list from the tab model, and shrinks a full-screen snapshot of the current tab into its
 * grid slot. Leaving the overview plays the reverse: the snapshot grows from a card's bounds back
 * to full screen, then the container is hidden. As the view's listener it turns taps, removals,
 * add and close into tab-model changes followed by that exit animation. cards and currentIndex are
 * shared state that reloadCards refreshes, and multiWindowView and animateView stay null until the
 * first show().
 */
package app.multiwindow.overview;

import app.database.session.BrowserDataStore;
import app.tab.core.Tab;
import app.tabs.observer.TabManager;
import app.tabs.observer.TabModelUtils;
import app.common.util.DisplayUtils;
import app.multiwindow.overview.anim.ViewAnimatorBuilder;
import app.multiwindow.overview.anim.ViewPropertySetter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.tellalin.browser.core.impl.tabmodel.TabModel;
import com.tellalin.metabrowser.multiwindow.MultiWindowView;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

public class TabOverviewController implements MultiWindowView.MultiWindowListener {

    public final TabManager tabManager;
    public MultiWindowView multiWindowView;
    public final List<TabCardData> cards = new ArrayList<>();
    public final Context context;

    /**
     * 45dp subtracted in layoutCards from the window height when placing cards measured up from
     * the bottom.
     */
    public int cardSize;
    public int statusBarHeight;
    /**
     * Width of one grid card: half the window width minus 22dp. It is recomputed before animating
     * so it follows window size changes.
     */
    public float horizontalOffset;
    public float topPadding;
    /**
     * Card height at a 3:2 ratio (width × 1.5); for example, a 518px card gives 777px.
     */
    public float scaledOffset;
    /**
     * Used as the horizontal translation for odd positions: 16dp of padding, plus one card width,
     * plus an 8dp gap.
     */
    public float targetY;
    public float gap;
    /**
     * Position of the current tab in cards, set by reloadCards.
     */
    public int currentIndex;

    public ViewGroup container;
    public ShapeableImageView animateView;

    /**
     * All metrics are stored in pixels. show() must run before any animation method, since
     * animateView is only assigned there.
     */
    public TabOverviewController(Context context,
                                 TabManager tabManager,
                                 ViewGroup container) {
        this.context = context;
        this.tabManager = tabManager;
        this.container = container;
        cardSize = DisplayUtils.dpToPx(context, 45);
        horizontalOffset = DisplayUtils.getWindowWidth(context)/2 - DisplayUtils.dpToPx(context, 22);

        scaledOffset = horizontalOffset*0.75f*2;
        statusBarHeight = DisplayUtils.getStatusBarHeight(context);
        topPadding = DisplayUtils.dpToPx(context, 16);
        targetY = topPadding +horizontalOffset+DisplayUtils.dpToPx(context, 8);
        gap = DisplayUtils.dpToPx(context, 15);
    }

    /**
     * View.isShown is true only while the container and every ancestor are VISIBLE and attached to
     * a window.
     */
    public boolean isShowing() {
        return container.isShown();
    }

    public void setInteractive(boolean active) {
    }

    @Override
    public void onItemClick(MultiWindowView.ItemLocation location) {
        TabModel model = tabManager.getCurrentModel();
        // Selects the tapped tab first, so the exit animation lands on it. The animation only
        // plays when the overview is visible.
        TabModelUtils.selectTab(model,location.position);
        if (container.isShown()) {
            multiWindowView.hideTip();
            animateFromItem(location);
        }
    }

    @Override
    public void onItemRemoved(int index) {
        TabModel model = tabManager.getCurrentModel();
        // Read before closing, because closing a tab can shift the model's current index.
        int oldCurrent = model.getCurrentIndex();
        TabModelUtils.closeTabAt(model, index);
        // When the model is left empty but the manager still reports a current tab, that tab's
        // snapshot grows to full screen from the current card's bounds.
        if (model.getCount() <= 0) {
            Tab tab = tabManager.getCurrentTab();
            if (tab != null) {
                MultiWindowView.ItemLocation current = multiWindowView.getCurrentItemInfo();
                // For example, a 518px-wide card on a 1080px window gives a starting scaleX of
                // about 0.48.
                float scaleX = current.width / (float) DisplayUtils.getWindowWidth(context);
                float scaleY = current.height / (float) DisplayUtils.getWindowHeight(context);
                animateFrom(scaleX, scaleY, current.left, current.top, 200, tab.getThumbnail(Bitmap.Config.RGB_565,0,0));
            }
        } else if (index == oldCurrent) {
            reloadCards();
            multiWindowView.setData(cards);
        }
    }

    @Override
    public void onTipHidden() {
        tabManager.getCurrentTab();
        hide();
    }

    /**
     * Animates out from the card the view reports as current. The container itself becomes GONE
     * only when that animation ends.
     */
    public void hide() {
        if (container.isShown()) {
            multiWindowView.hideTip();
            animateFromItem(multiWindowView.getCurrentItemInfo());
        }
    }

    @Override
    public void onAddClick() {
        tabManager.addNewTab();
        tabManager.getCurrentTab();
        hide();
    }

    @Override
    public void onCloseClick() {
        hide();
    }

    /**
     * Entry animation: resets animateView to full-screen scale with no offset, then shrinks it to
     * one card's size at the given offset. The parameter named y is applied as translationX and x
     * as translationY. Pivot X is 0, so horizontal scaling keeps the left edge fixed and the
     * translation sets the card's left.
     */
    public final void animateToPosition(Bitmap bitmap,float y, float x) {
        int screenWidth = DisplayUtils.getWindowWidth(context);
        horizontalOffset = screenWidth/2 - DisplayUtils.dpToPx(context, 22);
        scaledOffset = horizontalOffset*0.75f*2;
        ViewPropertySetter.setAlpha(animateView, 0);
        ViewPropertySetter.setPivotX(animateView, 0);
        ViewPropertySetter.setScaleX(animateView, 1);
        ViewPropertySetter.setScaleY(animateView, 1);
        ViewPropertySetter.setTranslationX(animateView, 0);
        ViewPropertySetter.setTranslationY(animateView, 0);


        // Targets are card width over window width and card height over window height. For
        // example, 518/1080 ≈ 0.48 and 777/2340 ≈ 0.33.
        ViewAnimatorBuilder.animate(animateView).duration(200)
                .scaleX(horizontalOffset / ((float) DisplayUtils.getWindowWidth(context))).scaleY(scaledOffset / DisplayUtils.getWindowHeight(context)).translationX(y).translationY(x)
                .interpolator(new DecelerateInterpolator()).listener(new AnimatorListenerAdapter() {
            // Restores scale 1 and hides the overlay so the grid underneath is seen. The container
            // stays visible.
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateView.animate().cancel();
                animateView.clearAnimation();
                animateView.setScaleX(1.0f);
                animateView.setScaleY(1.0f);
                animateView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animateView.setVisibility(View.VISIBLE);
                animateView.setImageBitmap(bitmap);
            }

        });
    }

    /**
     * Exit animation, the reverse of animateToPosition: it starts from a card's scale and screen
     * offset and grows to scale 1 at the origin. Hiding the container at the end is what makes
     * isShowing return false.
     */
    public final void animateFrom(float scaleX, float scaleY, float translationX, float translationY, int duration,Bitmap bitmap) {
        ViewPropertySetter.setAlpha(animateView, 0);
        ViewPropertySetter.setPivotX(animateView, 0);
        ViewPropertySetter.setScaleX(animateView, scaleX);
        ViewPropertySetter.setScaleY(animateView, scaleY);
        ViewPropertySetter.setTranslationX(animateView, translationX);
        ViewPropertySetter.setTranslationY(animateView, translationY);
        ViewAnimatorBuilder.animate(animateView).duration(duration)
                .scaleX(1.0f).scaleY(1.0f).translationX(0).translationY(0)
                .interpolator(new AccelerateInterpolator()).listener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateView.animate().cancel();
                animateView.clearAnimation();
                animateView.setScaleX(1.0f);
                animateView.setScaleY(1.0f);
                animateView.setVisibility(View.GONE);
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animateView.setVisibility(View.VISIBLE);
                animateView.setImageBitmap(bitmap);
            }

        });
    }

    /**
     * Scale comes from the card's bounds relative to the window, and the bitmap from cards at the
     * card's position. An out-of-range position or null location is caught and printed, so no
     * animation runs and the container stays visible.
     */
    public final void animateFromItem(MultiWindowView.ItemLocation location) {
        try {

            float scaleX = location.width / (float) DisplayUtils.getWindowWidth(context);
            float scaleY = location.height / (float) DisplayUtils.getWindowHeight(context);
            Bitmap bitmap = cards.get(location.position).getThumbnail();
            animateFrom(scaleX, scaleY, location.left, location.top, 200,bitmap);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Computes the current card's slot in the grid and animates the snapshot there. It does
     * nothing when currentIndex falls outside cards, which includes an empty list.
     */
    public final void layoutCards() {
        int count = cards.size();
        if (currentIndex >=0 && currentIndex <= count-1) {
            float x = 0, y = 0;
            int height = DisplayUtils.getWindowHeight(context);
            horizontalOffset = DisplayUtils.getWindowWidth(context)/2 - DisplayUtils.dpToPx(context, 22);
            scaledOffset = horizontalOffset*0.75f*2;
            targetY = topPadding + horizontalOffset + DisplayUtils.dpToPx(context, 8);
            Bitmap bitmap = cards.get(currentIndex).getThumbnail();
            int position = currentIndex;
            // x is the vertical offset. With up to four cards, positions 0 and 1 sit one card
            // height (plus cardSize and status bar) above the bottom, and positions 2 and 3 sit
            // two card heights plus a gap above it. With more than four, the last positions go to
            // the top. For example, with 6 cards, positions 4 and 5 get statusBarHeight + gap,
            // positions 2 and 3 sit one card height lower, and 0 and 1 use the bottom formula.
            if (position == 0)
                x = height - cardSize - statusBarHeight - scaledOffset;
            else if (position == 1)
                x = height - cardSize - statusBarHeight - scaledOffset;
            else if (count <= 4 && position == 2)
                x = height - cardSize - statusBarHeight - scaledOffset * 2 - gap;
            else if (count <= 4 && position == 3)
                x = height - cardSize - statusBarHeight - scaledOffset * 2 - gap;
            else if (count > 4 && position % 2 == 0 && (position == count - 1 || position == count - 2))
                x = statusBarHeight + gap;
            else if (count > 4 && count % 2 == 0 && position == count - 1)
                x = statusBarHeight + gap;
            else if (count > 4 && position % 2 == 0 && (position == count - 3 || position == count - 4))
                x = statusBarHeight + gap + scaledOffset;
            else if (count > 4 && position % 2 != 0 && (position == count - 2 || position == count - 3))
                x = statusBarHeight + gap + scaledOffset;
            else if (count > 4 && position % 2 == 0)
                x = height - cardSize - statusBarHeight - scaledOffset;
            else
                x = height - cardSize - statusBarHeight - scaledOffset;

            // even positions sit in the first column, odd ones in the second
            y = position % 2 == 0 ? topPadding : targetY;
            animateToPosition(bitmap,y, x);
        }
    }


    /**
     * Creates and wires the view only on the first call; later calls reuse it. Cards are reloaded
     * before layoutCards because it reads currentIndex and a thumbnail from cards.
     */
    public void show() {
        if (multiWindowView == null) {
            multiWindowView = new MultiWindowView(context);
            multiWindowView.setCallback(this);
            container.addView(multiWindowView);
            animateView = multiWindowView.getAnimateView();
        }
        reloadCards();
        multiWindowView.setData(cards);
        container.setVisibility(View.VISIBLE);
        layoutCards();
    }


    /**
     * Rebuilds cards from scratch, one per tab in model order, so each card position equals its
     * tab index. A tab without a favicon uses the one the data store holds for its URL.
     */
    public final void reloadCards() {
        cards.clear();
        TabModel model = tabManager.getTabModel(false);
        currentIndex = model.getCurrentIndex();
        BrowserDataStore dataStore = BrowserDataStore.getInstance();
        int count = model.getCount();
        for (int index = 0; index < count; index++) {
            Tab tab = model.getTabAt(index);
            String url = tab.getOriginalUrl();
            Bitmap icon = tab.getFavicon();
            if (icon == null) {
                icon = dataStore.getFavicon(url);
            }
            // Only the card at the model's current index is marked selected. Thumbnails are
            // requested in RGB_565.
            TabCardData card = new TabCardData(tab.getTitle(), url, icon, tab.getThumbnail(Bitmap.Config.RGB_565,0,0),tab.isHomepage(),index==currentIndex);
            cards.add(card);
        }
    }
}
