/*
 * Queues token registration or unregistration as background work named by an action string. When
 * the work is handled, it calls FcmListenerService.updateRegistration with the injected prefs and
 * a GeofenceApi from the provider. startRegister and startUnregister are the entry points, and
 * both go through startAction and enqueue.
 */
package ht.spotlig.rakutenchk.fcm;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import api.GeofenceApi;
import app.base.InjectableApplication;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import javax.inject.Provider;

public class FcmRegistrationService extends InjectableApplication {

    RPrefsModule prefs;
    Provider<GeofenceApi> geofenceApiProvider;


    //region Stub
    private static void enqueue(Context context, Intent work) {
        // Job id 1001 identifies this work; every enqueue for this class should use the same id.
        JobIntentService.enqueueWork(context, FcmRegistrationService.class, 1001, work);
    }

    public static void startRegister(Context context) {
        startAction(context, "FcmRegistrationService#REGISTER_TOKEN");
    }

    private static void startAction(Context context, String action) {
        Intent work = new Intent(context, FcmRegistrationService.class);
        work.setAction(action);
        FcmRegistrationService.enqueue(context, work);
    }

    public static void startUnregister(Context context) {
        startAction(context, "FcmRegistrationService#UNREGISTER_TOKEN");
    }
    //endregion


    //region API
    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents with no action are ignored without notice, as are intents that arrive before
        // both dependencies are injected.
        if (intent.getAction() == null) return;
        // Singletons
        if (geofenceApiProvider == null || prefs == null) return;

        final GeofenceApi geofenceApi = geofenceApiProvider.get();
        // The action strings must match those built by startRegister and startUnregister; any
        // other action matches no case and is ignored.
        switch (intent.getAction()) {
            case "FcmRegistrationService#REGISTER_TOKEN":
                FcmListenerService.updateRegistration(prefs, geofenceApi, FcmListenerService.RegistrationAction.REGISTER);
                break;
            case "FcmRegistrationService#UNREGISTER_TOKEN":
                FcmListenerService.updateRegistration(prefs, geofenceApi, FcmListenerService.RegistrationAction.UNREGISTER);
                break;
        }
    }
    //endregion
}
