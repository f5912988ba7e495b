package app.mission.details

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.UrlRouter
import app.monitoring.MissionTriggerProcessor
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.MissionCategory
import navigation.IntentFactory
import mission.ui.MissionViewHolder

/**
 * [MissionViewHolder]'s adapter.
 * @param imageBaseUrl The prefix value to image item url.
 * @param missionCategory The mission category whose missions are backed by this adapter.
 * @param missionTriggerProcessor The [MissionTriggerProcessor] instance. Passed to [MissionViewHolder].
 * @param urlSchemeHandler The [UrlRouter] instance. Passed to [MissionViewHolder].
 * @param dismiss Called by passing into [MissionViewHolder.bind].
 */
internal class MissionDetailsAdapter(
    private val imageBaseUrl: String,
    private val missionCategory: MissionCategory,
    private val missionTriggerProcessor: MissionTriggerProcessor,
    private val urlSchemeHandler: UrlRouter,
    private val intentFactory: IntentFactory,
    private val dismiss: () -> Unit
) : RecyclerView.Adapter<MissionViewHolder>() {

    override fun onBindViewHolder(holder: MissionViewHolder, position: Int) {
        // Position indexes straight into missionCategory.missions. Every item is bound with the
        // same dismiss callback.
        holder.bind(imageBaseUrl, missionCategory, missionCategory.missions.get(position), dismiss)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MissionViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself; parent is still
        // passed so the layout params resolve.
        return MissionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.mission_details_item, parent, false),
            missionTriggerProcessor, urlSchemeHandler, intentFactory
        )
    }

    // Detach the recycled holder from the trigger processor
    override fun onViewRecycled(holder: MissionViewHolder) {
        missionTriggerProcessor.removeSessionListener(holder)
    }

    override fun getItemCount(): Int {
        // The count is read live from the category's list, so changing that list needs a matching
        // notify call or the adapter goes out of step.
        return missionCategory.missions.size
    }
}
