/*
 * Runs two checks under Robolectric with the plain Application. A layout inflated by its raw
 * resource number under the app theme must come out as a compat text view whose id equals
 * R.id.title. The query extractor must return the decoded search term from a result URL, pick the
 * parameter by its whole name, keep an empty query empty, and return an address with no query
 * unchanged.
 */
package com.tellalin.metabrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import search.ui.SearchQueryExtractor;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MetaApplication joins the build with the app's start
public class ResourcePipelineTest {

    @Test
    public void pinnedMenuRowInflatesAsTitleView() {
        var context = RuntimeEnvironment.getApplication();
        context.setTheme(R.style.AppTheme);
        // With attachToRoot false the FrameLayout only supplies layout params, so the row itself
        // is returned rather than the parent.
        View row = LayoutInflater.from(context).inflate(2131492977, new FrameLayout(context), false);
        assertTrue(row instanceof AppCompatTextView);
        assertEquals(2131297019, row.getId());
        assertEquals(R.id.title, row.getId());
    }

    @Test
    public void searchResultUrlGivesBackItsQuery() {
        assertEquals("cute cats", SearchQueryExtractor.extractQuery("https://www.bing.com/search?q=cute%20cats&form=QBLH"));
        assertEquals("r\u00e9sum\u00e9", SearchQueryExtractor.extractQuery("https://m.baidu.com/s?word=r%C3%A9sum%C3%A9"));
        assertEquals("https://example.com/", SearchQueryExtractor.extractQuery("https://example.com/"));
        // Only a whole parameter name counts, and an empty query stays empty.
        assertEquals("cats", SearchQueryExtractor.extractQuery("https://www.bing.com/search?pq=dogs&q=cats"));
        assertEquals("", SearchQueryExtractor.extractQuery("https://duckduckgo.com/?q=&ia=web"));
    }
}
