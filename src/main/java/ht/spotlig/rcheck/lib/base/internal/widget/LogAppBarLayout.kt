/*
 * Subclasses Material's AppBarLayout, exposing only the inflation constructor and adding no
 * behaviour.
 */
package ht.spotlig.rcheck.lib.base.internal.widget

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.appbar.AppBarLayout

class LogAppBarLayout : AppBarLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
