package analytics

import android.net.Uri

/** Reads the referring app's link ([DeepLinkRef.buildUri]) from the uri an activity was opened with. */
internal object ServiceConfiguration {
    fun fromUri(uri: Uri): DeepLinkRef? {
        if (uri.isOpaque) return null
        val ref = uri.getQueryParameter("ref") ?: return null
        return DeepLinkRef(
            ref,
            uri.getQueryParameter("acc")?.toIntOrNull() ?: 0,
            uri.getQueryParameter("aid")?.toIntOrNull() ?: 0,
            uri.toString()
        )
    }
}

/** A link with a referrer and positive ids. */
internal val DeepLinkRef.isValid: Boolean
    get() = ref.isNotEmpty() && accountId > 0 && applicationId > 0
