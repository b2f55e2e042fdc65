/*
 * Loads pictures into image views through Glide, from an address, file path or Uri, either as-is,
 * circle-cropped or with rounded corners. Each request is tied to the lifecycle of the given
 * context.
 */
package com.sydetia.project_android.health.common.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures (address or file path) into image views.
 */
public class GlideUtil {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        // The circle crop cuts the largest centred circle from the picture.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /** The picture cropped to the view, its corners rounded by radius dp. */
    public static void loadRadioImage(Context context, String url, ImageView imageView, int radius) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped picture.
        // The radius is given in dp and converted to pixels by Util.dp2px, so radius 8 rounds by 8
        // dp at any screen density.
        Glide.with(context).load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(Util.dp2px(context, radius))))
                .into(imageView);
    }
}
