/*
 * Manages a normal and an incognito tab model, and throughout, index 0 of each array is the normal
 * one and index 1 the incognito one. The constructor links each creator with its model. init must
 * run before model events reach the observers, because it installs the relay that passes
 * additions, closes and selections on to them. saveState writes the id list and a state file for
 * each tab, then deletes state files it did not write. restoreTabs reads the list back in the same
 * order and recreates the tabs. Selection goes from selectModel to notifyTabSelected, which hides
 * the tab shown before and shows the new one.
 */
package app.tabs.impl;

import app.browser.tabstate.TabState;
import app.tab.core.Tab;
import app.tabs.observer.NoOpTabObserver;
import app.tabs.observer.TabCreatorProvider;
import app.tabs.observer.TabManager;
import app.tabs.observer.TabModelObserver;
import app.tabs.observer.TabModelUtils;
import app.common.util.StreamCloser;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.tellalin.browser.core.impl.tabmodel.TabModel;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The browser's tab manager: a normal and an incognito tab model, their creators, the selection
 * between them, and the saved tab state (one "tab<id>" / "cryptonito<id>" file a tab plus the
 * "tab_state" list of ids and selections).
 */
public class VideoControllerImpl implements TabManager, TabModelSelector {

    /**
     * Its layout is an int total tab count and a boolean for incognito being selected. Then come
     * the normal model and the incognito model, each as current index, tab count and that many tab
     * ids.
     */
    public static final String STATE_FILE = "tab_state";

    public final Activity activity;
    public final int mode;
    public final File stateDir;
    public final TabOpener[] creators = new TabOpener[2];
    public final TabModel[] models = new TabModel[2];
    public final List<TabModelObserver> observers = new ArrayList<>();
    /**
     * Which model is current; only selectModel changes it.
     */
    public boolean incognitoSelected;
    public boolean tabsReady;
    /**
     * While false, notifyTabSelected records the selected tab but does not show it.
     */
    public boolean active = true;
    /**
     * The total count read back by restoreTabs; it stays 0 when there is no list file.
     */
    public int initialCount;
    /**
     * The tab last shown, kept so the next selection can hide it.
     */
    public Tab visibleTab;

    public VideoControllerImpl(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
        this.stateDir = activity.getDir("tabs", Context.MODE_PRIVATE);
        DownloadCallback policy = new DownloadCallback(this);
        TabRemover remover = new TabRemover(stateDir);
        for (int i = 0; i < 2; i++) {
            boolean incognito = i == 1;
            // All creators are built first, because each model below takes both of them.
            creators[i] = new TabOpener(activity, policy, incognito, this);
        }
        for (int i = 0; i < 2; i++) {
            // Each model gets both creators, the shared placement policy and remover, and this
            // selector. setTabModel then links each creator back to its own model.
            models[i] = new TabModelImpl(i == 1, creators[0], creators[1], policy, remover, this);
            creators[i].setTabModel(models[i]);
        }
    }

    @Override
    public void init() {
        NoOpTabObserver relay = new NoOpTabObserver() {
            @Override
            public void onTabAdded(Tab tab, TabModel.TabLaunchType type) {
                // Iterates over a copy, so an observer may add or remove observers during the
                // call.
                for (TabModelObserver observer : new ArrayList<>(observers)) {
                    observer.onTabAdded(tab);
                }
                notifyChanged();
            }

            @Override
            public void onTabClosed(Tab tab) {
                // Forgetting a closed visible tab keeps notifyTabSelected from calling hide on it
                // later.
                if (visibleTab == tab) {
                    visibleTab = null;
                }
                notifyChanged();
            }
        };
        for (TabModel model : models) {
            model.addObserver(relay);
        }
    }

    @Override
    public void pause() {
        Tab tab = getCurrentTab();
        if (tab != null) {
            tab.hide();
        }
    }

    @Override
    public void destroy() {
        for (TabModel model : models) {
            model.destroy();
        }
        visibleTab = null;
        observers.clear();
    }

