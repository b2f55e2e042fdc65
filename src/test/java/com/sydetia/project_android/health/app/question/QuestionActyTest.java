/*
 * Checks the questionnaire screens. The manager routes the basic survey to an edit of the newest
 * record and the other surveys to their history. The history lists scores and links to a record
 * and to a new survey, and its paging starts again when the screen comes back. Each test first
 * signs in 13800000000, and started activities are read from the application's shadow.
 */
package com.sydetia.project_android.health.app.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.ViewFinder;
import com.sydetia.project_android.health.app.BrowserActivity;
import com.sydetia.project_android.health.common.api.ApiConstants;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QuestionActyTest {

    @Before
    public void signIn() throws Exception {
        TestServer.signIn("13800000000");
    }

    private Intent next() {
        // getNextStartedActivity removes the intent it returns, so each call gives the next one or
        // null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void basicSurveyEditsTheNewestRecordAndOthersOpenTheirHistory() throws Exception {
        QuestionManagerActy activity = Robolectric.buildActivity(QuestionManagerActy.class).setup().get();
        // Until the newest record has loaded, the tap starts no intent carrying surveyId, so the
        // tap is repeated inside waitFor until one does.
        TestServer.waitFor(() -> {
            activity.findViewById(R.id.qm_tv_jbxxdc).performClick();
            Intent intent = next();
            return intent != null && intent.hasExtra("surveyId");
        });
        // The sleep survey opens QuestionHistoryActy with questionType 2 and its title.
        activity.findViewById(R.id.qm_tv_smdc).performClick();
        Intent history = next();
        assertEquals(QuestionHistoryActy.class.getName(), history.getComponent().getClassName());
        assertEquals(2, history.getIntExtra("questionType", 0));
        assertEquals("睡眠调查", history.getStringExtra("title"));
    }

    @Test
    public void historyListsScoresAndOpensRecordsAndNewSurveys() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionHistoryActy.class)
                .putExtra("questionType", 7).putExtra("title", "西雅图心绞痛量表");
        QuestionHistoryActy activity = Robolectric.buildActivity(QuestionHistoryActy.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Type 7 has a single record, and tv_value1 shows its score of 73.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        TextView body = list.getChildAt(0).findViewById(R.id.tv_value1);
        assertEquals("73", body.getText().toString());
        TextView submit = activity.findViewById(R.id.bottom_tv_submit);
        assertEquals("重新评测", submit.getText().toString());

        // Tapping the row opens that record, q-3, in BrowserActivity.
        list.getChildAt(0).performClick();
        Intent record = next();
        assertEquals(BrowserActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("q-3", record.getStringExtra("surveyId"));
        assertEquals(7, record.getIntExtra("questionType", 0));

        // The bottom button opens a new SAQ survey under WEB_HOST with no surveyId.
        submit.performClick();
        Intent fresh = next();
        assertEquals(ApiConstants.WEB_HOST + "#/SAQ", fresh.getStringExtra("url"));
        assertFalse(fresh.hasExtra("surveyId"));
    }

    /** Coming back to the history starts its pages again: the next load-more brings the second page. */
    @Test
    public void historyPagesAgainAfterReturn() throws Exception {
        // The store's live array gets 14 copies of q-2, one for each of days 1 to 14, so type 2
        // runs to more than one page.
        JsonArray records = TestServer.server.store.list("questions");
        JsonArray seeded = records.deepCopy();
        for (int day = 1; day <= 14; day++) {
            JsonObject record = TestServer.server.store.find("questions", "id", "q-2").deepCopy();
            record.addProperty("createTime", String.format("2026-10-%02d 21:10", day));
            records.add(record);
        }
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionHistoryActy.class).putExtra("questionType", 2);
            ActivityController<QuestionHistoryActy> screen = Robolectric.buildActivity(QuestionHistoryActy.class, intent).setup();
            RecyclerView list = screen.get().findViewById(R.id.recyclerView);
            // A page holds 10 records, so the first load shows 10 and one load-more brings the
            // total to all 15.
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 10);
            ViewFinder.loadMore(screen.get());
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 15);
            // After a stop and restart the list loads from page one again, so the count falls back
            // to 10 and the next load-more must again fetch page two to reach 15.
            screen.pause().stop().restart().start().resume();
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 10);
            ViewFinder.loadMore(screen.get());
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 15);
            screen.destroy();
        } finally {
            // Restores the seeded questions even when an assertion failed.
            TestServer.server.store.db.add("questions", seeded);
        }
    }
}
