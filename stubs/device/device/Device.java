/*
 * Device stand-in (the app's host here is Robolectric, not a phone): launches the manifest's launcher activity
 * and lets a person drive the app, one command a line, from the file named by -Ddevice.commands or from stdin:
 *   screen            the visible views of the current screen (and of a showing dialog or popup); a view that an
 *                     opaque view in front of it covers wholly is not seen; a list's items are counted, a picture
 *                     is named (or "loaded"), a web view shows its page and the data its page reads from the app
 *   tap <id|text> [n] click the n-th (default 1st) visible view with that id name, else with that text
 *   longpress <id|text> [n]  press and hold that view
 *   type <id> <text>  put text into a field ("@sms" stands for the last code the server sent by SMS)
 *   wheel <n> <value> turn the n-th visible picker wheel to that value (a label it shows, or a number)
 *   pull <id> down|up drag a list down (refresh) or up (load more) by half the screen
 *   pull <id|text> left|right  drag sideways the list that holds that view
 *   back              the back key: it closes a showing dialog, focusable popup or system screen, else the screen
 *                     gets it (key down, then up) and decides
 *   page <method>     the showing page's script calls that method of the app's bridge (mJsMethodApi)
 *   wait [ms]         let time pass (replies arrive, delayed work runs); default 2000
 *   toast             the last toast
 *   dialog            the showing dialog or popup, and a permission request waiting for an answer
 *   allow / deny      answer the permission request
 *   relaunch          close the app's screens and start it again from the launcher (what it saved stays)
 *   pick [n]          answer the gallery (n new pictures, default 1) or the camera (a picture) the app opened
 *   receive <member> <text>  a member of the user's care team group writes to the group
 * It follows the activities the app starts and finishes, as the system would; an intent for another app is
 * printed as "started: <action> <data>". The phone has a gallery and camera (Gallery.java) and WeChat (WeChat.java).
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.StandInService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class Device {
    /** An open activity, and the request code its starter waits on (-1: none). */
    private static class Screen {
        final ActivityController<Activity> controller;
        final Screen starter;
        final int requestCode;

        Screen(ActivityController<Activity> controller, Screen starter, int requestCode) {
            this.controller = controller;
            this.starter = starter;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private static final String GROUP = "g-1001";
    /** The name under which the app hands its bridge to a page's script. */
    private static final String BRIDGE = "mJsMethodApi";
    private final List<Screen> stack = new ArrayList<>();
    /** The page each web view was last sent to, as its engine saw it. */
    private final Map<WebView, String> pages = new IdentityHashMap<>();
    /** The system screen (a permission prompt, the gallery or the camera) the app opened and waits on, and the
     * screen waiting. */
    private ShadowActivity.IntentForResult waiting;
    private Screen waiter;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Device.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the chat service's group for the seeded user 13800000000 (stubs/server/seed-chat.json) and their team
        // (the team of their order in stubs/server/seed-mine.json)
        StandInService.createGroup(GROUP, "13900000001", List.of("13900000002", "13900000003"), List.of("13800000000"));
        // the phone: Bluetooth on, the band's permissions allowed, each sound playing for a second, storage mounted,
        // a gallery and WeChat
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Gallery.class, Gallery.AUTHORITY);
        WeChat.install(app);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // frames come as the clock passes, as on a screen: a view that keeps redrawing (a fading scroll bar, a
        // spinner) cannot hold the clock still
        ShadowChoreographer.setPaused(true);
        launch();
        settle();
        String file = System.getProperty("device.commands");
        try (BufferedReader in = new BufferedReader(file == null || file.isEmpty()
                ? new InputStreamReader(System.in) : new FileReader(file))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    command(line);
                } catch (RuntimeException e) {
                    System.out.println("! " + e);
                }
                settle();
            }
        }
    }

    private void command(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        switch (words[0]) {
            case "screen":
                System.out.println("activity: " + top().activity().getClass().getName());
                print(top().activity().getWindow().getDecorView(), 0);
                dialog();
                break;
            case "tap": {
                View view = find(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1);
                // a finger on a label presses the row or button that holds it; a row of a list or drop-down is
                // pressed as the list's item
                while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
                    view = (View) view.getParent();
                }
                if (!view.isClickable() && view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else {
                    view.performClick();
                }
                break;
            }
            case "longpress": {
                View view = find(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1);
                while (!view.isLongClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performLongClick();
                break;
            }
            case "type": {
                View view = find(words[1], 1);
                String text = words.length > 2 ? words[2] : "";
                ((EditText) view).setText(text.replace("@sms", sms()));
                break;
            }
            case "wheel": {
                NumberPicker wheel = (NumberPicker) find("numberpicker_input", Integer.parseInt(words[1])).getParent();
                List<String> labels = wheel.getDisplayedValues() == null ? List.of() : Arrays.asList(wheel.getDisplayedValues());
                int old = wheel.getValue();
                wheel.setValue(labels.contains(words[2]) ? wheel.getMinValue() + labels.indexOf(words[2]) : Integer.parseInt(words[2]));
                // Robolectric keeps the wheel's listener in its shadow
                NumberPicker.OnValueChangeListener listener = shadowOf(wheel).getOnValueChangeListener();
                if (listener != null && wheel.getValue() != old) {
                    listener.onValueChange(wheel, old, wheel.getValue());
                }
                break;
            }
            case "pull": {
                View view = find(words[1], 1);
                String way = words.length > 2 ? words[2] : "down";
                boolean sideways = way.equals("left") || way.equals("right");
                // sideways, the finger drags the list that holds the named view
                while (sideways && !view.canScrollHorizontally(way.equals("left") ? 1 : -1) && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                float[] path = way.equals("up") || way.equals("left") ? new float[]{800, 780, 0} : new float[]{100, 120, 900};
                long t = SystemClock.uptimeMillis();
                for (int i = 0; i < 4; i++) {
                    float along = path[Math.min(i, 2)];
                    view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN
                            : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, sideways ? along : 100, sideways ? 100 : along, 0));
                }
                break;
            }
            case "allow":
            case "deny":
                answer(words[0].equals("allow"));
                break;
            case "relaunch":
                top().controller.pause().stop();
                for (int i = stack.size() - 1; i >= 0; i--) {
                    stack.get(i).activity().finish();
                    stack.remove(i).controller.destroy();
                }
                launch();
                break;
            case "pick": {
                if (waiting == null || prompting()) {
                    throw new IllegalStateException("no gallery or camera open");
                }
                Intent data = new Intent();
                Uri output = waiting.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (MediaStore.ACTION_IMAGE_CAPTURE.equals(waiting.intent.getAction()) && output != null) {
                    // the camera writes its picture where the app asked, else hands back a small one
                    try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
                        out.write(Gallery.shot());
                    }
                } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(waiting.intent.getAction())) {
                    byte[] shot = Gallery.shot();
                    data.putExtra("data", BitmapFactory.decodeByteArray(shot, 0, shot.length));
                } else {
                    List<Uri> uris = Gallery.take(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                    data.setData(uris.get(0));
                    ClipData clip = ClipData.newRawUri("", uris.get(0));
                    uris.subList(1, uris.size()).forEach(uri -> clip.addItem(new ClipData.Item(uri)));
                    data.setClipData(clip);
                }
                answered(Activity.RESULT_OK, data);
                break;
            }
            case "receive": {
                EMMessage message = EMMessage.createTxtSendMessage(words[2], GROUP);
                message.setChatType(EMMessage.ChatType.GroupChat);
                int refused = StandInService.send(words[1], message);
                if (refused != 0) {
                    System.out.println("! the chat service refused it: " + refused);
                }
                break;
            }
            case "back": {
                Dialog dialog = showingDialog();
                PopupWindow popup = showingPopup();
                if (waiting != null) {
                    answered(Activity.RESULT_CANCELED, null);
                } else if (dialog != null) {
                    dialog.cancel();
                } else if (popup != null && popup.isFocusable()) {
                    popup.dismiss();
                } else {
                    // the system sends the key to the screen, down and then up; the screen decides what it does
                    long t = SystemClock.uptimeMillis();
                    top().activity().dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
                    top().activity().dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
                }
                break;
            }
            case "page":
                script(words[1]);
                break;
            case "wait":
                pass(words.length > 1 ? Long.parseLong(words[1]) : 2000);
                break;
            case "toast":
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                break;
            case "dialog":
                dialog();
                break;
            default:
                System.out.println("? commands: screen, tap <id|text> [n], longpress <id|text> [n], type <id> <text>, wheel <n> <value>,"
                        + " pull <id> down|up|left|right, back, page <method>, wait [ms], toast, dialog, allow, deny, relaunch, pick [n],"
                        + " receive <member> <text>");
        }
    }

    /** The showing page's script calls a method of the app's bridge; only those the app marks for scripts. */
    private void script(String name) {
        WebView web = webView(top().activity().getWindow().getDecorView());
        Object bridge = web == null ? null : shadowOf(web).getJavascriptInterface(BRIDGE);
        if (bridge == null) {
            throw new IllegalStateException("no page with the app's bridge");
        }
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == 0 && method.isAnnotationPresent(JavascriptInterface.class)) {
                try {
                    Object answer = method.invoke(bridge);
                    if (method.getReturnType() != void.class) {
                        System.out.println("page: " + answer);
                    }
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
        throw new IllegalArgumentException("the bridge has no method " + name + "() for scripts");
    }

    private static WebView webView(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView web = webView(((ViewGroup) view).getChildAt(i));
            if (web != null) {
                return web;
            }
        }
        return null;
    }

    private boolean prompting() {
        return waiting != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(waiting.intent.getAction());
    }

    /** The user answers the system's permission prompt, which hands the answer back as the system does. */
    private void answer(boolean allow) {
        if (!prompting()) {
            throw new IllegalStateException("no permission request");
        }
        String[] names = waiting.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(names);
        }
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        answered(Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** The system screen the app waits on closes with its answer, which goes to the screen that opened it. */
    private void answered(int resultCode, Intent data) {
        if (stack.contains(waiter)) {
            shadowOf(waiter.activity()).receiveResult(waiting.intent, resultCode, data);
        }
        waiting = null;
    }

    /** Lets ms of time pass in steps, so replies from the server and delayed work reach the screen. */
    private void pass(long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            settle();
        }
    }

    private void launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
    }

    private Screen top() {
        return stack.get(stack.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, Screen starter, int requestCode) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            top().controller.pause().stop();
        }
        // the system hands an intent over parcelled
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        ActivityController<Activity> controller = (ActivityController<Activity>) Robolectric.buildActivity(type, delivered);
        stack.add(new Screen(controller, starter, requestCode));
        controller.setup();
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        // its window shows on screen (Robolectric leaves it hidden, and animations would not run)
        controller.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
    }

    /** Follows the activities started and finished since the last look, as the system would. */
    private void settle() throws ClassNotFoundException {
        for (boolean changed = true; changed; ) {
            changed = false;
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            // Robolectric keeps one queue of started activities for the whole app: the screen in front started them
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(top().activity()).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() != null && next.intent.getComponent().getPackageName().equals(WeChat.PACKAGE)) {
                    WeChat.open(RuntimeEnvironment.getApplication(), next.intent);
                    changed = true;
                } else if (next.intent.getComponent() != null) {
                    open(next.intent, top(), next.requestCode);
                    changed = true;
                } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) { // shown by dialog()
                    waiting = next;
                    waiter = top();
                } else {
                    System.out.println("started: " + next.intent.getAction() + (next.intent.getData() != null ? " " + next.intent.getData() : ""));
                    if (Intent.ACTION_GET_CONTENT.equals(next.intent.getAction()) || MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction())) {
                        waiting = next; // answered by pick
                        waiter = top();
                    }
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen screen = stack.get(i);
                if (screen.activity().isFinishing() || screen.activity().isDestroyed()) {
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    ShadowActivity shadow = shadowOf(screen.activity());
                    if (!screen.activity().isDestroyed()) {
                        screen.controller.pause().stop().destroy();
                    }
                    if (screen.starter != null && screen.requestCode >= 0 && stack.contains(screen.starter)) {
                        shadowOf(screen.starter.activity()).receiveResult(screen.controller.getIntent(),
                                shadow.getResultCode(), shadow.getResultIntent());
                    }
                    if (wasTop && !stack.isEmpty()) {
                        top().controller.restart().resume();
                    }
                    changed = true;
                }
            }
            if (stack.isEmpty()) {
                System.out.println("(the app has closed)");
                System.exit(0);
            }
        }
        load(top().activity().getWindow().getDecorView());
    }

    /** The web engine: a page that a web view is sent to starts and, as none is served here, finishes empty; a
     * javascript: address runs in the page it shows and loads none. */
    private void load(View view) {
        if (view instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) view);
            String url = web.getLastLoadedUrl();
            if (url != null && !url.startsWith("javascript:") && !url.equals(pages.put((WebView) view, url))
                    && web.getWebViewClient() != null) {
                web.getWebViewClient().onPageStarted((WebView) view, url, null);
                web.getWebViewClient().onPageFinished((WebView) view, url);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                load(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private PopupWindow showingPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    private void dialog() {
        Dialog dialog = showingDialog();
        if (dialog != null) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView(), 1);
        }
        PopupWindow popup = showingPopup();
        if (popup != null) {
            System.out.println("popup:");
            print(popup.getContentView(), 1);
        }
        if (prompting()) {
            System.out.println("permission: " + String.join(" ", waiting.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                    + " (allow / deny)");
        }
    }

    /** The n-th visible view named by id (or, when no such id, showing that text): dialog, popup, then screen. */
    private View find(String name, int n) {
        List<View> found = new ArrayList<>();
        Dialog dialog = showingDialog();
        PopupWindow popup = showingPopup();
        View[] roots = {dialog == null ? null : dialog.getWindow().getDecorView(),
                popup == null ? null : popup.getContentView(), top().activity().getWindow().getDecorView()};
        for (View root : roots) {
            if (root != null) {
                collect(root, name, found);
            }
        }
        if (found.size() < n) {
            throw new IllegalArgumentException("no visible view " + name + (n > 1 ? " #" + n : ""));
        }
        return found.get(n - 1);
    }

    private void collect(View view, String name, List<View> found) {
        if (view.getVisibility() != View.VISIBLE || covered(view)) {
            return;
        }
        if (name.equals(idName(view)) || view instanceof TextView && name.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), name, found);
            }
        }
    }

    private static String idName(View view) {
        // ids made at run time (View.generateViewId) name no resource
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Whether a later sibling of the view or of a parent of it, shown and opaque, covers it wholly. */
    private static boolean covered(View view) {
        Rect own = bounds(view);
        for (View child = view; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup parent = (ViewGroup) child.getParent();
            for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
                View front = parent.getChildAt(i);
                if (front.getVisibility() == View.VISIBLE && front.isOpaque() && bounds(front).contains(own)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private void print(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE || covered(view)) {
            return;
        }
        String id = idName(view);
        StringBuilder line = new StringBuilder();
        if (id != null) {
            line.append(" id=").append(id);
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (tv.getText().length() > 0) {
                line.append(" text=\"").append(tv.getText()).append('"');
            }
            if (tv.getHint() != null && tv.getHint().length() > 0) {
                line.append(" hint=\"").append(tv.getHint()).append('"');
            }
        }
        if (view instanceof NumberPicker) {
            NumberPicker wheel = (NumberPicker) view;
            line.append(" value=\"").append(wheel.getDisplayedValues() == null ? String.valueOf(wheel.getValue())
                    : wheel.getDisplayedValues()[wheel.getValue() - wheel.getMinValue()]).append('"');
        }
        if (view instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) view);
            if (web.getLastLoadedUrl() != null) {
                line.append(" url=").append(web.getLastLoadedUrl());
            }
            // what the page's script reads from the app's bridge
            Object bridge = web.getJavascriptInterface(BRIDGE);
            try {
                line.append(bridge == null ? "" : " data=" + bridge.getClass().getMethod("getDefaultData").invoke(bridge));
            } catch (ReflectiveOperationException e) {
                line.append(" data=").append(e.getCause());
            }
            if (web.getLastLoadDataWithBaseURL() != null) {
                String html = web.getLastLoadDataWithBaseURL().data.replaceAll("(?is)<style.*?</style>", "");
                String text = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT).toString().replace('\uFFFC', ' ');
                line.append(" text=\"").append(text.replaceAll("\\s+", " ").trim()).append('"');
            }
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            line.append(" items=").append(((RecyclerView) view).getAdapter().getItemCount());
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // a picture of the app's own, or one it loaded
            int res = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            line.append(" picture=").append(res > 0 ? view.getResources().getResourceEntryName(res) : "loaded");
        }
        if (view instanceof Checkable) {
            line.append(((Checkable) view).isChecked() ? " checked" : " unchecked");
        }
        if (!view.isEnabled()) {
            line.append(" disabled");
        }
        if (line.length() > 0) {
            System.out.println("  ".repeat(depth) + view.getClass().getSimpleName() + line);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), depth + 1);
            }
        }
    }

    /** The last SMS code the server printed (the file named by -Ddevice.sms). */
    private static String sms() throws Exception {
        String log = System.getProperty("device.sms");
        if (log == null) {
            return "";
        }
        Matcher m = Pattern.compile("\\[sms] \\d+ 验证码 (\\d+)").matcher(new String(Files.readAllBytes(Paths.get(log)), "UTF-8"));
        String code = "";
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }
}
