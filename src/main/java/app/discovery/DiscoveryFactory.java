/*
 * Exposes a factory that builds the beacon discovery client. Each build first points the codec's
 * logger at a newly created tagged logger, at debug level when the flag is enabled and at error
 * level otherwise. It then returns a BeaconDiscoveryManager.
 */
package app.discovery;

import android.content.Context;
import android.util.Log;

import app.beacon3.DiscoveryClient;
import app.ibeacon.BeaconDiscoveryManager;
import app.options.ComponentFactory;
import app.options.Flagged;
import codec.TxPowerCodec;
import errors.LightSdkException;
import logging.Logger;

public interface DiscoveryFactory extends DiscoveryClient {
   ComponentFactory<ComponentFactory.Option.RequiredOption, DiscoveryFactory> FACTORY = (context, flagged, option) -> {
      return createScanner(context, flagged, option);
   };

   /**
    * The logger is set statically, so every created scanner resets it and the level from the
    * latest call applies.
    */
   private static DiscoveryFactory createScanner(Context context, Flagged flagged, ComponentFactory.Option.RequiredOption option) throws LightSdkException {
      // Debug-level logging when enabled, error-level otherwise.
      TxPowerCodec.setLogger(Logger.create("lightsdk-discovery", flagged.isEnabled() ? Log.DEBUG : Log.ERROR));
      return new BeaconDiscoveryManager(context, flagged);
   }
}
