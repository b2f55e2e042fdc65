package com.sydetia.project_android.health.app.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.app.MyApplication;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class InBodyDetailActivityTest {
    private ActivityController<InBodyDetailActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    private ActivityController<InBodyDetailActivity> build(String fileName, String fileType) {
        InBodyDO record = new InBodyDO("ib-9", "u-1001", "inbody/" + fileName, "", fileName, fileType,
                "2026-11-03 09:00:00", "2026-11-04 11:30:00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InBodyDetailActivity.class).putExtra("inBodyDO", record);
        return controller = Robolectric.buildActivity(InBodyDetailActivity.class, intent);
    }

    @Test
    public void imageReportOpensInBrowser() {
        InBodyDetailActivity activity = build("ib-9.jpg", "image/jpeg").setup().get();
        assertEquals("测试时间：2026-11-03", ((TextView) activity.findViewById(R.id.it_tv_testTime)).getText().toString());
        assertEquals("上传时间：2026-11-04", ((TextView) activity.findViewById(R.id.it_tv_createTime)).getText().toString());
        View image = activity.findViewById(R.id.mImageView);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mReaderView).getVisibility());
        image.performClick();
        Dialog browser = ShadowDialog.getLatestDialog();
        assertTrue(browser.isShowing());
        assertTrue(TestServer.texts(browser.getWindow().getDecorView()).contains("1/1"));
    }

    @Test
    public void cachedPdfReportGoesToReader() throws Exception {
        File pdf = new File(MyApplication.getFilePath(RuntimeEnvironment.getApplication(), "nutrition"), "ib-9.pdf");
        Files.write(pdf.toPath(), ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\n"
                + "trailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
        InBodyDetailActivity activity = build("ib-9.pdf", "application/pdf").setup().get();
        ReaderView reader = activity.findViewById(R.id.mReaderView);
        assertEquals(View.VISIBLE, reader.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        assertNotNull(reader.getAdapter());
    }
}
