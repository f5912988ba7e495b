/*
 * Declares accessors through which callers obtain each API client object, the user agent string
 * and a CompletionSignal. The interface holds no logic, so whatever implements it decides how each
 * object is built and whether it is shared.
 */
package apiclient;

import api.CampaignApi;
import api.CheckinApi;
import api.CompletionSignal;
import api.DirectionsApi;
import api.GeofenceApi;
import api.HistoryApi;
import api.LoginApi;
import api.MeApi;
import api.MessagesApi;
import api.OnboardingApi;
import api.RetireApi;
import api.StoreDetailApi;
import api.StoresApi;

public interface ApiComponent {

    String userAgent();

    LoginApi loginApi();

    StoresApi storesApi();

    StoreDetailApi storeDetailApi();

    CheckinApi checkinApi();

    OnboardingApi onboardingApi();

    DirectionsApi directionsApi();

    CampaignApi campaignApi();

    MessagesApi messagesApi();

    HistoryApi historyApi();

    GeofenceApi geofenceApi();

    RetireApi retireApi();

    MeApi meApi();

    CompletionSignal completionSignal();
}
