/*
 * Turns a mission into its progress label. A tutorial mission shows only a positive points reward.
 * A regular mission has its named #{...} placeholders rewritten to ^N markers, which
 * TextUtils.expandTemplate then fills with the current, remaining, goal and reward values. Any
 * other mission type yields null.
 */
package app.messages.ui

import android.content.Context
import android.text.TextUtils
import app.deeplink.toPlainString
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.BaseMission
import ht.spotlig.rcheck.api.model.Mission
import ht.spotlig.rcheck.api.model.MissionReward
import ht.spotlig.rcheck.api.model.TutorialMission
import java.util.regex.Pattern
import kotlin.math.max

internal object MissionProgressFormatter {

    /**
     * Group 1 captures the letters-only name inside #{...}, for example "current" from #{current}.
     */
    private val templatePattern = Pattern.compile("#\\{([a-zA-Z]+)\\}", Pattern.CASE_INSENSITIVE)

    /** Formats the mission progress from a template with `#{...}` placeholders and the current progress. */
    fun formatProgress(context: Context, template: String?, mission: BaseMission): CharSequence? {
        return when (mission) {
            is TutorialMission -> {
                // Tutorial missions use no template. A non-points reward, or a value of 0 or less,
                // gives null.
                if (mission.reward.type == MissionReward.RewardType.POINTS && mission.reward.value > 0)
                    mission.reward.value.toString()
                else
                    null
            }
            is Mission -> {
                // A null or empty template falls back to the default progress label string
                // resource.
                val text = if (template.isNullOrEmpty())
                    context.getString(R.string.missions_frg_list_mission_default_progress_label)
                else
                    template

                val matcher = templatePattern.matcher(text)
                val sb = StringBuffer(text.length)
                while (matcher.find()) {
                    val fieldName = matcher.group(1)
                    // A known name becomes ^N with N = ordinal + 1, which selects the Nth
                    // expandTemplate argument. An unknown name is not replaced and is copied
                    // through as written.
                    fieldName.let { ProgressField.fromKey(it) }?.also { field -> matcher.appendReplacement(sb, "^${field.ordinal + 1}") }
                }
                matcher.appendTail(sb)

                // Remaining is clamped at zero. For example, goal 10 with current 12 gives 0, not
                // -2.
                val remainingValue = max(0L, mission.goalValue - mission.current)
                TextUtils.expandTemplate(
                    sb,
                    mission.current.toPlainString(),
                    remainingValue.toPlainString(),
                    mission.goalValue.toPlainString(),
                    mission.reward.value.toPlainString()
                )
            }
            else -> null
        }
    }
}
