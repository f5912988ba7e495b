package ht.spotlig.rcheck.internal.mvp.contract;

/**
 * A host of the older sub-screens, told when one comes to the front.
 */
public interface ActivityCallback {
    void onSubScreenResumed(boolean checkinVisible);
}
