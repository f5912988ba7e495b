/*
 * Subclasses Material's FloatingActionButton with only the inflation constructor; its draw
 * override passes the canvas straight to the superclass, changing nothing.
 */
package ht.spotlig.rcheck.lib.base.internal.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import com.google.android.material.floatingactionbutton.FloatingActionButton

class LogFloatingActionButton : FloatingActionButton {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
    }
}
