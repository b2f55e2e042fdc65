/*
 * A title bar that inflates the include_titlebar layout into itself and lets callers append
 * clickable text or image buttons to a left or right container around a central title. Every add
 * overload funnels into getButton or getImageButton, which build the child with a fixed id, white
 * styling and the shared padding5 padding, and then into leftLL or rightLL. setActionBarToRight
 * and getActionBarToRightImage find the right image button by id, so one must have been added
 * first. After destroy the containers and context are null, so no further add calls can be made.
 */
package com.sydetia.project_android.health.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.common.utils.Util;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * 标题栏
 */
public class TitleBar extends RelativeLayout {
    /**
     * Held only so getButton and getImageButton can construct child views; cleared in destroy.
     */
    private Context mContext;

    private LinearLayout leftLL;
    public TextView titleTV;
    private LinearLayout rightLL;
    /**
     * Five dp converted to pixels once in init, used as the horizontal padding of every added
     * button.
     */
    private int padding5;

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflating with this as the root attaches the layout's children directly to the bar, which is
     * why findViewById can locate the containers straight after.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.include_titlebar, this);
        leftLL = findViewById(R.id.it_ll_left);
        titleTV = findViewById(R.id.it_tv_title);
        rightLL = findViewById(R.id.it_ll_right);
        padding5 = (int) Util.dip2px(context, 5);
    }

    /**
     * Passing -1 as the icon tells getButton to clear the background, giving a plain text button.
     */
    public void addActionBarToLeft(String text, View.OnClickListener listener) {
        addActionBarToLeft(R.id.it_bn_left, text, -1, listener);
    }

    public void addActionBarToLeft(int id, String text, int icon, View.OnClickListener listener) {
        TextView iv = getButton(id, text, icon, listener);
        leftLL.addView(iv);
    }

    /**
     * With no icon given, the left slot shows the back arrow.
     */
    public void addActionBarToLeft(View.OnClickListener listener) {
        addActionBarToLeft(R.id.it_ibn_left, R.mipmap.btn_back, listener);
    }

    public void addActionBarToLeft(int icon, View.OnClickListener listener) {
        addActionBarToLeft(R.id.it_ibn_left, icon, listener);
    }

    public void addActionBarToLeft(int id, int icon, View.OnClickListener listener) {
        ImageButton iv = getImageButton(id, icon, listener);
        leftLL.addView(iv);
    }

    public void addActionBarToRight(String text, View.OnClickListener listener) {
        addActionBarToRight(R.id.it_bn_right, text, -1, listener);
    }

    public void addActionBarToRight(int id, String text, int icon, View.OnClickListener listener) {
        TextView iv = getButton(id, text, icon, listener);
        // Overrides the pixel size set in getButton with 16 scaled units, so right-side text
        // buttons differ in size from left-side ones.
        iv.setTextSize(16);
        rightLL.addView(iv);
    }

    public void addActionBarToRight(View.OnClickListener listener) {
        addActionBarToRight(R.mipmap.more4, listener);
    }

    public void addActionBarToRight(int icon, View.OnClickListener listener) {
        addActionBarToRight(R.id.it_ibn_right, icon, listener);
    }

    public void addActionBarToRightWithSrc(int src, View.OnClickListener listener) {
        ImageButton iv = getImageButton(R.id.it_ibn_right,src , listener);
        rightLL.addView(iv);
    }

    public void addActionBarToRight(int id, int icon, View.OnClickListener listener) {
        ImageButton iv = getImageButton(id, icon, listener);
        rightLL.addView(iv);
    }

    /**
     * Needs a view with id it_ibn_right to exist already; without one findViewById returns null
     * and this line throws NullPointerException.
     */
    public void setActionBarToRight(int icon) {
        ImageButton iv = findViewById(R.id.it_ibn_right);
        iv.setImageDrawable(getResources().getDrawable(icon));
    }
    public ImageButton getActionBarToRightImage(){
        return findViewById(R.id.it_ibn_right);
    }

    /**
     * Width wraps the text while height fills the container, so the whole bar height is clickable;
     * a non -1 icon becomes the background behind the text.
     */
    private TextView getButton(int id, String text, int icon, View.OnClickListener listener) {
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setId(id);
        if (icon == -1) {
            tv.setBackgroundDrawable(null);
        } else {
            tv.setBackgroundResource(icon);
        }
        tv.setText(text);


        // The 40 goes through Util.getAutoLayoutTextSize and is applied as raw pixels, not scaled
        // units.
        int textSize = Util.getAutoLayoutTextSize(40);
        tv.setIncludeFontPadding(false);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setTextColor(Color.WHITE);


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        tv.setPadding(padding5, 0, padding5, 0);
        tv.setLayoutParams(layoutParams);
        tv.setOnClickListener(listener);
        return tv;
    }

    /**
     * Builds a fixed 55 by 55 dp transparent button; an icon of -1 falls back to the more4 image.
     */
    private ImageButton getImageButton(int id, int icon, View.OnClickListener listener) {
        ImageButton iv = new ImageButton(mContext);
        iv.setBackgroundColor(Color.TRANSPARENT);
        iv.setId(id);
        if (icon == -1) {
            iv.setImageResource(R.mipmap.more4);
        } else {
            iv.setImageResource(icon);
        }
        iv.setScaleType(ImageView.ScaleType.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtil.dip2px(mContext, 55), UIUtil.dip2px(mContext, 55));
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        iv.setPadding(padding5, 0, padding5, 0);
        iv.setLayoutParams(layoutParams);
        iv.setOnClickListener(listener);
        return iv;
    }

    public void setOnClickListener() {
    }

    public void destroy() {
        titleTV = null;
        padding5 = 0;
        // Removes every added button from both containers before dropping the references.
        rightLL.removeAllViews();
        rightLL = null;
        leftLL.removeAllViews();
        leftLL = null;
        mContext = null;
    }
}
