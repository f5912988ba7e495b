/*
 * Sets the userInfoModule field of a CheckinFailureDialog directly from outside that class.
 */
package app.checkin3;

import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;

/**
 * The type User info module injector.
 */
public final class UserInfoModuleInjector {
    public static void injectUserInfoModule(CheckinFailureDialog checkinAlertFragment, UserInfoModule userInfoModule) {
        checkinAlertFragment.userInfoModule = userInfoModule;
    }
}
