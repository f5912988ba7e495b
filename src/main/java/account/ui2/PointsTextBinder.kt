/*
 * Sets a TextView's typeface and shows a points count as plain text.
 */
package account.ui2

import android.widget.TextView

import app.deeplink.toPlainString
import app.ui.session.getTypeface

internal fun TextView.bindPoints(points: Long) {
    typeface = context.getTypeface()
    text = points.toPlainString()
}
