/*
 * Tests the general-scheme detail screen for scheme 12 and the screens it opens. setUp builds the
 * detail from an intent carrying id 12 and waits for the scheme name, so each test starts with
 * data loaded. The tests tap subitems of the scheme tree by their text and remove one content
 * entry from the store to check that the tree still shows. They also follow the attachment list
 * into the PDF reader and the sport grid, building each next activity from the intent the previous
 * one started.
 */
package com.sydetia.project_android.health.app.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.ViewFinder;
import com.sydetia.project_android.health.app.ReaderViewActivity;
import com.sydetia.project_android.health.common.views.ReaderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// a tall screen shows the whole tree
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class GeneralSchemeActyTest {
    private GeneralSchemeActy detail;

    @Before
    public void setUp() throws Exception {
        TestServer.signIn("13800000000");
        // The id travels as an int extra, which is the same extra the list screen's test reads
        // back with getIntExtra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralSchemeActy.class).putExtra("id", 12);
        detail = Robolectric.buildActivity(GeneralSchemeActy.class, intent).setup().get();
        TestServer.waitFor(() -> "2026年12月健康管理方案".equals(((TextView) detail.findViewById(R.id.tv_scheme_name)).getText().toString()));
    }

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The activity the intent starts, given the intent as the system delivers it. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the latest captured start from the given activity, so each call consumes one
        // started intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is checked before building, so a wrong start fails here rather than while
        // setting up the wrong activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, PlanScreens.delivered(intent)).setup().get();
    }

    @Test
    public void subitemOpensAndClosesOnTapLeavingNoStaleRows() throws Exception {
        String explain = "每次30分钟，每周5次";
        assertNotNull(ViewFinder.withText(screen(detail), "BMI 23.7，正常"));
        // A subitem's explanation is absent until its row is tapped.
        assertNull(ViewFinder.withText(screen(detail), explain));
        ViewFinder.tap(screen(detail), "推荐动作");
        TestServer.waitFor(() -> ViewFinder.withText(screen(detail), explain) != null);
        ViewFinder.tap(screen(detail), "推荐动作");
        // The main looper is drained after the second tap so that rows removed by posted work are
        // gone before the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ViewFinder.withText(screen(detail), explain));
    }

    @Test
    public void listEntryWithoutContentLeavesTheTreeShown() throws Exception {
        // 营养方案 → 每日摄入 → 能量 comes without its content
        JsonObject energy = TestServer.server.store.find("generalSolutions", "id", "12").getAsJsonArray("groupeds")
                .get(1).getAsJsonObject().getAsJsonArray("subitems").get(0).getAsJsonObject()
                .getAsJsonArray("subitemContent").get(0).getAsJsonObject();
        // The removed element is kept so that the finally block can put it back, and later tests
        // see the record unchanged.
        JsonElement content = energy.remove("subitemContent");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralSchemeActy.class).putExtra("id", 12);
            // A second activity is built because the one from setUp already loaded the unchanged
            // record.
            GeneralSchemeActy other = Robolectric.buildActivity(GeneralSchemeActy.class, intent).setup().get();
            TestServer.waitFor(() -> ViewFinder.withText(screen(other), "BMI 23.7，正常") != null);
            ViewFinder.tap(screen(other), "每日摄入");
            // The tree must still show the 能量 entry after its content was removed.
            TestServer.waitFor(() -> ViewFinder.withText(screen(other), "能量") != null);
        } finally {
            energy.add("subitemContent", content);
        }
    }

    @Test
    public void attachmentsOpenThePdfOrTheSportGrid() throws Exception {
        // The attachment label must start GeneralSchemeEnclosureListActy.
        detail.findViewById(R.id.tv_enclosure).performClick();
        GeneralSchemeEnclosureListActy files = next(detail, GeneralSchemeEnclosureListActy.class);

        // the plan's PDF comes from the server and shows its two pages
        ViewFinder.tap(screen(files), "营养管理方案");
        ReaderView reader = next(files, ReaderViewActivity.class).findViewById(R.id.mReaderView);
        // The reader's adapter can still be null when polling starts, so it is null-checked before
        // its item count must reach 2.
        TestServer.waitFor(() -> reader.getAdapter() != null && reader.getAdapter().getItemCount() == 2);

        ViewFinder.tap(screen(files), "运动方案");
        SportPreviewListActy sport = next(files, SportPreviewListActy.class);
        // Drains the main looper so the sport grid binds its rows before the text lookups.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ViewFinder.withText(screen(sport), "太极拳"));
        assertEquals(View.GONE, ViewFinder.withText(screen(sport), "快走").getRootView().findViewById(R.id.it_iv_play).getVisibility());
    }
}
