/*
 * Binds a mission message row: the inherited flag and click handling, then a cover image, the
 * message subtitle as the title, and a nested RecyclerView of the category's missions shown as a
 * list or a grid. One MissionCategoryAdapter lives for the life of the holder. Each bind hands it
 * the presenter and the category, and detaching the row from the window clears the presenter. In
 * grid mode a SpacingDecoration is swapped in, and side padding is set so the list width divides
 * evenly among the columns.
 */
package app.messages.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.loadImage
import app.messages.MessageItemType
import app.messages.MissionCategoryAdapter
import app.messages.decoration.SpacingDecoration
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.BaseMessage
import ht.spotlig.rcheck.api.model.MissionCategory
import ht.spotlig.rcheck.api.model.MissionMessage
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessageItemPresenter
import ht.spotlig.rcheck.lib.base.internal.widget.layoutmanager.NpaGridLayoutManager
import ht.spotlig.rcheck.lib.base.internal.widget.layoutmanager.NpaLinearLayoutManager

/**
 * This view would normally be bound to the missions category.
 */
internal class MissionCategoryViewHolder(itemView: View) : BaseMessageViewHolder(itemView) {

    private val viewType = MessageItemType.MESSAGE_MISSION

    private var coverView: ImageView = itemView.findViewById(R.id.iv_cover)

    private var titleView: TextView = itemView.findViewById(R.id.tv_title)

    private var missionList: RecyclerView = itemView.findViewById(R.id.rv_mission_list)

    /**
     * One adapter per holder is reattached to missionList on every bind instead of being
     * recreated.
     */
    private val missionAdapter = MissionCategoryAdapter()

    /**
     * Remembers the decoration added by the last grid bind, so that a later bind of this recycled
     * row can remove it.
     */
    private var spacingDecoration: SpacingDecoration? = null

    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            // Clearing the presenter when the row leaves the window stops the adapter from keeping
            // it for an offscreen row. The next bind sets it again.
            override fun onViewDetachedFromWindow(v: View) {
                missionAdapter.clearPresenter()
            }
        })
    }

    fun bindMissionCategory(
        parentView: View?,
        index: Int,
        imageBaseUrl: String,
        message: BaseMessage,
        presenter: MessageItemPresenter
    ) {
        bindMessage(index, imageBaseUrl, message, presenter)

        // Only a MissionMessage with a non-null missionCategory gets the mission views bound.
        // Other messages get only the flag and click binding from bindMessage.
        if (message is MissionMessage) {
            message.missionCategory?.apply {
                coverView.apply {
                    val coverImage = categoryHeaderImage?.also {
                        coverView.loadImage(imageBaseUrl, it, R.drawable.loading_bg)
                    }
                    // The cover is hidden when the category has no header image, and loading_bg is
                    // the placeholder while it loads.
                    visibility = if (coverImage != null) View.VISIBLE else View.GONE
                }

                val gridOptions = gridOptions
                val cellSpacing = gridOptions?.cellSpacing?.toInt() ?: 0
                // A missing gridOptions, or a column count of zero or less, falls back to 5
                // columns. A missing cellSpacing likewise becomes 0.
                val columns = if (gridOptions != null && gridOptions.columns > 0) {
                    gridOptions.columns.toInt()
                } else {
                    // default column count
                    5
                }
                titleView.text = message.subtitle
                missionList.setHasFixedSize(false)
                missionList.isNestedScrollingEnabled = false
                missionList.adapter = missionAdapter

                // Removing the previous decoration first keeps a recycled row from stacking one
                // SpacingDecoration per bind.
                spacingDecoration?.let { missionList.removeItemDecoration(it) }
                missionList.apply {
                    // A display style other than LIST or GRID leaves the list with no layout
                    // manager.
                    layoutManager = when (showAs) {
                        MissionCategory.DisplayStyle.LIST -> {
                            // List mode zeroes any side padding left over from an earlier grid
                            // bind of this view.
                            setPadding(0, 0, 0, 0)
                            NpaLinearLayoutManager(missionList.context)
                        }
                        MissionCategory.DisplayStyle.GRID -> {
                            val decoration = SpacingDecoration(cellSpacing, columns)
                            missionList.addItemDecoration(decoration)
                            spacingDecoration = decoration
                            if (parentView != null) {
                                // Before the first layout missionList.width is 0. In that case the
                                // row is measured at exactly the parent's content width, with
                                // unspecified height, and the list's measured width is used
                                // instead.
                                val width = if (missionList.width != 0) {
                                    missionList.width
                                } else {
                                    itemView.measure(
                                        View.MeasureSpec.makeMeasureSpec(
                                            parentView.width - parentView.paddingLeft - parentView.paddingRight,
                                            View.MeasureSpec.EXACTLY
                                        ),
                                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                                    )
                                    missionList.measuredWidth
                                }
                                // when the remaining margin is odd, add the extra pixel on the right
                                val padding = width % columns
                                // The pixels that the columns cannot share evenly become side
                                // padding. For example, width 1003 with 5 columns gives 3, so the
                                // left gets 1 and the right gets 2.
                                val start = padding / 2
                                missionList.setPadding(start, 0, padding - start, 0)
                            }
                            NpaGridLayoutManager(missionList.context, columns)
                        }
                        else -> null
                    }
                }

                // The shared adapter receives the presenter and the current category on every
                // bind.
                missionAdapter.setPresenter(presenter)
                missionAdapter.setCategory(this, imageBaseUrl)

                // The message is given the category's default link. The row is enabled only when
                // that link is non-null and non-empty.
                message.link = defaultLinkUrl
                itemView.isEnabled = !defaultLinkUrl.isNullOrEmpty()
            }
        }
    }
}
