/*
 * Standalone extension helpers: a modal alert, Picasso image loading through the app's URI
 * builders, null-safe analytics calls on a Screen, deep-link launching, and string and number
 * conversions. None of them keeps state between calls.
 */
package app.deeplink

import analytics.DeepLinkRef
import app.deeplink.AppUtils.buildRemoteUri
import app.deeplink.AppUtils.buildUriWithFallback
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import events.EventCategory
import events.Loggable
import events.Screen
import events.Tracker
import events.UserAction
import ht.spotlig.rakutenchk.R
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The dialog is not cancelable, so the OK button is the only way to close it. That button is wired
 * as the negative button and runs okClick.
 */
fun Context.showAlert(title: String, message: String, okClick: () -> Unit) {
    AlertDialog.Builder(this, R.style.ThemeOverlay_RakutenCheck_Dialog)
        .setTitle(title)
        .setMessage(message)
        .setNegativeButton(R.string.generic_dlg_btn_ok) { _, _ ->
            okClick()
        }
        .create()
        .apply {
            setCancelable(false)
            show()
        }
}

/**
 * A placeholder of -1 means no placeholder is set. options runs after the placeholder, so it can
 * replace the placeholder or add other request settings.
 */
fun ImageView.loadImage(
    baseUrl: String,
    path: String,
    placeholder: Int = -1,
    options: RequestCreator.() -> Unit = {}
) {
    Picasso.get()
        .load(buildUriWithFallback(baseUrl, path))
        .apply {
            if (placeholder != -1) {
                this.placeholder(placeholder)
            }

            options()
        }
        .into(this)
}

fun ImageView.loadImageUrl(
    url: String,
    options: RequestCreator.() -> Unit = {}
) {
    Picasso.get()
        .load(buildRemoteUri(url))
        .apply { options() }
        .into(this)
}

/**
 * With a null Screen nothing is logged; otherwise every argument goes to loggable unchanged.
 */
fun Screen?.logEvent(
    loggable: Loggable,
    category: EventCategory,
    action: UserAction,
    label: String = "",
    attribute: String = "",
    staticAttr: Boolean = false
) {
    this?.let { screen ->
        loggable.log(screen, category, action, label, attribute, staticAttr)
    }
}

/**
 * Example: null or "  " gives "", while " a " comes back unchanged and untrimmed.
 */
fun String?.orEmptyIfBlank(): String = if (this.isNullOrBlank()) "" else this!!

/**
 * The URI is built from two integer resources and a fixed package string. Unlike openUrl, this
 * function does not catch an exception from startActivity.
 */
fun Context.openDeepLink(scheme: String, host: String) {
    val accountId = resources.getInteger(R.integer.rat_account_id)
    val applicationId = resources.getInteger(R.integer.rat_application_id)

    val uri = DeepLinkRef(
        "ht.spotlig.rakutenchk",
        accountId,
        applicationId
    ).buildUri(scheme, host)

    startActivity(Intent(Intent.ACTION_VIEW, uri))
}

fun Long.toPlainString() : String {
    return doubleToStringNoDecimal(this.toDouble())
}

/**
 * Matching ignores case and uses Locale.ROOT, so "Days" gives DAYS whatever the device language.
 * Other names, such as "day" or "weeks", give null.
 */
fun String.toTimeUnit() : TimeUnit? = when (toLowerCase(Locale.ROOT)) {
    "hours" -> TimeUnit.HOURS
    "days" -> TimeUnit.DAYS
    "seconds" -> TimeUnit.SECONDS
    "microseconds" -> TimeUnit.MICROSECONDS
    "minutes" -> TimeUnit.MINUTES
    "milliseconds" -> TimeUnit.MILLISECONDS
    "nanoseconds" -> TimeUnit.NANOSECONDS
    else -> null
}


fun Screen?.triggerEvent(
    triggerable: Tracker,
    action: UserAction,
    label: String? = null,
    attributes: Map<String, Any>? = null,
    options: Bundle? = null
) {
    this?.let { screen ->
        triggerable.trigger(screen, action, label, attributes, options)
    }
}
