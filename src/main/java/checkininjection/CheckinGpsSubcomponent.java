package checkininjection;

import dagger.android.AndroidInjector;
import app.checkin3.ScanBeaconDialog;

/**
 * Injection scope of one ScanBeaconDialog; the graph builds it through its Builder.
 */
public interface CheckinGpsSubcomponent extends AndroidInjector<ScanBeaconDialog> {

    interface Builder extends AndroidInjector.Factory<ScanBeaconDialog> {
    }
}
