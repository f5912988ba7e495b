/*
 * Lists the two mission row kinds, each pairing a layout resource with the constructor of its view
 * holder. The enum ordinal serves as the RecyclerView view type, and the companion hands
 * view-holder creation to an EnumViewHolderFactory built over this enum.
 */
package app.messages

import android.view.View
import android.view.ViewGroup
import enumadapter.EnumViewHolderFactory
import enumadapter.LayoutItem
import ht.spotlig.rakutenchk.R
import app.messages.ui.MissionBaseViewHolder
import app.messages.ui.MissionItemViewHolder
import app.messages.ui.MissionViewHolder

internal enum class MissionItemType(
  override val layoutId: Int,
  override val viewFactory: (View) -> MissionBaseViewHolder
) : LayoutItem<MissionBaseViewHolder> {
  // order IS important:
  LIST(layoutId = R.layout.mission_item_list, viewFactory = ::MissionViewHolder),
  GRID(layoutId = R.layout.mission_item_grid, viewFactory = ::MissionItemViewHolder);

  companion object Creator {
    private val registry =
      EnumViewHolderFactory<MissionItemType, MissionBaseViewHolder>(MissionItemType::class)

    fun createViewHolder(parent: ViewGroup, viewType: Int) =
      registry.createViewHolder(parent, viewType)
  }
}
