/*
 * Shared helpers for the mine-screen tests: they find and click a labelled view inside the most
 * recent Robolectric dialog by walking its decor view depth-first.
 */
package com.sydetia.project_android.health.app.mine;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the mine screens' tests. */
final class MineTests {
    /** Taps the view of the showing dialog whose text is text. */
    static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test when no dialog was ever shown, when the latest one is no longer showing,
        // or when no view with that text answered the click with a listener.
        if (dialog == null || !dialog.isShowing() || !tap(dialog.getWindow().getDecorView(), text)) {
            throw new AssertionError("no showing dialog with " + text);
        }
    }

    private static boolean tap(View view, String text) {
        // contentEquals compares with the CharSequence directly, so styled text still matches. A
        // match whose click reaches no listener returns false, and the walk goes on to later
        // views.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
