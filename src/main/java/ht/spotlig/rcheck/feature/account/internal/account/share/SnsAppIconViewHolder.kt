/*
 * Builds the clickable share button for one ShareApp in the invitation list. The constructor picks
 * one of three cases: generic when the package name is empty, installed, or not installed. It then
 * prepares the matching intent once: a targeted share, a generic share, or an install intent.
 * createView inflates the row, binds snsItem, and sets the label and icon for that case. It tags
 * the row with a ShareAppHolder and attaches the click callback only when an intent exists.
 * snsItem is bound only inside createView, so nothing may read it before that call.
 */
package ht.spotlig.rcheck.feature.account.internal.account.share

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import ht.spotlig.rakutenchk.R

internal class SnsAppIconViewHolder(context: Context, private val shareApp: ShareApp, invitationCode: String) {
    /**
     * TextUtils.isEmpty is true for null as well as for an empty string, so both mark the generic
     * entry.
     */
    private val isGeneric = TextUtils.isEmpty(shareApp.packageName)
    /**
     * A generic entry is never checked for installation.
     */
    private val isInstalled = if (isGeneric) false else ShareAppHelper.isAppInstalled(context, shareApp.packageName)

    /**
     * expandTemplate puts the invitation code into the template's ^1 placeholder.
     */
    private val shareText = TextUtils.expandTemplate(context.getString(R.string.friend_invite_body), invitationCode).toString()
    /**
     * The installed case wins over the generic case. The install intent gets no subject or text,
     * and attachShareText returns null for a null intent, so shareIntent can be null.
     */
    private val shareIntent: Intent? = if (isInstalled)
        ShareAppHelper.createShareIntent(context, shareApp.packageName).attachShareText(context, shareText)
    else if (isGeneric)
        ShareAppHelper.createGenericShareIntent(shareText).attachShareText(context, shareText)
    else
        ShareAppHelper.createInstallIntent(context, shareApp.packageName)

    @BindView(R.id.snsItem)
    lateinit var snsItem: TextView

    fun createView(parent: ViewGroup, callback: View.OnClickListener): View {
        val context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.sns_app_item, parent, false)
        // This must run before any snsItem access below, because the lateinit field is only set
        // here.
        ButterKnife.bind(this, view)

        // The generic case sets its own label and fixed icon and yields null, which skips the
        // block below. In the not-installed case, the icon comes from whichever app resolves the
        // install intent, while the label still uses shareApp.appLabel.
        val applicationInfo = when {
            isInstalled -> ShareAppHelper.getApplicationInfo(context, shareApp.packageName)
            isGeneric -> {
                snsItem.text = context.getString(R.string.invitation_code_act_btn_share_label, shareApp.appLabel)
                snsItem.isClickable = true
                snsItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_share_other_app, 0, 0, 0)
                null
            }
            else -> shareIntent?.let { ShareAppHelper.resolveActivity(context, it)?.let { resolveInfo -> resolveInfo.activityInfo.applicationInfo } }
        }

        applicationInfo?.let { info ->
            val icon = info.loadIcon(context.packageManager)
            val sizeInPx = context.resources.getDimensionPixelSize(R.dimen.settings_share_app_icon_size)

            // Only an installed app uses its system label with the plain share string. Otherwise
            // the configured label goes into the install-and-share string.
            val label = if (isInstalled) info.loadLabel(context.packageManager).toString() else shareApp.appLabel
            val labelResource = if (isInstalled)
                R.string.invitation_code_act_btn_share_label
            else
                R.string.invitation_code_act_btn_install_and_share_label
            snsItem.text = context.getString(labelResource, label)
            snsItem.isClickable = true
            // setCompoundDrawables draws nothing useful without bounds, unlike the
            // intrinsic-bounds call used for the generic icon. Here the icon is forced to a
            // sizeInPx square.
            icon.setBounds(0, 0, sizeInPx, sizeInPx)
            snsItem.setCompoundDrawables(icon, null, null, null)
        }

        // The tag and the listener are set under the same condition, so a click handler that reads
        // the tag always finds a ShareAppHolder.
        shareIntent?.let { snsItem.tag = ShareAppHolder(shareApp, it) }

        shareIntent?.let { snsItem.setOnClickListener(callback) }
        return view
    }

    /**
     * Adds the subject and body to the receiver and returns that same intent; null in gives null
     * out.
     */
    private fun Intent?.attachShareText(context: Context, messageBody: String?): Intent? {
        val intent = this ?: return null
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.invitation_code_act_share_message_title))
        intent.putExtra(Intent.EXTRA_TEXT, messageBody)
        return intent
    }

}
