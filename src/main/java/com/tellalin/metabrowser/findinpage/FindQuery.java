/*
 * An edit text for the find-in-page query that turns navigation keys into match stepping and a
 * Back press into closing the bar, both by calling into the FindToolbar given through
 * setFindToolbar, which must be set before keys arrive.
 */
package com.tellalin.metabrowser.findinpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class FindQuery extends AppCompatEditText {

    public FindToolbar findToolbar;

    public FindQuery(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Intercept next/previous keyboard actions so that we can move matches.
        if (keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_F3
                || (keyCode == KeyEvent.KEYCODE_G && event.isCtrlPressed())) {
            // Shift reverses direction: Enter or F3 finds the next match, Shift+Enter or Shift+F3
            // the previous one.
            findToolbar.findMatch(!event.isShiftPressed());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        //onKeyPreIme is called before the IME gets a chance to consume the event
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is tracked on its first down press and acted on only at the matching up, so a
            // repeated or cancelled press does not close the bar. Handling it before the IME lets
            // one press close the bar while the keyboard is up.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                KeyEvent.DispatcherState dispatcher = getKeyDispatcherState();
                dispatcher.startTracking(event, this);
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                KeyEvent.DispatcherState dispatcher = getKeyDispatcherState();
                dispatcher.handleUpEvent(event);
                if (event.isTracking() && !event.isCanceled()) {
                    findToolbar.hideBar();
                    return true;
                }
            }
        }
        // Keys other than a tracked Back get the default handling.
        return super.onKeyPreIme(keyCode, event);
    }

    public void setFindToolbar(FindToolbar findToolbar) {
        this.findToolbar = findToolbar;
    }

}
