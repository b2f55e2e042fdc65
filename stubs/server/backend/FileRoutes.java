/*
 * Part of the backend replacement (stubs/server): files by name, open to anyone (downloads carry no token):
 * api/Files/downLoadFile?fileRelativePath=<name> sends a file the server holds, or a pack (seed "filePacks":
 * its name and the held files it is made of) zipped when asked for. An unknown name fails the request.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class FileRoutes {
    static void register(Server server) {
        Store store = server.store;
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
}
