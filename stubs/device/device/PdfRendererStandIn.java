/*
 * Stand-in for the platform's PDF renderer (android.graphics.pdf.PdfRenderer), whose native part (pdfium) the host
 * here (Robolectric) does not have: a Robolectric shadow, named in src/test/resources/robolectric.properties, that
 * reads the file's page objects and their MediaBox sizes; pages render as blank white sheets of that size.
 */
package device;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds pages by a text search for "/Type /Page" in the raw bytes, sized by that object's
 * MediaBox, else the first MediaBox, else 612 by 792 points, where the platform parses the page
 * tree with pdfium.
 */
@Implements(PdfRenderer.class)
public class PdfRendererStandIn {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");
    private static final Pattern BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*]");

    @RealObject
    private PdfRenderer real;
    /** width and height of each page, in points */
    private final List<int[]> pages = new ArrayList<>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        FileInputStream in = new FileInputStream(input.getFileDescriptor());
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        Matcher page = PAGE.matcher(text);
        Matcher box = BOX.matcher(text);
        int[] size = box.find() ? size(box) : new int[]{612, 792};
        while (page.find()) {
            int end = text.indexOf("endobj", page.end());
            Matcher own = BOX.matcher(text.substring(page.start(), end < 0 ? text.length() : end));
            pages.add(own.find() ? size(own) : size);
        }
    }

    private static int[] size(Matcher box) {
        return new int[]{(int) (Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1))),
                (int) (Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)))};
    }

    @Implementation
    protected int getPageCount() {
        return pages.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // No check that an earlier page was closed, which the platform renderer enforces with
        // IllegalStateException.
        if (index < 0 || index >= pages.size()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        PdfRenderer.Page page = Shadow.newInstance(PdfRenderer.Page.class,
                new Class<?>[]{PdfRenderer.class, int.class}, new Object[]{real, index});
        Page shadow = Shadow.extract(page);
        shadow.index = index;
        shadow.size = pages.get(index);
        return page;
    }

    /**
     * Does nothing, unlike the platform renderer, whose close releases the descriptor and makes
     * later calls throw IllegalStateException.
     */
    @Implementation
    protected void close() {
    }

    /** A page: its size, rendered as a white sheet. */
    @Implements(PdfRenderer.Page.class)
    public static class Page {
        int index;
        int[] size = {0, 0};

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            // Only fills the bitmap white, ignoring destClip, transform and renderMode, where the
            // platform draws the page's content.
            destination.eraseColor(Color.WHITE);
        }

        @Implementation
        protected void close() {
        }
    }
}
