/*
 * Checks that finishing a session reports completion and syncs band heart rates. The
 * prescription's completeRatio is set to "0" and a band is connected with two readings. The finish
 * screen opens with the sport id and alarm bounds, and the test waits until the server holds "1"
 * and the band's sample queue is empty.
 */
package com.sydetia.project_android.health.app.sport;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.common.utils.parse.ProtoBuf_80_data;
import com.zeroner.blemidautumn.bluetooth.impl.AbsBle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class SportFinishActyTest {
    @Test
    public void reportsCompletionAndSyncsBandHeartRates() throws Exception {
        Store store = SportSteps.setUp();
        // Starts from "0" so the wait below can only pass once the finish screen has reported
        // completion.
        store.find("sportPrescriptions", "id", "sp-1001").addProperty("completeRatio", "0");
        AbsBle band = SportSteps.connectBand();
        // Readings 96 and 118 become the two synced records in that order, so the second has
        // avg_bpm 118.
        band.measure(96);
        band.measure(118);
        ActivityController<SportFinishActy> controller = Robolectric.buildActivity(SportFinishActy.class,
                new Intent(RuntimeEnvironment.getApplication(), SportFinishActy.class).putExtra("sportId", "sp-1001")
                        .putExtra("heartHighAlarm", 130).putExtra("heartLowAlarm", 100)).setup();
        TestServer.waitFor(() -> store.find("sportPrescriptions", "id", "sp-1001").get("completeRatio").getAsString().equals("1")
                && band.samples.isEmpty());
        // The synced records are read from the screen's companion object.
        List<ProtoBuf_80_data> synced = SportFinishActy.Companion.getRealHeartDatas();
        assertEquals(2, synced.size());
        assertEquals(118, synced.get(1).avg_bpm);
        // Destroyed in the test itself because this class has no tearDown.
        controller.destroy();
    }
}
