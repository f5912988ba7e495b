/*
 * Subclasses Material's MaterialToolbar with only the inflation constructor; its draw override
 * just hands the canvas to the superclass.
 */
package ht.spotlig.rcheck.lib.base.internal.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import com.google.android.material.appbar.MaterialToolbar

class LogMaterialToolbar : MaterialToolbar {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
    }
}
