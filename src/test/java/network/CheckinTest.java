package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import api.CheckinApi;
import ht.spotlig.rcheck.api.model.CheckinDenied;
import ht.spotlig.rcheck.api.model.CheckinDeniedViewOverhasty;
import ht.spotlig.rcheck.api.model.CheckinSuccess;
import ht.spotlig.rcheck.api.model.CheckinSuccessViewMissions;
import ht.spotlig.rcheck.api.model.CheckinSuccessViewPoints;
import ht.spotlig.rcheck.api.model.NearbyGpsBeacon;
import ht.spotlig.rcheck.api.model.ValidationError;
import ht.spotlig.rcheck.lib.api.internal.impl.network.api.ApiServiceFactory;
import ht.spotlig.rcheck.lib.base.internal.manager.AppVerificationModule;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.appserver.AppServer;
import start.StartProgramTest;

/**
 * A GPS check-in as the check-in service sends it, once the app is verified: the signed request
 * reaches the server through the API client, whose answer views (points, cleared missions) are
 * decoded by their kind; a second check-in at the same store is denied as overhasty.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckinTest {

  private final AppServer server = AppServer.start();

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void checkinAddsPointsAndClearsMissionThenTooEarlyIsDenied() throws Exception {
    ApiGraph graph = new ApiGraph();
    graph.login("test");
    assertEquals(AppVerificationModule.VerificationState.VERIFIED,
        AppVerificationModule.getState().blockingFirst());

    CheckinApi service = ApiServiceFactory.newInstance(graph.logger, graph.api, graph.location, graph.receiver);
    NearbyGpsBeacon nearby = StartProgramTest.await(() -> gpsBeacon(service));
    String beaconId = nearby.getGpsBeacon().getBeaconInfo().getId();

    Outcome first = new Outcome();
    service.checkinGps(nearby.getStoreId(), beaconId, 35.6581, 139.7017, "key", first);
    CheckinSuccess success = (CheckinSuccess) StartProgramTest.await(first.result::get);
    assertEquals(10, ((CheckinSuccessViewPoints) success.getViews().get(0)).getPoints());
    assertTrue(success.getViews().get(1) instanceof CheckinSuccessViewMissions);
    assertEquals(110, server.points());

    Outcome second = new Outcome();
    service.checkinGps(nearby.getStoreId(), beaconId, 35.6581, 139.7017, "key", second);
    CheckinDenied denied = (CheckinDenied) StartProgramTest.await(second.result::get);
    assertTrue(denied.getViews().get(0) instanceof CheckinDeniedViewOverhasty);
    assertEquals(110, server.points());
  }

  private final AtomicReference<NearbyGpsBeacon> beacon = new AtomicReference<>();
  private boolean beaconAsked;

  private NearbyGpsBeacon gpsBeacon(CheckinApi service) {
    if (!beaconAsked) {
      beaconAsked = true;
      service.nearbyGpsBeacons(35.6581, 139.7017, "open", new CheckinApi.NearbyGpsCallback() {
        @Override public void onSuccess(long id, NearbyGpsBeacon result) { beacon.set(result); }
        @Override public void onNoResults(long id) { }
      });
    }
    return beacon.get();
  }

  private static final class Outcome implements CheckinApi.CheckinCallback {
    final AtomicReference<Object> result = new AtomicReference<>();
    @Override public void onSuccess(long id, CheckinSuccess checkinSuccess) { result.set(checkinSuccess); }
    @Override public void onDenied(long id, CheckinDenied checkinDenied) { result.set(checkinDenied); }
    @Override public void onFailure(long id, String message, Throwable t) { result.set(t); }
    @Override public void onValidationError(long id, ValidationError response) { result.set(response); }
  }
}
