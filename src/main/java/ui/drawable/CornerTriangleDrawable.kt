/*
 * Fills a corner triangle of its bounds with a single theme colour. The colour is resolved once at
 * construction from the given attribute, colorPrimary by default, within Theme_RakutenCheck, and
 * is then baked into the paint. onBoundsChange rebuilds the path, and draw only paints that path,
 * so the shape follows every bounds change.
 */
package ui.drawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import ht.spotlig.rakutenchk.R
import app.util2.ThemeAttrs

class CornerTriangleDrawable(
    context: Context,
    @AttrRes attrRes: Int = R.attr.colorPrimary
) : Drawable() {

    /**
     * Resolved once, so a later theme change does not recolour an existing instance.
     */
    @ColorInt
    private val color: Int = ThemeAttrs.resolveAttrInThemeWrapper(context, R.style.Theme_RakutenCheck, attrRes)
    /**
     * Starts empty, so draw paints nothing until bounds are first set.
     */
    private var path: Path = Path()
    private val paint: Paint = Paint().apply {
        color = this@CornerTriangleDrawable.color
        style = Paint.Style.FILL
    }

    override fun draw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        // Sets the paint's alpha, which replaces the alpha that came with the resolved colour.
        paint.alpha = alpha
    }

    // Triangle covering the top-left half of the bounds
    override fun onBoundsChange(bounds: Rect) {
        // rewind empties the path so each bounds change replaces the shape. For bounds (0,0,100,40)
        // the points are (0,0), (0,40) and (100,0).
        path.apply {
            rewind()
            moveTo(bounds.left.toFloat(), bounds.top.toFloat())
            lineTo(bounds.left.toFloat(), bounds.bottom.toFloat())
            lineTo(bounds.right.toFloat(), bounds.top.toFloat())
            lineTo(bounds.left.toFloat(), bounds.top.toFloat())
            close()
        }
    }

    /**
     * Reported as translucent because part of the bounds is always left unpainted.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }
}
