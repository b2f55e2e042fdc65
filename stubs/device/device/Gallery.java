/*
 * The phone's picture gallery and camera, a stand-in for the system's picker and camera apps: take(n) makes n
 * pictures, each in its own colour, as JPEG files in the phone's DCIM folder and hands out their content:
 * addresses, which this provider serves as the system's picker does (type and bytes, no file path); shot() is the
 * picture the camera takes.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class Gallery extends ContentProvider {
    static final String AUTHORITY = "device.gallery";
    private static int count;

    /** n new pictures in the gallery, and their addresses. */
    static List<Uri> take(int n) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        List<Uri> uris = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            byte[] picture = shot();
            File file = new File(dir, "IMG_" + count + ".jpg");
            Files.write(file.toPath(), picture);
            uris.add(new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(file.getName()).build());
        }
        return uris;
    }

    /** A new picture, in a colour of its own, as JPEG bytes. */
    static byte[] shot() throws IOException {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(++count * 0.13f, 0.6f, 0.9f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        return ParcelFileDescriptor.open(new File(dir, uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
