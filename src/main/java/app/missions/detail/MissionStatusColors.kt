/*
 * Picks a status bar color from the mission's bgColor, else the category's defaultBgColor, else
 * the theme's colorPrimary; each color string is parsed with AppUtils.parseColorSafe.
 */
package app.missions.detail

import android.content.Context
import app.deeplink.AppUtils
import app.util2.ThemeAttrs
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.BaseMission
import ht.spotlig.rcheck.api.model.MissionCategory

object MissionStatusColors {

    fun resolveStatusBarColor(
        context: Context,
        mission: BaseMission,
        missionCategory: MissionCategory,
    ): Int =
        mission.bgColor?.let(AppUtils::parseColorSafe) ?: missionCategory.defaultBgColor?.let(AppUtils::parseColorSafe) ?: ThemeAttrs.resolveAttrData(context, R.attr.colorPrimary)
}
