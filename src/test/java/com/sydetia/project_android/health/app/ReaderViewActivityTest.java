/*
 * Opens the document reader under Robolectric with a pdf url and file name, and counts the pages
 * its ReaderView adapter shows. The tests cover three cases: a file already in the app's nutrition
 * folder, a file fetched from the test server and saved under the given name, and a fetch that
 * fails. The server's base url comes from the health.api system property, read once the server has
 * started.
 */
package com.sydetia.project_android.health.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.common.views.ReaderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ReaderViewActivityTest {
    /** Two pages of A4. */
    static final byte[] PDF = ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
            + "2 0 obj<</Type/Pages/Kids[3 0 R 4 0 R]/Count 2/MediaBox[0 0 595 842]>>endobj\n"
            + "3 0 obj<</Type/Page/Parent 2 0 R>>endobj\n4 0 obj<</Type/Page/Parent 2 0 R>>endobj\n"
            + "trailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1);
    /**
     * Base url of the test server; tests append file names to it.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        base = System.getProperty("health.api");
    }

    private ReaderViewActivity open(String url, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReaderViewActivity.class)
                .putExtra("filePath", url).putExtra("fileName", name).putExtra("fileType", "pdf");
        return Robolectric.buildActivity(ReaderViewActivity.class, intent).setup().get();
    }

    /**
     * Zero while no adapter is set, so the count can be polled before the file is ready.
     */
    private int pages(ReaderViewActivity activity) {
        ReaderView reader = activity.findViewById(R.id.mReaderView);
        return reader.getAdapter() == null ? 0 : reader.getAdapter().getItemCount();
    }

    @Test
    public void cachedFileIsShownWithoutDownload() throws Exception {
        File dir = new File(MyApplication.getFilePath(RuntimeEnvironment.getApplication(), "nutrition"));
        // The file is written where the reader looks first, under the same name the intent gives.
        Files.write(new File(dir, "cached.pdf").toPath(), PDF);
        // The url names a file the server lacks, so two pages prove the cached copy was read.
        assertEquals(2, pages(open(base + "none.pdf", "cached.pdf")));
    }

    @Test
    public void fileIsDownloadedFromItsUrlThenShown() throws Exception {
        // The server keys the file by its plain name, while the url below carries the
        // percent-encoded form with the space as %20.
        TestServer.server.store.files.put("方案 1.pdf", PDF);
        ReaderViewActivity activity = open(base + "%E6%96%B9%E6%A1%88%201.pdf", "plan1.pdf");
        // The download finishes in the background, so this polls until the adapter shows both
        // pages.
        TestServer.waitFor(() -> pages(activity) == 2);
        // The file is saved under fileName, not under the name it has on the server.
        assertTrue(new File(MyApplication.getFilePath(activity, "nutrition"), "plan1.pdf").exists());
    }

    @Test
    public void failedDownloadShowsTheEmptyView() throws Exception {
        // Nothing is stored under this name, so the download fails.
        ReaderViewActivity activity = open(base + "missing.pdf", "missing.pdf");
        View empty = activity.findViewById(R.id.emptyView);
        TestServer.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("文件下载失败，请稍后重试", ((TextView) empty.findViewById(R.id.tv_title)).getText().toString());
    }
}
