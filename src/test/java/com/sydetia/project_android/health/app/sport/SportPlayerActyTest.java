/*
 * Robolectric tests of the workout player. open() copies the files of the seeded action pack from
 * the store into the app's files/sports directory. It then starts the player with one Bundle that
 * holds the total time, the prescription id, that directory, the heart alarm limits and the play
 * list from SportSteps, and makes the window visible. runToEnd() advances the main looper in 100
 * ms steps and records each change of title until the finish screen starts. The tests drive pause,
 * next, stop and their dialogs, and expect both actions to play once and in order.
 */
package com.sydetia.project_android.health.app.sport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.sydetia.project_android.health.R;
import com.zeroner.blemidautumn.bluetooth.impl.AbsBle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class SportPlayerActyTest {
    /**
     * The seeded backend from SportSteps.setUp; open() reads the pack and the play list from it.
     */
    private Store store;
    private ActivityController<SportPlayerActy> controller;
    private SportPlayerActy activity;

    @Before
    public void setUp() throws Exception {
        store = SportSteps.setUp();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** Opens the player on 张三's unpacked action pack. */
    private void open() throws Exception {
        // The path extra points the player at this directory; mkdirs is needed because a fresh
        // files directory has no sports folder.
        File path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sports");
        path.mkdirs();
        // The pack record lists its file names, and the bytes for each name come from store.files
        // and are written under that same name.
        for (JsonElement name : store.find("filePacks", "name", "sport-sp-1001.zip").getAsJsonArray("files")) {
            Files.write(new File(path, name.getAsString()).toPath(), store.files.get(name.getAsString()));
        }
        Bundle bundle = new Bundle();
        // The total time is passed as a string of milliseconds: 600000 ms is ten minutes.
        bundle.putString("totalTime", "600000");
        bundle.putString("sportId", "sp-1001");
        bundle.putString("path", path.getPath());
        // Upper and lower heart rate limits; the band test expects these two values to reach the
        // band.
        bundle.putInt("heartHighAlarm", 130);
        bundle.putInt("heartLowAlarm", 100);
        bundle.putSerializable("playList", SportSteps.playList(store));
        // The player reads all its arguments from a single extra named bundle, not from separate
        // extras.
        controller = Robolectric.buildActivity(SportPlayerActy.class,
                new Intent(RuntimeEnvironment.getApplication(), SportPlayerActy.class).putExtra("bundle", bundle)).setup();
        activity = controller.get();
        SportSteps.show(activity);
    }

    /** Lets the workout run until it opens the finish screen; returns the action titles shown on the way. */
    private List<String> runToEnd() {
        List<String> titles = new ArrayList<>();
        // The loop runs at most 600 steps of 100 ms, which is 60 s of clock time. It stops as soon
        // as any activity starts, and peek leaves that intent in the queue for the test to read.
        for (int i = 0; i < 600 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            String title = ((TextView) activity.findViewById(R.id.pl_tv_title)).getText().toString();
            // A title is added only when it differs from the last one recorded, so an action that
            // stays on screen for many steps is listed once. An action shown again after another
            // action would be listed twice, and that is how a repeat gets caught.
            if (titles.isEmpty() || !titles.get(titles.size() - 1).equals(title)) {
                titles.add(title);
            }
        }
        // Running out of steps with no activity started fails with the titles seen so far, which
        // shows where the workout stalled.
        if (shadowOf(activity).peekNextStartedActivity() == null) {
            throw new AssertionError("not finished after " + titles);
        }
        return titles;
    }

    @Test
    public void playsEveryActionWithBandAlarmThenFinishes() throws Exception {
        // The band is connected before open(), so the player shows the connected state and sends
        // the alarm limits to the band.
        AbsBle band = SportSteps.connectBand();
        open();
        assertEquals("设备已连接", ((TextView) activity.findViewById(R.id.pl_tv_state)).getText().toString());
        assertEquals(List.of("热身-站姿拉伸", "训练-徒手深蹲"), runToEnd());
        // The band records the alarm it was sent as three ints; the test expects 0 followed by the
        // high and low limits from the bundle.
        assertArrayEquals(new int[]{0, 130, 100}, band.heartAlarm);
        // get, unlike peek, takes the intent off the queue; runToEnd left it there.
        Intent finish = shadowOf(activity).getNextStartedActivity();
        assertEquals(SportFinishActy.class.getName(), finish.getComponent().getClassName());
        assertEquals("sp-1001", finish.getStringExtra("sportId"));
    }

    @Test
    public void pauseResumesAndCancelledNextKeepsTheOrder() throws Exception {
        open();
        // No band is connected in this test, so the state reads not connected.
        assertEquals("设备未连接", ((TextView) activity.findViewById(R.id.pl_tv_state)).getText().toString());
        // Runs three seconds into the first action before pausing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.findViewById(R.id.pl_iv_pause).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pl_ll_centerControl).getVisibility());
        activity.findViewById(R.id.pl_iv_play).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.pl_ll_centerControl).getVisibility());
        // Next asks for confirmation; cancelling must keep the current action so the order does
        // not change.
        activity.findViewById(R.id.pl_iv_next).performClick();
        SportSteps.tap("取消");
        assertEquals(List.of("热身-站姿拉伸", "训练-徒手深蹲"), runToEnd());
    }

    @Test
    public void stopThenContinueCountsTheTimedActionOnce() throws Exception {
        open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // 站姿拉伸 counts its 10 s
        // Stop opens a dialog, and continuing must resume the same action so that runToEnd lists
        // it only once.
        activity.findViewById(R.id.pl_iv_stop).performClick();
        SportSteps.tap("继续运动");
        assertEquals(List.of("热身-站姿拉伸", "训练-徒手深蹲"), runToEnd());
    }
}
