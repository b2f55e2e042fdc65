/*
 * Stand-in for MNImageBrowser's ImageEngine (com.maning.imagebrowserlibrary), which no registry here
 * serves: the caller's image loader, asked to load each url into the browser's ImageView. The stand-in
 * has no progress or error view of its own: those two arguments are null.
 */
package com.maning.imagebrowserlibrary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView, View progressView, View customImageErrorView);
}
