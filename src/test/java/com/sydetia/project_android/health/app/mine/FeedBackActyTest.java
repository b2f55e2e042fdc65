/*
 * Drives the feedback screen under Robolectric. A tap on the right-hand title button with an empty
 * field must only toast "请填写您的建议". After text is entered, the same tap must toast "提交成功" and
 * finish the activity, though not within the tap itself.
 */
package com.sydetia.project_android.health.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.sydetia.project_android.health.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActyTest {
    @Test
    public void emptyTextIsRefusedAndTextShowsSuccess() {
        FeedBackActy activity = Robolectric.buildActivity(FeedBackActy.class).setup().get();
        activity.findViewById(R.id.it_bn_right).performClick();
        assertEquals("请填写您的建议", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.ma_et_data)).setText("希望增加夜间模式");
        activity.findViewById(R.id.it_bn_right).performClick();
        // Right after the tap the activity is still open. The success toast and the finish appear
        // only once the paused main looper's clock has been advanced by 500 ms below.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
