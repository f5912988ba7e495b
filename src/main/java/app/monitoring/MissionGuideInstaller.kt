/*
 * Contract for code that sets up a MissionGuideConfigurer using a Context.
 */
package app.monitoring

import android.content.Context

interface MissionGuideInstaller {
    fun configure(configurer: MissionGuideConfigurer, context: Context)
}
