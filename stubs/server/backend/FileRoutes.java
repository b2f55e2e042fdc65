/*
 * Part of the backend replacement (stubs/server): files by name, open to anyone (downloads carry no token):
 * api/Files/downLoadFile?fileRelativePath=<name> sends a file the server holds, or a pack (seed "filePacks":
 * its name and the held files it is made of) zipped when asked for. An unknown name fails the request.
 * The server serves each file it holds at its path (Server), the file host's address plus the path the app is given;
 * for each file path the seeds name (.pdf, .jpg, .png) it makes a small real file at start: a PDF of two pages, a
 * picture.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

class FileRoutes {
    static void register(Server server) {
        Store store = server.store;
        seedFiles(store, store.db);
        server.open("api/Files/downLoadFile", r -> {
            String name = r.param("fileRelativePath");
            byte[] held = store.files.get(name);
            if (held != null) {
                return new Reply.FileReply(held, "application/octet-stream");
            }
            JsonObject pack = store.find("filePacks", "name", name);
            if (pack == null) {
                throw new FileNotFoundException(name);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                for (JsonElement file : pack.getAsJsonArray("files")) {
                    zip.putNextEntry(new ZipEntry(file.getAsString()));
                    zip.write(store.files.get(file.getAsString()));
                }
            }
            return new Reply.FileReply(out.toByteArray(), "application/zip");
        });
    }

    /** A file for each string under e that is a path ending .pdf, .jpg or .png and names no held file yet. */
    private static void seedFiles(Store store, JsonElement e) {
        if (e.isJsonObject()) {
            e.getAsJsonObject().entrySet().forEach(field -> seedFiles(store, field.getValue()));
        } else if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(item -> seedFiles(store, item));
        } else if (e.isJsonPrimitive() && e.getAsString().matches("[\\w./-]+\\.(pdf|jpg|png)")) {
            store.files.computeIfAbsent(e.getAsString(), n -> n.endsWith(".pdf") ? pdf(n) : picture(n));
        }
    }

    /** A PDF of two A4 pages, each with a line of text: the file's name and the page number. */
    static byte[] pdf(String name) {
        String[] objects = new String[7];
        objects[0] = "<</Type/Catalog/Pages 2 0 R>>";
        objects[1] = "<</Type/Pages/Kids[4 0 R 6 0 R]/Count 2/MediaBox[0 0 595 842]>>";
        objects[2] = "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>";
        for (int page = 1; page <= 2; page++) {
            String text = "BT /F1 18 Tf 72 770 Td (" + name.replaceAll("[()\\\\]", "") + "  " + page + "/2) Tj ET";
            objects[2 * page + 1] = "<</Type/Page/Parent 2 0 R/Resources<</Font<</F1 3 0 R>>>>/Contents " + (2 * page + 3) + " 0 R>>";
            objects[2 * page + 2] = "<</Length " + text.length() + ">>stream\n" + text + "\nendstream";
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 8\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj").append(objects[i]).append("endobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer<</Size 8/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A 64x48 picture in one colour made from its name, as JPEG or PNG by the name's ending. */
    static byte[] picture(String name) {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, name.endsWith(".png") ? "png" : "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
