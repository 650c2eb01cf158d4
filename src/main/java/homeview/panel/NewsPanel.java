/*
 * Wraps a NewsHomeView, held in a PermissionHelper-typed field, and forwards lifecycle calls,
 * refresh and expansion requests and the browser delegate to it. It also owns a top bar and a
 * bottom bar. These are inflated from view stubs on first show, slide in and out with animations,
 * and hide when either is tapped. Hiding the bars also turns the home view's edit mode off, and
 * reset hides any visible bars before expanding and refreshing the home view.
 */
package homeview.panel;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tellalin.metabrowser.R;
import com.tellalin.metabrowser.homeview.NewsHomeView;

import app.core.browser.home.PermissionHelper;

public class NewsPanel {

    public final PermissionHelper homeView;

    public final Context context;
    /**
     * Both bars stay null until the first setBarsVisible(true) inflates them, and they are always
     * set together.
     */
    public View topBar;
    public View bottomBar;

    public NewsPanel(Context context) {
        this.context = context;
        homeView = new NewsHomeView(context);
    }

    public void pause() {
        homeView.onPause();
    }

    public void destroy() {
        homeView.destroy();
    }

    public View getView() {
        return homeView.getView();
    }

    /**
     * Reports the home view's header-collapsed state, so true means the header is collapsed.
     */
    public boolean isNewsExpanded() {
        return homeView.isHeaderCollapsed();
    }

    /**
     * isShown also requires every ancestor to be visible, so this is false before inflation and
     * while the bar or a parent is hidden.
     */
    public boolean isShowingBars() {
        return topBar != null && topBar.isShown();
    }

    public void reset() {
        if (isShowingBars()){
            setBarsVisible(false);
        }
        homeView.expandAndRefresh();
    }

    public void refresh() {
        homeView.refresh();
        homeView.refreshNoImageMode();
    }

    public void setEnabled(boolean enable) {
        homeView.getView().setEnabled(enable);
    }

    public void resume() {
        homeView.onResume();
        // Top sites may have been edited meanwhile.
        homeView.refresh();
    }

    public void stop() {
        homeView.onStop();
    }

    public void setDelegate(BrowserDelegate browserDelegate) {
        homeView.setBrowserDelegate(browserDelegate);
    }

    public void setBarsVisible(boolean visible) {
        if (visible) {
            if (topBar == null) {
                // A stub can be inflated only once, because it leaves the view hierarchy
                // afterwards, so the null check on topBar keeps this from running again. The
                // context must be an Activity for this cast.
                ViewStub topStub = ((Activity)context).findViewById(R.id.newsViewTopBarStub);
                topBar = topStub.inflate();
                ViewStub bottomStub = ((Activity)context).findViewById(R.id.newsViewBottomBarStub);
                bottomBar = bottomStub.inflate();
                // Tapping either bar hides both bars.
                View.OnClickListener listener =(v)->onBarClicked(v);
                topBar.setOnClickListener(listener);
                bottomBar.setOnClickListener(listener);
            }
            // When the bars are already visible, return here so the show animations do not
            // restart.
            if (topBar.isShown()) return;
            // show animations for the top and bottom bars
            Animation topAnimation = AnimationUtils.loadAnimation(context, 2130772022);
            Animation bottomAnimation = AnimationUtils.loadAnimation(context, 2130772043);
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            topBar.startAnimation(topAnimation);
            bottomBar.startAnimation(bottomAnimation);
        } else {
            // Edit mode is switched off even when the bars were never inflated.
            homeView.setEditMode(false);
            if (bottomBar != null && topBar != null) {
                // hide animations for the top and bottom bars
                Animation topAnimation = AnimationUtils.loadAnimation(context, 2130772023);
                Animation bottomAnimation = AnimationUtils.loadAnimation(context, 2130772044);
                // Each bar becomes GONE only when its hide animation ends, so both stay on screen
                // while they animate out.
                topAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        topBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                bottomAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        bottomBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                topBar.startAnimation(topAnimation);
                bottomBar.startAnimation(bottomAnimation);
            }
        }
    }

    private void onBarClicked(View v) {
        setBarsVisible(false);
    }

    public void setNewsExpanded(boolean isExpand) {
        homeView.setNewsExpand(isExpand);
    }

    public void expandAndRefresh() {
        homeView.expandAndRefresh();
    }
}