    @Override
    public void saveState() {
        // Holds the state files written in this save; the cleanup below deletes every other tab
        // state file.
        Set<String> kept = new HashSet<>();
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(new File(stateDir, STATE_FILE)));
            out.writeInt(getTabCount());
            out.writeBoolean(incognitoSelected);
            for (TabModel model : models) {
                out.writeInt(model.getCurrentIndex());
                out.writeInt(model.getCount());
                for (int i = 0; i < model.getCount(); i++) {
                    Tab tab = model.getTabAt(i);
                    out.writeInt(tab.getTabId());
                    // The id is written even when no state file is; on restore that id finds no
                    // state, is skipped, and the selection is corrected.
                    if (writeTab(tab)) {
                        kept.add(TabState.fileName(tab.getTabId(), tab.isIncognito()));
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed list write returns before the cleanup, so no state files are deleted on the
            // basis of a partial kept set.
            return;
        } finally {
            StreamCloser.closeQuietly(out);
        }
        // Files of tabs that are gone are dropped.
        String[] names = stateDir.list();
        if (names != null) {
            for (String name : names) {
                Pair<Integer, Boolean> parsed = TabState.parseFileName(name);
                // Deletes the files of closed tabs. It also deletes the file of any tab whose
                // state could not be written in this save.
                if (parsed != null && !kept.contains(name)) {
                    TabState.deleteFile(stateDir, parsed.first, parsed.second);
                }
            }
        }
    }

    public final boolean writeTab(Tab tab) {
        TabState state = tab.saveState();
        // A tab with no saved state or an empty buffer writes nothing and reports false.
        if (state == null || state.buffer == null) {
            return false;
        }
        File file = TabState.getStateFile(stateDir, tab.getTabId(), tab.isIncognito());
        try {
            TabState.writeTo(new FileOutputStream(file), state, tab.isIncognito());
            // Success is judged by the file being present after the write.
            return file.exists();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void restoreTabs() {
        File file = new File(stateDir, STATE_FILE);
        if (!file.exists()) {
            return;
        }
        DataInputStream in = null;
        // Stays -1 for a model the read never reaches, which the selection step below turns into
        // index 0.
        int[] selected = {-1, -1};
        boolean wasIncognito = false;
        try {
            in = new DataInputStream(new FileInputStream(file));
            // Read in the same order saveState writes.
            initialCount = in.readInt();
            wasIncognito = in.readBoolean();
            for (int m = 0; m < 2; m++) {
                boolean incognito = m == 1;
                selected[m] = in.readInt();
                int count = in.readInt();
                for (int i = 0; i < count; i++) {
                    int id = in.readInt();
                    TabState state = TabState.readFromFile(TabState.getStateFile(stateDir, id, incognito), incognito);
                    if (state != null) {
                        // Each tab is created at the end of its model, so the saved order is kept.
                        creators[m].createTab(state, id, models[m].getCount());
                    } else if (i < selected[m]) {
                        selected[m]--;
                    }
                }
            }
        } catch (IOException e) {
            // After a read error the tabs created so far stay, and the selection step below still
            // runs.
            e.printStackTrace();
        } finally {
            StreamCloser.closeQuietly(in);
        }
        // The shown model is selected last, so it ends up current.
        boolean first = !wasIncognito;
        for (boolean incognito : new boolean[]{first, !first}) {
            TabModel model = getModel(incognito);
            int index = selected[incognito ? 1 : 0];
            if (model.getCount() > 0) {
                // -1 becomes 0, so a model with tabs always gets a selection.
                TabModelUtils.selectTab(model, Math.max(index, 0));
            }
        }
    }

    @Override
    public boolean isIncognito() {
        return incognitoSelected;
    }

    @Override
    public TabCreatorProvider.TabCreator getCreatorProvider(boolean incognito) {
        return creators[incognito ? 1 : 0];
    }

    @Override
    public TabModel getCurrentModel() {
        return models[incognitoSelected ? 1 : 0];
    }

    @Override
    public TabModel getTabModel(boolean incognito) {
        return getModel(incognito);
    }

    @Override
    public TabModel getModel(boolean incognito) {
        return models[incognito ? 1 : 0];
    }

    @Override
    public int getTabCount() {
        return models[0].getCount() + models[1].getCount();
    }

    @Override
    public List<TabModel> getAllModels() {
        List<TabModel> list = new ArrayList<>(2);
        list.add(models[0]);
        list.add(models[1]);
        return list;
    }

    @Override
    public Tab getCurrentTab() {
        return TabModelUtils.getCurrentTab(getCurrentModel());
    }

    @Override
    public int getSelectedIndex() {
        return getCurrentModel().getCurrentIndex();
    }

    @Override
    public void addObserver(TabModelObserver observer) {
        // Adding an observer a second time is ignored, so it is called once per event.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void removeObserver(TabModelObserver observer) {
        observers.remove(observer);
    }

    /**
     * Observers refresh from the current tab (TabModelObserver.onDestroyed is that call).
     */
    @Override
    public void refresh() {
        notifyChanged();
    }

    public final void notifyChanged() {
        for (TabModelObserver observer : new ArrayList<>(observers)) {
            observer.onDestroyed();
        }
    }

    @Override
    public void setActive(boolean value) {
        // Stored even when there is no current tab, so a later notifyTabSelected follows it.
        active = value;
        Tab tab = getCurrentTab();
        if (tab == null) {
            return;
        }
        if (value) {
            tab.show(TabModel.TabSelectionType.FROM_USER);
            // visibleTab is updated when a tab is shown but not when it is hidden, so the next
            // selection still hides this tab.
            visibleTab = tab;
        } else {
            tab.hide();
        }
    }

    @Override
    public Tab openTab(String url, TabModel.TabLaunchType type, Tab hitTab, boolean incognito, boolean appMenu,
            boolean selectTab) {
        // Routed by the incognito flag without switching models; openNewTab, in contrast, switches
        // first.
        return creators[incognito ? 1 : 0].openTabWithAds(url, type, hitTab, appMenu, selectTab);
    }

    @Override
    public Tab createTab(String url, TabModel.TabLaunchType type, Tab hitTab, boolean incognito) {
        return creators[incognito ? 1 : 0].createTabWithParent(url, type, hitTab);
    }

    @Override
    public boolean closeTab(Tab tab) {
        // The first model that contains the tab closes it; the result is false when neither holds
        // it.
        for (TabModel model : models) {
            if (model.indexOf(tab) != -1) {
                model.closeTab(tab);
                return true;
            }
        }
        return false;
    }

    @Override
    public void setTabsReady(boolean ready) {
        tabsReady = ready;
        // Observers are told only when the tabs become ready, not when that is reset.
        if (ready) {
            for (TabModelObserver observer : new ArrayList<>(observers)) {
                observer.onCreated();
            }
        }
    }

    @Override
    public int getInitialCount() {
        return initialCount;
    }

    @Override
    public Tab openNewTab(boolean incognito) {
        // The model is switched first, so the new tab opens in the model being shown.
        selectModel(incognito);
        return creators[incognito ? 1 : 0].createNewTab();
    }

    @Override
    public void addNewTab() {
        openNewTab(incognitoSelected);
    }

    @Override
    public void notifyTabSelected(Tab tab, TabModel.TabSelectionType type) {
        // Reselecting the visible tab does not hide it; it is only shown again.
        if (tab != visibleTab) {
            if (visibleTab != null) {
                visibleTab.hide();
            }
            visibleTab = tab;
        }
        // When inactive, the tab still becomes visibleTab, so setActive(true) later shows it.
        if (tab != null && active) {
            tab.show(type);
        }
        notifyChanged();
    }

    @Override
    public void selectModel(boolean incognito) {
        // Selecting the model that is already current does nothing, and observers are not called.
        if (incognito == incognitoSelected) {
            return;
        }
        // The old model is captured before the flag flips; observers get the new model first, then
        // the old one.
        TabModel oldModel = getCurrentModel();
        incognitoSelected = incognito;
        TabModel newModel = getCurrentModel();
        for (TabModelObserver observer : new ArrayList<>(observers)) {
            observer.onModelSwitched(newModel, oldModel);
        }
        // Shows the new model's current tab and hides the one shown before.
        notifyTabSelected(getCurrentTab(), TabModel.TabSelectionType.FROM_USER);
    }
}
