/*
 * Wraps each Uri from startIndex onward in its own Bundle; five Uris with startIndex 2 give three
 * bundles, and none when startIndex reaches the size.
 */
package browser

import android.net.Uri
import android.os.Bundle

internal fun Array<out Uri>.toBundles(startIndex: Int): List<Bundle> {
    if (size <= startIndex) {
        return emptyList()
    }

    val bundles = ArrayList<Bundle>(size - startIndex)
    for (index in startIndex until size) {
        val bundle = Bundle()
        bundle.putParcelable("android.support.customtabs.otherurls.URL", this[index])
        bundles.add(bundle)
    }

    return bundles
}
