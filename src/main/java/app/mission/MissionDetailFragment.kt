/*
 * Creates the dialog-style mission detail fragment, packing its image base URL, mission and
 * category into the arguments bundle.
 */
package app.mission

import android.os.Bundle
import ht.spotlig.rcheck.api.model.BaseMission
import ht.spotlig.rcheck.api.model.MissionCategory

class MissionDetailFragment : app.missions.detail.MissionDetailFragment() {

    companion object {

        fun newInstance(imageBaseUrl: String, missionCategory: MissionCategory, mission: BaseMission): MissionDetailFragment {
            val fragment = MissionDetailFragment()
            fragment.setShowsDialog(true)
            val args = Bundle()
            args.putString("imageBaseUrl", imageBaseUrl)
            args.putParcelable("mission", mission)
            args.putParcelable("missionCategory", missionCategory)
            // The arguments are set before the fragment is returned, so the system can recreate it
            // from the same bundle.
            fragment.arguments = args
            return fragment
        }
    }
}
