package com.tellalin.browser.adblock;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdblockEngineTest {
    @Test
    public void rules() throws Exception {
        File f = File.createTempFile("rules", ".dat");
        Files.writeString(f.toPath(), "# test\nads.example.com\n/banner/\n");
        assertTrue(AdblockEngine.initialize(RuntimeEnvironment.getApplication(), f.getPath(), "x"));
        assertTrue(AdblockEngine.isUrlBlocked("https://example.com/", "https://cdn.ads.example.com/x.js"));
        assertTrue(AdblockEngine.isUrlBlocked(null, "https://example.org/img/BANNER/1.png"));
        assertFalse(AdblockEngine.isUrlBlocked(null, "https://example.com/page"));
        assertTrue(AdblockEngine.isHostBlocked("ads.example.com"));
        assertFalse(AdblockEngine.isHostBlocked("badads.example.com"));
    }
}
