package dialog

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

/**
 * 用于生成形状样式
 * @param color 背景色
 * @param radius 圆角半径
 * @param strokeWidth 线的宽度
 * @param strokeColor 线条颜色
 * @param dashWidth 虚线长度
 * @param dashGap 间隙
 * @return GradientDrawable对象
 */
fun getShapeDrawable(color: Int, radius: Float, strokeWidth: Int? = null, strokeColor: Int? = null, dashWidth: Float? = null, dashGap: Float? = null): GradientDrawable {
    //圆角
    val shapeDrawable = GradientDrawable()
    shapeDrawable.cornerRadius = radius
    //背景色
    shapeDrawable.setColor(color)
    //线条宽度、颜色、虚线长度，间隙
    shapeDrawable.setStroke(strokeWidth ?: 0, strokeColor
            ?: Color.parseColor("#ffffff"), dashWidth ?: 0f, dashGap ?: 1f)
    return shapeDrawable
}

/**
 * 用于生成形状样式
 * @param color 背景色
 * @param topLeftRadius 左上圆角半径
 * @param topRightRadius 右上圆角半径
 * @param bottomLeftRadius 左下圆角半径
 * @param bottomRightRadius 右下圆角半径
 * @param strokeWidth 线的宽度
 * @param strokeColor 线条颜色
 * @return GradientDrawable对象
 */
fun getShapeDrawable(color: Int, topLeftRadius: Float, topRightRadius: Float, bottomLeftRadius: Float, bottomRightRadius: Float, strokeWidth: Int?, strokeColor: Int?): GradientDrawable {
    //圆角
    val shapeDrawable = GradientDrawable()
    // 左上、右上、右下、左下
    shapeDrawable.cornerRadii = floatArrayOf(topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius)
    //背景色
    shapeDrawable.setColor(color)
    //线条宽度、颜色
    shapeDrawable.setStroke(strokeWidth ?: 0, strokeColor
            ?: Color.parseColor("#ffffff"))
    return shapeDrawable
}
