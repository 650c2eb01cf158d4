/*
 * Robolectric tests of `DataManager`'s first start: top sites seeded from a bundled asset, and the
 * default search engine taken from the bundled engine list. Each test gets a freshly created
 * `DataManager`.
 */
package app.core.data.settings;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.settings.ui.UiSettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MetaApplication joins the build with the app's start
public class DataManagerTest {
    private Context context;

    @Before
    public void freshStores() {
        // The singleton is cleared before `init`, so each test seeds again against its new
        // application.
        DataManager.instance = null;
        context = RuntimeEnvironment.getApplication();
        DataManager.init(context);
    }

    @Test
    public void defaultTopSitesAreSeededOnceFromTheAsset() {
        int seeded = DataManager.getInstance().getWebsiteStore().getAll().size();
        // The bundled asset holds four sites, and they are read back in its order.
        assertEquals(4, seeded);
        assertEquals("Wikipedia", DataManager.getInstance().getWebsiteStore().getAll().get(0).getTitle());
        // The site count recorded in the config store equals the number of sites seeded.
        assertEquals(seeded, DataManager.getInstance().getConfigStore().getWebsiteCount());
    }

    @Test
    public void searchEngineChosenInSettingsBuildsTheSearchUrl() {
        // The bundled engine list names the default engine in the settings on first start.
        assertEquals("Google", DataManager.getInstance().getUiSettings().getSearch());
        DataManager.getInstance().getUiSettings().setSearch("Bing");

        // A new `UiSettingsStore` reads the value back from storage, which shows that `setSearch`
        // saved it. `buildSearchUrl` then puts the query into the chosen engine's search URL.
        String engine = new UiSettingsStore(context).getSearch();
        assertEquals("https://www.bing.com/search?q=cats", DataManager.getInstance().getSearchEngines().buildSearchUrl(engine, "cats"));
    }
}
