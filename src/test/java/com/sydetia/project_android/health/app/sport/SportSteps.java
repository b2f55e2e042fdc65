/*
 * Shared setup and helpers for the sport screen tests. setUp starts the test server, signs in,
 * sets HeaderConfig's order and Customized state, and clears the prescription's isCheck field. It
 * also makes every sound half a second long, turns Bluetooth on with its permissions, and idles
 * the main looper. Tests call setUp first and may then change HeaderConfig or store records. The
 * band helpers reach the band through MyHelper, playList flattens the stored stages into one list,
 * and dialog and tap wait for a showing dialog with a given text before pressing it.
 */
package com.sydetia.project_android.health.app.sport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.ViewFinder;
import com.sydetia.project_android.health.app.MyHelper;
import com.sydetia.project_android.health.app.sport.entity.SportPlayListDO;
import com.sydetia.project_android.health.common.api.HeaderConfig;
import com.sydetia.project_android.health.common.utils.BluetoothUtil;
import com.sydetia.project_android.health.common.utils.GsonUtil;
import com.zeroner.blemidautumn.bluetooth.impl.AbsBle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** Shared steps: 张三 signed in with his order, the phone's Bluetooth on, sounds of half a second, the band. */
final class SportSteps {
    /**
     * Returns the store so a test can edit seeded records before a screen loads them.
     */
    static Store setUp() throws Exception {
        Store store = TestServer.start().store;
        TestServer.signIn("13800000000");
        HeaderConfig.orderId = "o-1001";
        HeaderConfig.state = "Customized";
        // Clears isCheck on the seeded prescription before any screen reads it.
        store.find("sportPrescriptions", "id", "sp-1001").addProperty("isCheck", "");
        // MediaInfo(500, 0) gives each sound a 500 ms duration and no preparation delay, so steps
        // driven by sound end soon as the looper advances.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Bluetooth is on and its permissions are granted, so the app does not ask for them.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN);
        shadowOf(Looper.getMainLooper()).idle(); // MyHelper's band service gets bound
        return store;
    }

    /** The window shows on screen (Robolectric leaves an activity's window hidden, so animations do not run). */
    static void show(Activity activity) {
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // Idling afterwards runs the work that became due once the window is visible.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AbsBle band() {
        // Casting to AbsBle lets tests read what the app sent to the band, such as heartAlarm.
        return (AbsBle) MyHelper.getInstance().getIBle();
    }

    static AbsBle connectBand() throws Exception {
        // Connects to the first entry of AbsBle.NEARBY and waits until the app reports a
        // connection.
        BluetoothUtil.connect(AbsBle.NEARBY.get(0));
        TestServer.waitFor(BluetoothUtil::isConnected);
        return band();
    }

    /** The play list of 张三's prescription, as the server holds it. */
    static ArrayList<SportPlayListDO.VideoDetailsIndexDO> playList(Store store) {
        // Stages come from the stored videoStageIndex JSON and are read in stage order and then
        // item order.
        List<SportPlayListDO> stages = GsonUtil.getInstance().fromJson(store.find("sportPrescriptions", "id", "sp-1001")
                .get("videoStageIndex").toString(), new TypeToken<List<SportPlayListDO>>() {}.getType());
        ArrayList<SportPlayListDO.VideoDetailsIndexDO> list = new ArrayList<>();
        for (SportPlayListDO stage : stages) {
            for (SportPlayListDO.VideoDetailsIndexDO item : stage.getVideoDetailsIndex()) {
                // Each item takes its stage's name before it is appended, so the flat list still
                // carries the stage.
                item.setStageName(stage.getStageName());
                list.add(item);
            }
        }
        return list;
    }

    /** The latest dialog once it shows text. */
    static Dialog dialog(String text) throws Exception {
        // Dialogs appear only after the looper runs, so this waits until the latest dialog is
        // showing and holds a view with that text; an older dialog is never matched.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ViewFinder.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the view showing text in the latest dialog. */
    static void tap(String text) throws Exception {
        ViewFinder.tap(dialog(text).getWindow().getDecorView(), text);
        // Idles so the tap's effects, such as dismissing the dialog, run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
