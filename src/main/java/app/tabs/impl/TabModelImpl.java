/*
 * Keeps an ordered list of tabs for one model (incognito or not) plus a selected index, and tells
 * registered observers about selections, additions, moves, closes and loading changes. On each
 * add, the insertion policy decides the position and whether the new tab becomes selected.
 * Selecting and closing go through the model selector, which can switch the active model and gives
 * access to the other model. Closing a tab picks a successor while the tab is still listed,
 * removes it, selects the successor in whichever model owns it, then notifies observers, calls the
 * remover and destroys the tab. selectedIndex is -1 when nothing is selected and is shifted by
 * hand whenever insertion or moving changes positions before it.
 */
package app.tabs.impl;

import app.capture.MathUtils;
import app.tab.core.Tab;
import app.tabs.collections.DeferredList;
import app.tabs.observer.TabCreatorProvider;
import app.tabs.observer.TabModelUtils;
import app.tabs.observer.TabObserver;

import com.tellalin.browser.core.impl.tabmodel.TabModel;

import java.util.ArrayList;

public class TabModelImpl implements TabModel {

    /**
     * Fixed at construction; addTab asserts that every added tab reports this same flag.
     */
    public final boolean incognito;
    /**
     * Consulted on every addTab for the insert position and for whether the new tab gets selected.
     */
    public final DownloadCallback insertionPolicy;
    /**
     * Called by closeTab after observers hear onTabClosed and before the tab is destroyed.
     */
    public final TabRemover tabRemover;
    public final ArrayList<Tab> tabs;
    public final DeferredList<TabObserver> observers;
    public final TabModelSelector modelSelector;
    /**
     * Position of the selected tab in tabs, or -1 for none; starts at -1.
     */
    public int selectedIndex;

