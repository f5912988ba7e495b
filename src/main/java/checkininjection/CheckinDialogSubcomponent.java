package checkininjection;

import dagger.android.AndroidInjector;
import app.checkin3.MissionsClearedDialog;

/**
 * Injection scope of one MissionsClearedDialog; the graph builds it through its Builder.
 */
public interface CheckinDialogSubcomponent extends AndroidInjector<MissionsClearedDialog> {

    interface Builder extends AndroidInjector.Factory<MissionsClearedDialog> {
    }
}
