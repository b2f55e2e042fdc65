/*
 * Robolectric tests of the action preview screen, which gets its actions as a serializable list
 * extra named groups. Both tests build that list by turning the seeded prescription's videoUsers
 * array into SportDetailDO.VideoUsersDO objects with Gson. The first test steps from the first
 * action to the second and checks the name, the position counter and which of the previous and
 * next buttons is shown. The second test points the first action's picture at a file the server
 * lacks and waits for the spinner to hide.
 */
package com.sydetia.project_android.health.app.sport;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.app.sport.entity.SportDetailDO;
import com.sydetia.project_android.health.common.utils.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class SportPreviewActyTest {
    @Test
    public void showsActionAndStepsToTheNext() throws Exception {
        Store store = SportSteps.setUp();
        // Going through the JSON text produces objects of the app's entity type; the TypeToken is
        // needed because the list's element type is erased at run time.
        ArrayList<SportDetailDO.VideoUsersDO> groups = GsonUtil.getInstance().fromJson(store.find("sportPrescriptions",
                "id", "sp-1001").get("videoUsers").toString(), new TypeToken<ArrayList<SportDetailDO.VideoUsersDO>>() {}.getType());
        ActivityController<SportPreviewActy> controller = Robolectric.buildActivity(SportPreviewActy.class,
                new Intent(RuntimeEnvironment.getApplication(), SportPreviewActy.class).putExtra("groups", groups)).setup();
        SportPreviewActy activity = controller.get();
        assertEquals("站姿拉伸", ((TextView) activity.findViewById(R.id.sp_tv_name)).getText().toString());
        // The counter reads position over total, so the first of two actions shows 1/2.
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.sp_tv_time)).getText().toString());
        // Nothing comes before the first action, so previous is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.sp_tv_previous).getVisibility());
        activity.findViewById(R.id.sp_tv_next).performClick();
        assertEquals("徒手深蹲", ((TextView) activity.findViewById(R.id.sp_tv_name)).getText().toString());
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.sp_tv_time)).getText().toString());
        // On the last action next is hidden and previous is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.sp_tv_next).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sp_tv_previous).getVisibility());
        // The test class has no tearDown, so each test destroys its own activity.
        controller.destroy();
    }

    @Test
    public void failedPictureStopsTheSpinner() throws Exception {
        // deepCopy lets the picture address change without altering the record held in the store.
        JsonArray users = SportSteps.setUp().find("sportPrescriptions", "id", "sp-1001").getAsJsonArray("videoUsers").deepCopy();
        users.get(0).getAsJsonObject().getAsJsonObject("videoDetails").addProperty("videoUrl", "gone.gif"); // not on the server
        ArrayList<SportDetailDO.VideoUsersDO> groups = GsonUtil.getInstance().fromJson(users.toString(),
                new TypeToken<ArrayList<SportDetailDO.VideoUsersDO>>() {}.getType());
        ActivityController<SportPreviewActy> controller = Robolectric.buildActivity(SportPreviewActy.class,
                new Intent(RuntimeEnvironment.getApplication(), SportPreviewActy.class).putExtra("groups", groups)).setup();
        View spinner = controller.get().findViewById(R.id.progressBar1);
        // The spinner that shows while the picture loads must also hide when the load fails, not
        // only when it succeeds.
        TestServer.waitFor(() -> spinner.getVisibility() == View.GONE);
        controller.destroy();
    }
}
