package welvodex

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.widget.adapter.vh.WelvoDexPagerViewHolder

internal class UltrasonicGuideAdapter : RecyclerView.Adapter<WelvoDexPagerViewHolder>() {

    /**
     * Images and texts pair by index, so both arrays must keep the same length and order.
     */
    private val imageIds = intArrayOf(
        R.drawable.ic_checkin_ultrasonic_guide_page_01,
        R.drawable.ic_checkin_ultrasonic_guide_page_02,
        R.drawable.ic_checkin_ultrasonic_guide_page_03
    )

    private val textIds = intArrayOf(
        R.string.checkin_dlg_ultrasonic_guide_page_01,
        R.string.checkin_dlg_ultrasonic_guide_page_02,
        R.string.checkin_dlg_ultrasonic_guide_page_03
    )

    override fun onBindViewHolder(holder: WelvoDexPagerViewHolder, position: Int) {
        holder.bind(position, imageIds, textIds)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WelvoDexPagerViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.dlg_checkin_guide_item, parent, false)
        return WelvoDexPagerViewHolder(layout)
    }

    override fun getItemCount(): Int {
        // There is one page per image, so textIds must not be shorter.
        return imageIds.size
    }
}
