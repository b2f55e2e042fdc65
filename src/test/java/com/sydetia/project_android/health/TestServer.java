package com.sydetia.project_android.health;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Server;
import backend.Store;

import com.sydetia.project_android.health.app.login.entity.UserDO;
import com.sydetia.project_android.health.common.api.HeaderConfig;
import com.sydetia.project_android.health.common.config.ConfigSPF;
import com.sydetia.project_android.health.common.utils.GsonUtil;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The backend replacement, started once on a free port, and the app pointed at it. */
public final class TestServer {
    public static Server server;

    public static synchronized Server start() throws Exception {
        if (server == null) {
            server = new Server(Store.seeded());
            System.setProperty("health.api", "http://127.0.0.1:" + server.start(0) + "/");
        }
        return server;
    }

    /** Runs action with the app's server address out of reach, as with no network; requests it sends fail. */
    public static void offline(Runnable action) {
        String api = System.getProperty("health.api");
        System.setProperty("health.api", "http://127.0.0.1:1/");
        try {
            action.run();
        } finally {
            System.setProperty("health.api", api);
        }
    }

    /** Runs the main looper until cond holds: replies come back from io threads. */
    public static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 250 && !cond.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        if (!cond.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The texts of a view tree, one a line. */
    public static String texts(android.view.View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The first visible view under root showing text. */
    public static android.view.View find(android.view.View root, String text) {
        if (root.getVisibility() != android.view.View.VISIBLE) {
            return null;
        }
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Posts json to the server as the staff's curl does; the reply's text. */
    public static String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("health.api") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Signs the seeded user with this phone in, as LoginActy leaves it: token set, user saved. */
    public static UserDO signIn(String phone) throws Exception {
        // the double-tap guard keeps the last tap of the test before
        com.sydetia.project_android.health.common.utils.AppExtKt.isFastDoubleClick(0, 0L);
        JsonObject user = start().store.signIn(server.store.find("users", "phone", phone));
        UserDO u = GsonUtil.getInstance().fromJson(user, UserDO.class);
        HeaderConfig.token = u.getAccessToken();
        HeaderConfig.customerId = u.getId();
        ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO).edit()
                .putString(ConfigSPF.USER_INFO, GsonUtil.getInstance().toJson(u)).commit();
        return u;
    }
}
