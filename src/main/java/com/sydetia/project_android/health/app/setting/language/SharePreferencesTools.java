/*
 * Stores a value by Java-serializing it to bytes, Base64-encoding them and writing the text under
 * a key in a private preferences file. Reading runs these steps in reverse, so saving and reading
 * must use the same file name and key.
 */
package com.sydetia.project_android.health.app.setting.language;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps a Serializable object (the chosen Locale) in SharedPreferences, as Base64 text.
 */
public class SharePreferencesTools {

    public static void saveObjectToSharePreferences(Context context, String fileName, String key, Object value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            // A value that cannot be serialized fails the save here, as an unchecked exception,
            // before anything is written.
            throw new IllegalArgumentException(e);
        }
        // apply writes to disk in the background; the in-memory preferences already hold the new
        // text when this returns.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
                .putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
    }

    /** The saved object, or null when none was saved (or it cannot be read back). */
    public static Object readObjectFromSharePreferences(Context context, String fileName, String key) {
        String text = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
        if (text == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
