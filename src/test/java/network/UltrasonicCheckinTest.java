package network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import api.CheckinApi;

import app.state.MatchResult;
import app.state.MicError;

import ht.spotlig.lightsdk.ultrasonic.model.ScanResult;
import ht.spotlig.lightsdk.ultrasonic.model.UltrasonicBeacon;
import ht.spotlig.rcheck.api.model.CheckinDenied;
import ht.spotlig.rcheck.api.model.CheckinSuccess;
import ht.spotlig.rcheck.api.model.CheckinSuccessViewPoints;
import ht.spotlig.rcheck.api.model.ValidationError;
import ht.spotlig.rcheck.lib.api.internal.impl.network.api.ApiServiceFactory;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.appserver.AppServer;
import stubs.ultrasonic.UltrasonicDecoderStandIn;
import ultrasonic.BeaconListener;
import start.StartProgramTest;

/**
 * An ultrasonic check-in: the light SDK records the store speaker's signal (the decoder's stand-in
 * hears store 2's beacon), and the detected beacon's signed fields are posted as an ultrasonic
 * check-in, which the server answers with the store's points. A scan for a given store's beacon
 * that hears nothing is uploaded as diagnostics.
 */
@RunWith(RobolectricTestRunner.class)
public class UltrasonicCheckinTest {

  private final AppServer server = AppServer.start();

  @After
  public void stop() {
    server.stop();
    System.clearProperty(UltrasonicDecoderStandIn.SPEAKER_PROPERTY);
  }

  @Test
  public void aHeardStoreSignalChecksInThere() throws Exception {
    ApiGraph graph = new ApiGraph();
    graph.login("test");
    shadowOf(graph.app.getPackageManager()).setSystemFeature("android.hardware.microphone", true);
    shadowOf(graph.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    System.setProperty(UltrasonicDecoderStandIn.SPEAKER_PROPERTY, "2;7;us-2;pepper;global");

    AtomicReference<ScanResult> scan = new AtomicReference<>();
    assertEquals(UltrasonicBeacon.RecordStatus.NONE, graph.lightSdk.getWrapper().scanForLocation(
        graph.app, "pf-1", null, new BeaconListener() {
          @Override public void onResult(ScanResult result) { scan.set(result); }
          @Override public void onStatus(MicError error) { }
          @Override public void onProgress(float progress) { }
        }));
    ScanResult heard = StartProgramTest.await(scan::get);
    assertEquals(MatchResult.FOUND, heard.getVersion());

    long before = server.points();
    AtomicReference<Object> outcome = new AtomicReference<>();
    CheckinApi service = ApiServiceFactory.newInstance(graph.logger, graph.api, graph.location, graph.receiver);
    service.checkinUltrasonicBeacon(heard.getDetectedBeacon(), "key", new CheckinApi.CheckinCallback() {
      @Override public void onSuccess(long id, CheckinSuccess checkinSuccess) { outcome.set(checkinSuccess); }
      @Override public void onDenied(long id, CheckinDenied checkinDenied) { outcome.set(checkinDenied); }
      @Override public void onFailure(long id, String message, Throwable t) { outcome.set(t); }
      @Override public void onValidationError(long id, ValidationError response) { outcome.set(response); }
    });
    CheckinSuccess success = (CheckinSuccess) StartProgramTest.await(outcome::get);
    assertEquals(20, ((CheckinSuccessViewPoints) success.getViews().get(0)).getPoints());
    assertEquals(before + 20, server.points());
  }

  @Test
  public void aStoreScanThatHearsNothingUploadsItsDiagnostics() throws Exception {
    ApiGraph graph = new ApiGraph();
    graph.login("test");
    shadowOf(graph.app.getPackageManager()).setSystemFeature("android.hardware.microphone", true);
    shadowOf(graph.app).grantPermissions(Manifest.permission.RECORD_AUDIO);

    AtomicReference<ScanResult> scan = new AtomicReference<>();
    UltrasonicBeacon target = UltrasonicBeacon.BeaconFactory.createBeaconToday(
        "us-2", "7", UltrasonicBeacon.BeaconVersion.VERSION_5);
    graph.lightSdk.getWrapper().scanForBeacon(graph.app, "pf-1", null, target, new BeaconListener() {
      @Override public void onResult(ScanResult result) { scan.set(result); }
      @Override public void onStatus(MicError error) { }
      @Override public void onProgress(float progress) { }
    });
    ScanResult silence = StartProgramTest.await(scan::get);
    assertEquals(MatchResult.NOTFOUND, silence.getVersion());

    ApiServiceFactory.newInstance(graph.logger, graph.api, graph.location, graph.receiver).checkinScan(silence);
    assertEquals(1, StartProgramTest.await(() -> server.diagnostics().isEmpty() ? null : server.diagnostics()).size());
  }
}
