/*
 * Checks, under Robolectric, the two name helpers of DownloadFileUtils: guessFileName takes a name
 * from the Content-Disposition header first, then from the URL's path, then from the MIME type,
 * and getUniqueFileName numbers a name that is already taken in a folder.
 */
package app.download;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Base64;

import app.download.helper2.DownloadFileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The names a download is saved under. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadFileNameTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void nameComesFromContentDispositionThenUrlThenMimeType() {
        String url = "http://127.0.0.1/get?id=7";
        assertEquals("report.pdf", DownloadFileUtils.guessFileName(url, "attachment; filename=\"report.pdf\"", null));
        assertEquals("notes.txt", DownloadFileUtils.guessFileName(url, "inline; filename=\"notes.txt\"; size=3", null));
        // An RFC 2047 encoded word, UTF-8 text in Base64, which the header parser must decode back
        // to the plain name.
        String word = "=?UTF-8?B?" + Base64.encodeToString("summary.doc".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) + "?=";
        assertEquals("summary.doc", DownloadFileUtils.guessFileName(url, "attachment; filename=\"" + word + "\"", null));
        // With no header, the last path segment is used, the query is dropped and the extension
        // comes back lower-cased.
        assertEquals("photo.jpg", DownloadFileUtils.guessFileName("http://127.0.0.1/a/photo.JPG?x=1", null, null));
        // The path segment get has no extension, so one is taken from the MIME type.
        assertEquals("get.pdf", DownloadFileUtils.guessFileName(url, null, "application/pdf"));
        assertEquals("downloadfile.bin", DownloadFileUtils.guessFileName("http://127.0.0.1/", null, null));
    }

    @Test
    public void takenNamesGetTheFirstFreeNumber() throws Exception {
        File dir = tmp.newFolder();
        assertEquals("a.zip", DownloadFileUtils.getUniqueFileName(dir.getPath(), "a.zip"));
        new File(dir, "a.zip").createNewFile();
        new File(dir, "a(1).zip").createNewFile();
        // a.zip and a(1).zip are both taken, so counting goes on to the first free number, 2.
        assertEquals("a(2).zip", DownloadFileUtils.getUniqueFileName(dir.getPath(), "a.zip"));
    }
}
