/*
 * Walks the knowledge section against the test server after sign-in: categories lead to
 * sub-categories, then to an article list, then to the detail page. open passes one string extra,
 * rows waits for an exact row count with at least one child laid out, and tap clicks a view in a
 * row, checks the class of the next started activity and returns its intent so the test can read
 * the extras passed on. Further tests cover searching after a load-more, retrying a failed
 * load-more and the HTML loaded into the detail WebView.
 */
package com.sydetia.project_android.health.app.known;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.ViewFinder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KnownScreensTest {
    /**
     * Set by open; tearDown relies on every test having opened a screen.
     */
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() throws Exception {
        TestServer.signIn("13800000000");
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private Activity open(Class<? extends Activity> type, String key, String value) {
        // Exactly one string extra is attached; the category screen gets an empty key and value
        // since it reads none.
        controller = Robolectric.buildActivity(type, new Intent().putExtra(key, value)).setup();
        return controller.get();
    }

    /** The list once it holds count rows. */
    private RecyclerView rows(int count) throws Exception {
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    /** Taps view id of the row at position and returns the screen it starts, checked to be a type. */
    private Intent tap(RecyclerView list, int position, int id, Class<?> type) {
        // findViewHolderForAdapterPosition only finds a bound row, which is why callers pass a
        // list returned by rows.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        // getNextStartedActivity consumes the intent, so each tap reads the screen it started and
        // no earlier one.
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void categoryOpensItsSubCategories() throws Exception {
        open(KnownTypeActy.class, "", "");
        // Four categories load; tapping row 0's title must pass its id and name on to the
        // sub-category screen.
        Intent intent = tap(rows(4), 0, R.id.title_one, KnownType2Acty.class);
        assertEquals("kt-1", intent.getStringExtra("labelId"));
        assertEquals("高血压", intent.getStringExtra("name"));
    }

    @Test
    public void subCategoryOpensItsArticles() throws Exception {
        open(KnownType2Acty.class, "labelId", "kt-2");
        RecyclerView list = rows(2);
        assertTrue(TestServer.texts(list).contains("血糖监测"));
        // Row 1's title opens the article list for its sub-category, passed as "typeId".
        assertEquals("kt-22", tap(list, 1, R.id.it_tv_title, KnownArticleListActy.class).getStringExtra("typeId"));
    }

    @Test
    public void articleRowOpensDetail() throws Exception {
        open(KnownArticleListActy.class, "typeId", "kt-11");
        RecyclerView list = rows(10);
        assertTrue(TestServer.texts(list).contains("什么是高血压"));
        assertEquals("k-1", tap(list, 0, R.id.it_rl_rootView, KnownDetailActy.class).getStringExtra("articleId"));
    }

    /** A search after a load-more starts again from the first page of the hits. */
    @Test
    public void searchAfterLoadMoreShowsAllHits() throws Exception {
        Activity activity = open(KnownArticleListActy.class, "typeId", "kt-11");
        RecyclerView list = rows(10);
        // Scrolling to the last of the 10 rows and idling puts the list at its end, so the pull-up
        // below asks for more.
        list.scrollToPosition(9);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewFinder.pullUp(activity.findViewById(R.id.refreshLayout), 400);
        // 10 rows plus the 2 of the next page.
        rows(12);
        EditText search = activity.findViewById(R.id.kn_et_search);
        search.setText("测");
        // The search fires through the keyboard action; the expected 2 rows show the hits replace
        // the 12 shown and start again from the first page.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // texts gives each row's title then its time, each followed by a newline, in list order.
        assertEquals("家庭自测血压的方法\n2024-05-26 09:00:00\n测量血压前的注意事项\n2024-05-17 09:00:00\n",
                TestServer.texts(rows(2)));
    }

    /** A load-more that failed is asked for again by the next one: no page is skipped. */
    @Test
    public void loadMoreAfterFailureShowsNextPage() throws Exception {
        Activity activity = open(KnownArticleListActy.class, "typeId", "kt-11");
        rows(10);
        TestServer.offline(() -> ViewFinder.loadMore(activity));
        TestServer.waitFor(() -> "服务器繁忙请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        ViewFinder.loadMore(activity);
        rows(12);
    }

    @Test
    public void detailShowsArticleContent() throws Exception {
        Activity activity = open(KnownDetailActy.class, "articleId", "k-3");
        WebView web = activity.findViewById(R.id.docContent);
        // The detail page loads its HTML with loadDataWithBaseURL, so the wait ends once the
        // shadow has recorded such a call.
        TestServer.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("测量前安静休息5分钟"));
        // The image tag must carry the absolute address of the article's picture.
        assertTrue(html.contains("<img src=\"https://health.example:9016/knowledge/k-3.png\"/>"));
    }
}