    public TabModelImpl(boolean incognito, TabCreatorProvider.TabCreator tabCreator,
                        TabCreatorProvider.TabCreator tabCreator1, DownloadCallback insertionPolicy, TabRemover tabRemover,
                        TabModelSelector selector) {

        this.tabs = new ArrayList<Tab>();
        this.observers = new DeferredList<TabObserver>();
        this.selectedIndex = -1;
        this.incognito = incognito;
        this.insertionPolicy = insertionPolicy;
        this.tabRemover = tabRemover;
        // The selector is kept so this model can make itself active and reach its counterpart
        // model.
        this.modelSelector = selector;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Tab getTabAt(int i) {

        // Returns null instead of throwing for any index outside 0..size-1, so callers such as
        // removeTab can probe index 1 of a one-tab list.
        if ((i < 0) || (i >= tabs.size())) {
            return null;
        } else {
            return tabs.get(i);
        }
    }

    @Override
    public int indexOf(Tab tab) {
        return tabs.indexOf(tab);
    }

    @Override
    public boolean closeTab(Tab tab) {

        // Null and foreign tabs trip an assertion and are otherwise ignored; the result is false
        // on every path.
        if (tab == null) {
            assert false : "Tab is null!";
            return false;
        } else {
            if (tabs.contains(tab)) {
                // removeTab moves the selection away while the tab is still listed, so observers
                // see onTabClosed only after it has left tabs.
                removeTab(tab, true);
                for (TabObserver observer : observers) {
                    observer.onTabClosed(tab);
                }
                tabRemover.removeTab(tab);
                tab.destroy();
                return false;

            } else {

                assert false : "Tried to close a tab from another model!";
                return false;
            }

        }

    }

    @Override
    public void closeAllTabs() {

        // Every tab is first marked visible with setVisible(true), then tabs are closed one by one
        // from the front.
        int size = tabs.size();
        for (int i = 0; i < size; i++) {
            Tab tab = tabs.get(i);
            tab.setVisible(true);
        }
        // Each closeTab call removes the tab at index 0, so the count drops by one per pass.
        while (getCount() > 0) {
            closeTab(getTabAt(0));
        }
    }

    @Override
    public int getCurrentIndex() {
        return selectedIndex;
    }

    @Override
    public boolean isIncognito() {
        return incognito;
    }

    @Override
    public void setIndex(int i, TabSelectionType type) {

        // Taken before selectedIndex changes, so observers get the id of the tab being left;
        // FROM_CLOSE gives -1 because that tab is gone.
        int lastId = findSelectionIndex(type);
        if (!isActiveModel()) {
            modelSelector.selectModel(isIncognito());
        }
        // If no tab passes hasLiveTabs the index becomes -1; otherwise i goes through
        // MathUtils.clamp with bounds 0 and size-1.
        selectedIndex = hasLiveTabs() ? MathUtils.clamp(i, 0, tabs.size() - 1) : -1;

        Tab tab = TabModelUtils.getCurrentTab(TabModelImpl.this);

        // The selector is notified even when the tab is null, but observers are notified only when
        // there is a tab.
        modelSelector.notifyTabSelected(tab, type);
        if (tab != null) {
            for (TabObserver observer : observers)
                observer.onTabSelected(tab, type, lastId);
        }
    }

    @Override
    public void addTab(Tab tab, int i, TabLaunchType type) {

        // Observers get onTabRestored for every added tab, before insertion and whatever the
        // launch type.
        for (TabObserver observer : observers) {
            observer.onTabRestored(tab, type);
        }
        boolean selected = insertionPolicy.shouldSelect(type, isIncognito());
        int position = insertionPolicy.getInsertIndex(type, i, tab);
        assert position <= tabs.size();
        assert tab.isIncognito() == isIncognito();
        // A position outside 0..size falls back to appending.
        if (position >= 0 && position <= tabs.size()) {
            tabs.add(position, tab);
            // Inserting at or before the selected slot pushes the selected tab one place right, so
            // the index follows it: selectedIndex 2 with position 1 becomes 3.
            if (position <= selectedIndex)
                ++selectedIndex;
        } else {
            tabs.add(tab);
        }
        if (!isActiveModel()) {
            // In a model that is not active, an empty selection of -1 becomes 0.
            selectedIndex = Math.max(selectedIndex, 0);
        }
        // Read back from the list because the append fallback can place the tab away from the
        // requested position.
        int count = indexOf(tab);

        for (TabObserver observer1 : observers) {
            observer1.onTabAdded(tab, type);
        }
        // A selected new tab also activates this model and goes through setIndex with FROM_NEW.
        if (selected) {
            modelSelector.selectModel(isIncognito());
            setIndex(count, TabSelectionType.FROM_NEW);

        }

    }

    @Override
    public void moveTab(int tabId, int newIndex) {

        int insertIndex = MathUtils.clamp(newIndex, 0, tabs.size());
        int currentIndex = TabModelUtils.indexOfTabId(this, tabId);
        // Nothing happens for an unknown id, or when the target slot is the tab's own position or
        // the one just after it, since both leave the order unchanged.
        if ((currentIndex != -1) && (currentIndex != insertIndex) && (currentIndex + 1 != insertIndex)) {
            Tab tab = tabs.remove(currentIndex);
            // Removing the tab shifts the later positions down by one.
            if (currentIndex < insertIndex) {
                insertIndex--;
            }
            tabs.add(insertIndex, tab);
            // The moved tab keeps the selection at its new place. A tab moved from before the
            // selection to at or past it shifts the selection left, and the reverse shifts it
            // right. Example: A B C D with C selected (2), moving A from 0 to slot 4 gives
            // insertIndex 3, B C D A, and selection 1.
            if (currentIndex == selectedIndex) {
                selectedIndex = insertIndex;

            } else if ((currentIndex < selectedIndex) && (insertIndex >= selectedIndex)) {

                --selectedIndex;
            } else if ((currentIndex > selectedIndex) && (insertIndex <= selectedIndex)) {
                ++selectedIndex;

            }
            for (TabObserver observer : observers) {
                // Observers receive the final index and the original one.
                observer.onTabMoved(tab, insertIndex, currentIndex);

            }
        }
    }

    @Override
    public void addObserver(TabObserver observer) {
        observers.add(observer);
    }

    @Override
    public void removeObserver(TabObserver observer) {
        observers.remove(observer);
    }

    public final boolean hasLiveTabs() {
        int size = tabs.size();
        for (int i = 0; i < size; i++) {
            // Returns true as soon as one tab reports isVisible() false; an empty list gives
            // false.
            if (!tabs.get(i).isVisible()) return true;
        }
        return false;
    }

    public final boolean isActiveModel() {
        return modelSelector.getCurrentModel() == this;
    }

    public final int findSelectionIndex(TabSelectionType type) {
        // Returns the id of the current tab in whichever model the selector has active.
        if (type == TabModel.TabSelectionType.FROM_CLOSE) return -1;
        Tab tab = TabModelUtils.getCurrentTab(modelSelector.getCurrentModel());
        return (tab != null) ? tab.getTabId() : -1;
    }

    public final void removeTab(Tab tab, boolean loading) {

        // Called by closeTab while the tab is still in the list: marks it visible, reports loading
        // to observers, finds a successor, removes it, then moves the selection.
        int tabId = tab.getTabId();
        int index = indexOf(tab);
        tab.setVisible(true);
        for (TabObserver observer : observers) {
            observer.onTabLoadingChanged(tab, loading);
        }
        Tab curr = TabModelUtils.getCurrentTab(this);
        // The left neighbour, or index 1 when the tab is first; null if there is none.
        Tab prev = getTabAt((index == 0) ? 1 : index - 1);
        // Computed before removal because findTabAfterRemoval looks the tab up in this list for
        // its position and parent.
        Tab nextTab = findTabAfterRemoval(tabId);
        tabs.remove(tab);
        // The successor may belong to the other model, so its index is looked up in the model
        // matching its flag; no successor gives incognito false and index -1.
        boolean incognito = nextTab != null && nextTab.isIncognito();
        int tabId2 = nextTab == null ? -1 : nextTab.getTabId();
        int newIndex = nextTab == null ? -1 : TabModelUtils.indexOfTabId(modelSelector.getModel(incognito), tabId2);
        // A new successor is selected with FROM_CLOSE in its owning model; if that is the other
        // model, this model first points at prev's new position. If the successor is the current
        // tab, only the index is stored and nothing is notified.
        if (nextTab != curr) {
            if (incognito != isIncognito()) {
                selectedIndex = indexOf(prev);
            }
            modelSelector.getModel(incognito).setIndex(newIndex, TabSelectionType.FROM_CLOSE);
        } else {
            selectedIndex = newIndex;
        }
    }

    // Picks the tab to select once the given tab is gone: its parent, then its neighbour,
    // then (in incognito) the current tab of the normal model.
    public Tab findTabAfterRemoval(int tabId) {
        Tab tab = TabModelUtils.getTabById(this, tabId);
        Tab currentTab = TabModelUtils.getCurrentTab(this);
        // An id not in this model leaves the current tab as the answer.
        if (tab == null) return currentTab;
        int index = indexOf(tab);
        Tab previous = getTabAt((index == 0) ? 1 : index - 1);
        // Looked up in both models through getTabById, so a parent in the other model still
        // counts.
        Tab parent = getTabById(tab.getParentId());
        boolean removedCurrentTab = (tab == currentTab);
        Tab nextTab = currentTab;
        // A replacement is searched only when the closing tab is current, nothing is current, or
        // the current tab reports visible; otherwise the current tab stays.
        if (removedCurrentTab || currentTab == null || currentTab.isVisible()) {
            if (parent != null && !parent.isVisible()) {
                nextTab = parent;
            } else if (previous != null && !previous.isVisible()) {
                nextTab = previous;
            } else {
                // In incognito, the normal model's current tab is returned when it is null or
                // reports not visible; every other fallback yields null.
                if (isIncognito()) {
                    Tab crossModel = TabModelUtils.getCurrentTab(modelSelector.getModel(false));
                    if (crossModel == null || !crossModel.isVisible()) {
                        return crossModel;
                    }
                }
                nextTab = null;
            }
        }
        return nextTab;
    }

    public final Tab getTabById(int id) {
        // Searches this model's flag first, then the opposite one; null if neither holds the id.
        Tab tab = TabModelUtils.getTabById(modelSelector.getModel(isIncognito()), id);
        if (tab != null) return tab;
        TabModel tabModel = modelSelector.getModel(!isIncognito());
        return TabModelUtils.getTabById(tabModel, id);

    }

    @Override
    public void destroy() {
        // Tabs and observers are dropped without notifying observers or calling the remover.
        for (Tab tab : tabs) {
            tab.destroy();
        }
        tabs.clear();
        observers.clear();
    }
}
