package checkin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.checkin.ui.FakeBeaconDetector;

import ht.spotlig.lightsdk.ultrasonic.model.ScanResult;
import ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.service.FakeBeacon;

import io.reactivex.disposables.Disposable;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A detector's scan as its observers see it: an observer that subscribes again from its result or
 * its failure starts a new scan, which runs to its own end.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconDetectorTest {

  private final FakeBeaconDetector detector = new FakeBeaconDetector();
  private final List<Object> ends = new ArrayList<>();

  @Test
  public void subscribingAgainFromTheResultScansAgain() throws Exception {
    detector.setTarget(new FakeBeacon(1), 7);
    assertEquals(2, twoScans().size());
  }

  @Test
  public void subscribingAgainFromTheFailureScansAgain() throws Exception {
    // With no target the fake scan ends as a timeout.
    assertEquals(TimeoutFailure.INSTANCE, twoScans().get(1));
  }

  /** What the scans ended with, the observer subscribing again at the first end. */
  private List<Object> twoScans() throws Exception {
    detector.subscribe(new DetectorObserver() {
      @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
      @Override public void onStarted(BeaconType type) { }
      @Override public void onProgress(BeaconType type, float progress) { }
      @Override public void onSubscribe(Disposable d) { }
      @Override public void onError(Throwable e) { }
      @Override public void onComplete() { }
      @Override public void onSuccess(BeaconType type, BeaconHolder<?> holder, ScanResult result) { ended(this, holder); }
      @Override public void onFailure(BeaconType type, CheckinFailure error) { ended(this, error); }
    });
    // A fake scan ends after about 3.2 s.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
    assertEquals(1, ends.size());
    // The first scan's clean-up runs in the background meanwhile.
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
    return ends;
  }

  private void ended(DetectorObserver observer, Object end) {
    ends.add(end);
    if (ends.size() == 1) {
      detector.subscribe(observer);
    }
  }
}
