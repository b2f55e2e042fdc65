package com.sydetia.project_android.health.app.record;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Taps on views by their text, as a person finds them. */
final class Views {
    /** Clicks the first text view under view whose (trimmed) text is text; false if there is none. */
    static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText().toString().trim())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
