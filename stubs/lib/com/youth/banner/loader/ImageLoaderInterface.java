/*
 * Stand-in for youth banner 1.x's ImageLoaderInterface, which no registry here serves: makes the view
 * of one banner page and shows an image (the caller's path or url object) in it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
