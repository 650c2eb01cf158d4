/*
 * Shows the find-in-page toolbar, creating it from a layout stub the first time it is needed. On
 * first creation the toolbar gets the tab manager and the text-edit action mode callback, plus one
 * observer that forwards each show and hide event to every entry in the observer list.
 */
package app.findinpage;

import app.tabs.collections.DeferredList;
import app.tabs.observer.TabManager;

import android.app.Activity;
import android.view.ActionMode;
import android.view.ViewStub;

import com.tellalin.metabrowser.R;
import com.tellalin.metabrowser.findinpage.FindToolbar;

/**
 * handles UI for the find in page functionality
 *
 */
public class FindInPageController {
    public final Activity activity;
    /**
     * Every show or hide event from the toolbar is forwarded to each entry in this list.
     */
    public final DeferredList<FindObserver> observers;
    /**
     * Stays null until the first showToolbar call inflates it.
     */
    public FindToolbar toolbar;
    public final ActionMode.Callback actionModeCallback;
    public final TabManager tabModelSelector;

    public FindInPageController(Activity activity, TabManager tabModelSelector,
            ActionMode.Callback actionModeCallback) {
        this.activity = activity;
        this.tabModelSelector = tabModelSelector;
        this.actionModeCallback = actionModeCallback;
        this.observers = new DeferredList<>();
    }

    public void showToolbar() {
        // A ViewStub can be inflated only once and then leaves the layout, so later calls reuse
        // the stored toolbar.
        if (toolbar == null) {
            toolbar = (FindToolbar) ((ViewStub) activity.findViewById(R.id.find_toolbar_stub))
                    .inflate();
            toolbar.setTabModelSelector(tabModelSelector);
            toolbar.setActionModeCallbackForTextEdit(actionModeCallback);
            toolbar.setObserver(new FindObserver() {
                @Override
                public void onFindShown() {
                    for (FindObserver observer : observers)
                        observer.onFindShown();
                }

                @Override
                public void onFindHidden() {
                    for (FindObserver observer : observers)
                        observer.onFindHidden();
                }
            });
        }
        toolbar.showBar();
    }

}
