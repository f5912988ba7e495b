/*
 * Sets a CampaignsFragment's urlSchemeHandler field to the given UrlRouter, with no checks.
 */
package campaigns;

import app.deeplink.UrlRouter;

public final class ConfigInjector {
  public static void injectConfig(CampaignsFragment instance, UrlRouter config) {
    instance.urlSchemeHandler = config;
  }
}
