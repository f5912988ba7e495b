/*
 * Builds one row per partner point card into the partner list each time the section's view
 * attaches to a window, and removes the rows on detach. onViewAttachedToWindow pairs two string
 * arrays into a status-to-label map. createPartnerItem then inflates each row and fills it through
 * bindPartnerItem and applyRegistrationStyle. Tapping a row whose status is not UNKNOWN logs the
 * tap and hands the partner to the presenter, if the presenter still exists. renneViaList is set
 * on attach and read on detach, so a detach must follow an attach.
 */
package account.ui2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes

import app.util2.ThemeAttrs

import com.squareup.picasso.Picasso

import events.EventCategory
import events.Loggable
import events.Screen
import events.UserAction

import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.Me
import ht.spotlig.rcheck.api.model.RenneVia
import ht.spotlig.rcheck.feature.account.internal.account.presenter.AccountPresenter

import java.lang.ref.WeakReference

internal class PartnerPointsView(
    me: Me,
    presenter: AccountPresenter,
    private val logger: Loggable
) : AccountAttachListener(me, WeakReference(presenter)) {
    private val partners = me.pointPartners as List<RenneVia>

    /**
     * Set in onViewAttachedToWindow; reading it in onViewDetachedFromWindow before any attach
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var renneViaList: LinearLayout

    private fun createPartnerItem(
        inflater: LayoutInflater,
        pp: RenneVia,
        statusMap: Map<String, String>
    ): View {
        // Passing the list as root with attachToRoot false gives the row layout params from the
        // LinearLayout without adding it; the caller adds it.
        val itemView = inflater.inflate(
            R.layout.account_rennevia_item,
            renneViaList, // root
            false
        )
        itemView.bindPartnerItem(pp, statusMap)
        // UNKNOWN rows get no click listener, so they can never be selected.
        if (pp.status !== RenneVia.Status.UNKNOWN) {
            itemView.setOnClickListener { onPartnerClicked(pp, it) }
        }
        return itemView
    }

    private fun onPartnerClicked(pp: RenneVia, v: View) {
        logger.logEventWithLabel(
            Screen.SUB_ACCOUNT,
            EventCategory.UI,
            UserAction.TAP,
            "RenneVia",
            pp.pointCardName,
            false
        )
        // The presenter is held weakly; once it is collected the tap is still logged but selects
        // nothing.
        presenter?.selectPartner(pp)
    }

    private fun View.bindPartnerItem(pp: RenneVia, statusMap: Map<String, String>) {
        val ivPartnerCardIcon = this.findViewById<ImageView>(R.id.iv_partner_card_icon)
        val context = ivPartnerCardIcon.context
        Picasso.get()
            .load(pp.imageUrl)
            .placeholder(R.drawable.loading_bg)
            .into(ivPartnerCardIcon)

        val tvPartnerCardName = this.findViewById<TextView>(R.id.tv_partner_card_name)
        tvPartnerCardName.text = pp.pointCardName

        val tvRegistrationStatus = this.findViewById<TextView>(R.id.tv_registration_status)
        // The lookup key is the status's toString; a status missing from the values array gives a
        // null label, which the TextView shows as empty text.
        tvRegistrationStatus.text = statusMap[pp.status.toString()]
        // Only ERROR shows the error icon; every other status passes 0, meaning no drawable.
        if (pp.status === RenneVia.Status.ERROR) {
            context.applyRegistrationStyle(tvRegistrationStatus, R.drawable.ic_error)
        } else {
            context.applyRegistrationStyle(tvRegistrationStatus, 0)
        }
    }

    private fun Context.applyRegistrationStyle(
        tvRegistrationStatus: TextView,
        @DrawableRes resId: Int
    ) {
        tvRegistrationStatus.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)

        // The icon decides the colour: with an icon the text uses colorPrimary, without one it
        // uses the secondary text colour.
        val styleAttr =
            if (resId != 0) R.attr.colorPrimary else android.R.attr.textColorSecondary
        val color = ThemeAttrs.getColorStateList(this, R.style.Theme_RakutenCheck, styleAttr)
        tvRegistrationStatus.setTextColor(color)
    }

    override fun onViewAttachedToWindow(v: View) {
        val context = v.context
        val inflater = LayoutInflater.from(context)
        val listLayout = v.findViewById<LinearLayout>(R.id.partner_point_list)
        renneViaList = listLayout
        // Clearing first keeps rows from doubling when the view is attached again.
        listLayout.removeAllViews()
        run {
            val resources = context.resources
            val statusValues =
                resources.getStringArray(R.array.partner_point_registration_status_values)
            val statusLabels =
                resources.getStringArray(R.array.partner_point_registration_status_label)
            // zip pairs values and labels by position and stops at the shorter array, and toMap
            // keeps the last label for a repeated value; values [A, B] with labels [x, y] give
            // {A=x, B=y}.
            statusValues.zip(statusLabels)
        }.toMap()
            .let { statusMap ->
                for (partner in partners) {
                    listLayout.addView(createPartnerItem(inflater, partner, statusMap))
                }
            }
    }

    override fun onViewDetachedFromWindow(v: View) {
        // Clears the list found on the last attach, not a view looked up from v.
        renneViaList.removeAllViews()
    }
}
