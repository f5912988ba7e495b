/*
 * Renders the invitation section of the account screen: the user's code, a copy button, a
 * more-info link, and one share button per enabled ShareApp. On attach it fills the code text and
 * builds the share buttons through SnsAppIconViewHolder. On detach it clears both, so the next
 * attach starts from an empty list. Each tap is logged through loggable first and then forwarded
 * to the presenter, which the base class receives as a WeakReference. Every presenter?. call is
 * skipped if the presenter is null.
 */
package ht.spotlig.rcheck.feature.account.internal.impl.account.controller

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.tracking.sdk.android.event.log.EventAction
import com.tracking.sdk.android.event.log.EventCategory
import com.tracking.sdk.android.event.log.EventType
import com.tracking.sdk.android.event.log.Loggable

import common.android.ui.text.format.span.code.SpanFormatter

import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.Me
import ht.spotlig.rcheck.feature.account.internal.account.presenter.AccountPresenter
import ht.spotlig.rcheck.feature.account.internal.account.share.ShareApp
import ht.spotlig.rcheck.feature.account.internal.account.share.ShareAppHolder
import ht.spotlig.rcheck.feature.account.internal.account.share.SnsAppIconViewHolder

import java.lang.ref.WeakReference

class AccountInvitationController

    (me: Me, presenter: AccountPresenter, private val loggable: Loggable)
    : AccountBaseController<AccountPresenter>(me, WeakReference(presenter)) {

    @BindView(R.id.tvCode)
    lateinit var tvCode: TextView

    @BindView(R.id.listSns)
    lateinit var listSns: LinearLayout

    @OnClick(R.id.btnCopy)
    fun onCopy() {
        loggable.logEvent(EventCategory.SUB_ACCOUNT, EventType.UI, EventAction.TAP,
                "CopyInvitationCode"
        )
        // The code is taken from me each time, not from the text shown in tvCode.
        presenter?.copyToClipboard(me.invitationCode)
    }

    @OnClick(R.id.containerMoreInfo)
    fun onOpenMoreInfo() {
        loggable.logEvent(EventCategory.SUB_ACCOUNT, EventType.UI, EventAction.TAP,
                "OpenUserInviteDetails"
        )
        presenter?.openInvitationDetails()
    }

    override fun onViewAttachedToWindow(v: View) {
        super.onViewAttachedToWindow(v)

        // concat keeps the spans that SpanFormatter puts on the code part.
        tvCode.text = TextUtils.concat(
                v.context.getString(R.string.invitation_code_act_code),
                SpanFormatter.formatCode(me.invitationCode)
        )

        // Nothing is removed before adding here. The list stays free of duplicates only because
        // onViewDetachedFromWindow empties listSns.
        addShareButtons(v.context, me.invitationCode)
    }

    override fun onViewDetachedFromWindow(v: View) {
        tvCode.text = null
        listSns.removeAllViews()
        super.onViewDetachedFromWindow(v)
    }

    private fun addShareButtons(context: Context, invitationCode: String) {
        // Buttons appear in ShareApp declaration order, skipping disabled entries. Each view
        // holder is used once and then dropped.
        ShareApp.values().filter { it.isEnabled }.forEach {
            val viewHolder = SnsAppIconViewHolder(context, it, invitationCode)
            // Inside this lambda, it is the clicked View, not the ShareApp of the outer forEach.
            val view = viewHolder.createView(listSns, View.OnClickListener {
                onShareTap(it)
            })
            listSns.addView(view)
        }
    }

    private fun onShareTap(view: View) {
        // The cast relies on SnsAppIconViewHolder setting the tag whenever it sets this listener.
        val shareAppHolder = view.tag as ShareAppHolder

        // The event label is "ShareVia" followed by trackingName; a trackingName of X gives
        // "ShareViaX".
        loggable.logEvent(EventCategory.SUB_ACCOUNT, EventType.UI, EventAction.TAP,
                "ShareVia${shareAppHolder.shareApp.trackingName}")
        presenter?.startShare(shareAppHolder.intent)
    }

}
