/*
 * Stores two ad-block rules under two hosts, opens the marked-ads screen and deletes the first
 * listed row through its delete button. Both the list and the stored rules must then drop to one
 * entry, and the kept host must not be the one shown on the deleted row.
 */
package com.tellalin.metabrowser.settings;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.data.settings.DataManager;

import com.tellalin.browser.database.AdblockMarkAd;
import com.tellalin.metabrowser.R;
import com.tellalin.metabrowser.settings.adblock.AdblockMarkedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MetaApplication joins the build with the app's start
public class AdblockMarkedTest {

    @Test
    public void markedHostsAreListedAndDeletedByHost() {
        // A fresh DataManager keeps rules from other tests out of the count of two.
        DataManager.instance = null;
        DataManager.init(RuntimeEnvironment.getApplication());
        DataManager.getInstance().getConfigStore().addAdblockRule("ads.example", "{\"rule\":\"##.banner\"}");
        DataManager.getInstance().getConfigStore().addAdblockRule("track.example", "{\"rule\":\"##.pixel\"}");

        AdblockMarkedActivity activity = Robolectric.buildActivity(AdblockMarkedActivity.class).setup().get();
        RecyclerView list = activity.findViewById(android.R.id.list);
        // Without a measure and layout pass the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // The host is read from the row rather than assumed, so the check holds whatever order the
        // screen lists hosts in.
        String host = ((TextView) first.itemView.findViewById(R.id.title)).getText().toString();

        first.itemView.findViewById(R.id.marked_ad_delete).performClick();

        assertEquals(1, list.getAdapter().getItemCount());
        List<String> kept = DataManager.getInstance().getConfigStore().getAdblockMarkAds().stream()
                .map(AdblockMarkAd::getHost).collect(Collectors.toList());
        assertEquals(1, kept.size());
        assertEquals(false, kept.contains(host));
    }
}
