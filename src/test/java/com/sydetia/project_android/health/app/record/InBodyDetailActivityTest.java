/*
 * Checks the InBody report detail screen for both file types. A JPEG goes to an image view that
 * opens an image browser dialog, and a PDF goes to the ReaderView, filled from TestServer. build
 * wraps a fixed InBodyDO record, in which only the file name and type vary, into the start intent
 * and keeps the controller for tearDown.
 */
package com.sydetia.project_android.health.app.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.app.record.entity.InBodyDO;
import com.sydetia.project_android.health.common.views.ReaderView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InBodyDetailActivityTest {
    private ActivityController<InBodyDetailActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    private ActivityController<InBodyDetailActivity> build(String fileName, String fileType) {
        // Test and upload times are full timestamps, and the screen shows only the date part after
        // its label.
        InBodyDO record = new InBodyDO("ib-9", "u-1001", "inbody/" + fileName, "", fileName, fileType,
                "2026-11-03 09:00:00", "2026-11-04 11:30:00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InBodyDetailActivity.class).putExtra("inBodyDO", record);
        return controller = Robolectric.buildActivity(InBodyDetailActivity.class, intent);
    }

    @Test
    public void imageReportOpensInBrowser() {
        InBodyDetailActivity activity = build("ib-2.jpg", "image/jpeg").setup().get();
        assertEquals("测试时间：2026-11-03", ((TextView) activity.findViewById(R.id.it_tv_testTime)).getText().toString());
        assertEquals("上传时间：2026-11-04", ((TextView) activity.findViewById(R.id.it_tv_createTime)).getText().toString());
        View image = activity.findViewById(R.id.mImageView);
        assertEquals(View.VISIBLE, image.getVisibility());
        // For an image report the reader stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.mReaderView).getVisibility());
        // Tapping the image opens a browser dialog whose 1/1 counter shows a single page.
        image.performClick();
        Dialog browser = ShadowDialog.getLatestDialog();
        assertTrue(browser.isShowing());
        assertTrue(TestServer.texts(browser.getWindow().getDecorView()).contains("1/1"));
    }

    @Test
    public void pdfReportIsFetchedFromTheServerIntoTheReader() throws Exception {
        // Only the PDF case starts the server, since its file is fetched; the image test runs
        // without it.
        TestServer.start();
        InBodyDetailActivity activity = build("ib-1.pdf", "application/pdf").setup().get();
        ReaderView reader = activity.findViewById(R.id.mReaderView);
        assertEquals(View.VISIBLE, reader.getVisibility());
        // The reader's adapter is set only once the file has arrived, and ib-1.pdf has 2 pages.
        TestServer.waitFor(() -> reader.getAdapter() != null && reader.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
    }
}
