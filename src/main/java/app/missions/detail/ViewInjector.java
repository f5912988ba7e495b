/*
 * Static setters that store the given processor and router directly into a MissionDetailFragment's
 * fields.
 */
package app.missions.detail;

import app.monitoring.MissionTriggerProcessor;

import app.deeplink.UrlRouter;

public final class ViewInjector {
    public static void setHeader(MissionDetailFragment target, MissionTriggerProcessor header) {
        target.missionTriggerProcessor = header;
    }

    public static void setFooter(MissionDetailFragment target, UrlRouter footer) {
        target.urlSchemeHandler = footer;
    }
}
