package app.modules.main.tabs;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the tab overview grid: cards fade in and out and slide into the place of a
 * removed card; a card whose content changes is rebound in place, without a cross-fade.
 */
public class OverviewItemAnimator extends DefaultItemAnimator {

    public OverviewItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
