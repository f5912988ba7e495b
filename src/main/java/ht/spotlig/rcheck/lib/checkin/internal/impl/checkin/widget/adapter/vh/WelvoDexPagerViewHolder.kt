/*
 * Fills one pager page's description with an icon and a text, both picked by page position.
 */
package ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.widget.adapter.vh

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

class WelvoDexPagerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    lateinit var tvDescription: TextView

    init {
        ButterKnife.bind(this, itemView)
    }

    /**
     * Both arrays are indexed by position, so each needs more than position entries; the icon goes
     * on the left, and the other sides get none.
     */
    fun bind(position: Int, iconResIds: IntArray, textResIds: IntArray) {
        tvDescription.setCompoundDrawablesWithIntrinsicBounds(iconResIds[position], 0, 0, 0)
        tvDescription.setText(textResIds[position])
    }


}
