package welvodex

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.widget.adapter.vh.WelvoDexPagerViewHolder

internal class GpsGuideAdapter(
    private val mockEnabled: Boolean
) : RecyclerView.Adapter<WelvoDexPagerViewHolder>() {

    /**
     * Mock mode shows only the first guide page, and the normal flow shows pages two and three.
     */
    private val mockImageIds = intArrayOf(
        R.drawable.ic_checkin_gps_guide_page_01
    )

    private val mockTextIds = intArrayOf(
        R.string.checkin_dlg_gps_guide_page_01
    )

    private val imageIds = intArrayOf(
        R.drawable.ic_checkin_gps_guide_page_02,
        R.drawable.ic_checkin_gps_guide_page_03
    )

    private val textIds = intArrayOf(
        R.string.checkin_dlg_gps_guide_page_02,
        R.string.checkin_dlg_gps_guide_page_03
    )

    /**
     * The holder looks up image and text by position, so each image array pairs by index with its
     * text array.
     */
    override fun onBindViewHolder(holder: WelvoDexPagerViewHolder, position: Int) {
        if (mockEnabled) {
            holder.bind(position, mockImageIds, mockTextIds)
        } else {
            holder.bind(position, imageIds, textIds)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WelvoDexPagerViewHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.dlg_checkin_guide_item, parent, false)
        return WelvoDexPagerViewHolder(layout)
    }

    override fun getItemCount(): Int {
        // The count follows the image arrays only, so each text array must have at least as many
        // entries.
        return if (mockEnabled) mockImageIds.size else imageIds.size
    }
}
