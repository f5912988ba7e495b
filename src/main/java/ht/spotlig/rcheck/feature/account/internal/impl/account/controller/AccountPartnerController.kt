/*
 * Lists the user's point partners as rows showing an icon, a name and a localized registration
 * status. On each attach it rebuilds the list from scratch. It builds a status-to-label map from
 * two parallel string arrays, then inflates and binds one row per partner; detach empties the list
 * again. A row whose status is not UNKNOWN logs the tap and asks the presenter to open that
 * partner's registration page. The status text gets an error icon and the primary colour only for
 * ERROR, and the secondary colour otherwise.
 */
package ht.spotlig.rcheck.feature.account.internal.impl.account.controller

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView

import com.tracking.sdk.android.event.log.EventAction
import com.tracking.sdk.android.event.log.EventCategory
import com.tracking.sdk.android.event.log.EventType
import com.tracking.sdk.android.event.log.Loggable

import common.android.util.theme.ThemeUtils

import d.h.b.u

import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.Me
import ht.spotlig.rcheck.api.model.RenneVia
import ht.spotlig.rcheck.feature.account.internal.account.presenter.AccountPresenter

import java.lang.ref.WeakReference

class AccountPartnerController

    (me: Me, presenter: AccountPresenter, private val loggable: Loggable)
    : AccountBaseController<AccountPresenter>(me, WeakReference(presenter)) {

    @BindView(R.id.renneViaList)
    lateinit var renneViaList: LinearLayout

    // The cast checks only that the value is a List; the element type is not checked at runtime.
    // The list is read once, when the controller is built.
    private val partners = me.pointPartners as List<RenneVia>

    override fun onViewAttachedToWindow(v: View) {
        super.onViewAttachedToWindow(v)

        val context = v.context
        val layoutInflater = LayoutInflater.from(context)
        // Clearing here as well keeps a second attach without a detach from duplicating rows.
        renneViaList.removeAllViews()

        val resources = context.resources
        val statusValues = resources.getStringArray(R.array.partner_point_registration_status_values)
        val statusLabels = resources.getStringArray(R.array.partner_point_registration_status_label)
        val statusHashMap = mutableMapOf<String, String>()
        (0 until Math.min(statusValues.size, statusLabels.size)).forEach {
            statusHashMap[statusValues[it]] = statusLabels[it]
        }

        partners.forEach {
            val view = createPartnerView(layoutInflater, it, statusHashMap)
            renneViaList.addView(view)
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        renneViaList.removeAllViews()
        super.onViewDetachedFromWindow(v)
    }

    private fun createPartnerView(layoutInflater: LayoutInflater, partner: RenneVia, statusHashMap: Map<String, String>): View {
        val view = layoutInflater.inflate(R.layout.account_rennevia_item, renneViaList, false)
        bindPartnerView(view, partner, statusHashMap)
        // UNKNOWN rows get no listener and so do nothing on tap.
        if (partner.status != RenneVia.Status.UNKNOWN) {
            view.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    // Logged under the label "RenneVia" with the partner name as the value.
                    loggable.logEventWithValue(EventCategory.SUB_ACCOUNT, EventType.UI, EventAction.TAP, "RenneVia", partner.name, false)
                    // The presenter is read when the click happens, so a presenter that is gone by
                    // then makes the tap a no-op after logging.
                    presenter?.openUrl(partner.registrationPageUrl)
                }

            })
        }
        return view
    }

    private fun bindPartnerView(view: View, partner: RenneVia, statusHashMap: Map<String, String>) {
        val iconView = view.findViewById<ImageView>(R.id.iv_partner_card_icon)
        val context = iconView.context
        u.a(context).a(partner.iconUrl).apply {
            a(R.drawable.loading_bg)
            a(iconView)
        }
        view.findViewById<TextView>(R.id.tv_partner_card_name).apply {
            text = partner.name
        }
        view.findViewById<TextView>(R.id.tv_registration_status).apply {
            // The lookup key is status.toString(). A status with no matching entry in the values
            // array sets the text to null, so the label shows empty.
            text = statusHashMap[partner.status.toString()]
            when (partner.status) {
                RenneVia.Status.ERROR -> applyStatusStyle(context, this, R.drawable.ic_error)
                else -> applyStatusStyle(context, this, 0)
            }
        }
    }

    private fun applyStatusStyle(context: Context, view: TextView, drawableResourceId: Int) {
        // A resource id of 0 removes any left drawable, so reused styling does not keep an old
        // icon.
        view.setCompoundDrawablesWithIntrinsicBounds(drawableResourceId, 0, 0, 0)
        val themeResId = R.style.Theme_RakutenCheck
        // The colour follows whether an icon was given, not the status itself. Passing ic_error
        // gives colorPrimary, and passing 0 gives textColorSecondary.
        val attrTextColor = if (drawableResourceId == 0) android.R.attr.textColorSecondary else R.attr.colorPrimary
        // The colour is resolved against the fixed Theme_RakutenCheck style, whatever theme the
        // context carries.
        view.setTextColor(ThemeUtils.resolveColor(context, themeResId, attrTextColor))
    }

}
