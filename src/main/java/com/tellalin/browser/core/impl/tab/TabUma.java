package com.tellalin.browser.core.impl.tab;

/**
 * Tab bookkeeping names.
 */
public class TabUma {

    /**
     * How a tab came to exist: restored from saved state, or created live in the foreground or
     * background.
     */
    public enum TabCreationState {
        FROZEN_ON_RESTORE,
        LIVE_IN_BACKGROUND,
        LIVE_IN_FOREGROUND
    }
}
