package analytics

import android.net.Uri

/**
 * A link into another app that carries where it came from: the referring app and its analytics
 * account and application ids, with the link, component and extra fields of an external visit.
 */
class DeepLinkRef @JvmOverloads constructor(
    val ref: String,
    val accountId: Int,
    val applicationId: Int,
    val link: String = "",
    val component: String = "",
    val extras: Map<String, Any?>? = null
) {

    /**
     * scheme://host with the referrer under "ref" and the ids under "acc" and "aid", the names the
     * event tracker sends them under.
     */
    fun buildUri(scheme: String, host: String): Uri = Uri.Builder()
        .scheme(scheme)
        .authority(host)
        .appendQueryParameter("ref", ref)
        .appendQueryParameter("acc", accountId.toString())
        .appendQueryParameter("aid", applicationId.toString())
        .build()
}
