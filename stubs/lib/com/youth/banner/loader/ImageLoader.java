/*
 * Stand-in for youth banner 1.x's ImageLoader, which no registry here serves: an image loader whose
 * pages are ImageViews filling the banner (cropped to it); subclasses load the image into them.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }
}
