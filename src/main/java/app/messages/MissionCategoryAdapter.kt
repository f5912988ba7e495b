/*
 * Feeds a nested RecyclerView with the missions of one MissionCategory, shown as list or grid rows
 * depending on the category's display style. setCategory swaps the data with range notifications,
 * and setPresenter or clearPresenter control the presenter handed to holders. Rows stay unbound
 * while either the category or the presenter is missing.
 */
package app.messages

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ht.spotlig.rcheck.api.model.MissionCategory
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessageItemPresenter
import app.messages.ui.MissionBaseViewHolder
import app.messages.ui.MissionItemViewHolder
import app.messages.ui.MissionViewHolder

internal class MissionCategoryAdapter : RecyclerView.Adapter<MissionBaseViewHolder>() {

  private var category: MissionCategory? = null
  private var imageBaseUrl: String = ""
  private var presenter: MessageItemPresenter? = null

  private fun updateCategory(
    category: MissionCategory,
    imageBaseUrl: String) {
    // Sizes are compared before the new category is stored: 2 old and 6 new missions rebind 0–1
    // and insert 2–5, and with no previous category only an insert is sent.
    val currentCount = if (isCategoryEmpty()) 0 else this.category!!.missions.size
    val newCount = category.missions.size
    if (currentCount > 0) {
      notifyItemRangeChanged(0, minOf(currentCount, newCount))
    }
    when {
      currentCount > newCount -> {
        notifyItemRangeRemoved(newCount, (currentCount - newCount))
      }
      currentCount < newCount -> {
        notifyItemRangeInserted(currentCount, (newCount - currentCount))
      }
    }
    this.category = category
    this.imageBaseUrl = imageBaseUrl
  }

  fun setPresenter(presenter: MessageItemPresenter) {
    this.presenter = presenter
    // A full rebind is needed because rows bound while the presenter was null were skipped.
    if (!isCategoryEmpty()) {
      notifyDataSetChanged()
    }
  }

  fun isCategoryEmpty() = this.category?.missions.isNullOrEmpty()

  override fun onBindViewHolder(holder: MissionBaseViewHolder, position: Int) {
    // The holder is cast by its row type, which matches the holder created for that type.
    val category = category ?: return
    when (holder.viewType) {
      MissionItemType.LIST -> {
        (holder as MissionViewHolder).bind(
          imageBaseUrl = imageBaseUrl,
          missionCategory = category,
          mission = category.missions[position],
          presenter = presenter ?: return)
      }
      MissionItemType.GRID -> {
        (holder as MissionItemViewHolder).bindMission(
          imageBaseUrl = imageBaseUrl,
          missionCategory = category,
          mission = category.missions[position],
          presenter = presenter ?: return)
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MissionBaseViewHolder =
    MissionItemType.createViewHolder(parent, viewType)

  fun clearPresenter() {
    presenter = null
  }

  fun setCategory(category: MissionCategory, imageBaseUrl: String) {
    updateCategory(category = category, imageBaseUrl = imageBaseUrl)
  }

  override fun getItemCount(): Int = if (isCategoryEmpty()) {
    0
  } else {
    category!!.missions.size
  }

  override fun getItemViewType(position: Int): Int {
    if (isCategoryEmpty()) {
      return MissionItemType.LIST.ordinal
    }
    // Every row gets the same type from the category's style; a null or any other style falls back
    // to LIST, and this ordinal is what MissionItemType.createViewHolder receives.
    return when (category?.showAs) {
      MissionCategory.DisplayStyle.LIST -> MissionItemType.LIST
      MissionCategory.DisplayStyle.GRID -> MissionItemType.GRID
      else -> MissionItemType.LIST
    }.ordinal
  }
}
