/*
 * Generic base, over a presenter type T, a view type V and a parcelable parameter type P, that
 * gives MvpActivity subclasses the same flow as BaseActivity. While started, it waits for the
 * verification state to become VERIFIED and then starts push registration for a logged-in user. A
 * blacklisted or tampered device makes that step throw an AssertionError. Fields are set through
 * FragmentInjector. appVerification and missionProcessor must be set before onStart, which
 * dereferences them. The subscription is disposed in onStop.
 */
package app.mvp.base;

import android.os.Parcelable;
import android.view.MenuItem;

import ht.spotlig.lib.mvp.presenter.Presenter;
import ht.spotlig.rakutenchk.fcm.FcmRegistrationService;
import ht.spotlig.rcheck.lib.base.internal.manager.AppVerificationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;
import ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission.MissionTriggerResponseProcessor;

import app.deeplink.AppUtils;
import app.deeplink.DeviceCheck;

import mvp.MvpView;

import events.Loggable;
import events.Tracker;

import io.reactivex.disposables.Disposable;

import mvp2.MvpActivity;

import security.SecurityCheck;

public abstract class BaseFragment<T extends Presenter<V, P>, V extends MvpView, P extends Parcelable>
        extends MvpActivity<T, V, P> {

    protected Loggable tracker;

    protected Tracker eventTracker;

    protected MissionTriggerResponseProcessor missionProcessor;

    protected AppVerificationModule appVerification;

    protected RPrefsModule prefs;

    protected AppUtils settings;

    protected UserInfoModule userInfo;

    private Disposable verificationSubscription = null;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up/home item finishes and consumes the event; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // If the app is already verified when started, nothing is subscribed and no registration
        // is started from here.
        if (!appVerification.isVerified()) {
            // Only VERIFIED states pass the filter, so onVerified never sees another state. The
            // Disposable is kept for onStop.
            verificationSubscription = AppVerificationModule.getState()
                    .filter(state -> isVerified(state))
                    .subscribe(this::onVerified);
        }
        // This runs on every start, regardless of verification.
        missionProcessor.hookLifecycleOwner(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check covers starts where subscribing was skipped.
        if (verificationSubscription != null && !verificationSubscription.isDisposed()) {
            verificationSubscription.dispose();
        }
    }

    private void onVerified(AppVerificationModule.VerificationState state) throws Exception {
        checkAndRegisterPush(true);
    }

    private static boolean isVerified(AppVerificationModule.VerificationState state) throws Exception {
        return state == AppVerificationModule.VerificationState.VERIFIED;
    }

    private void checkAndRegisterPush(boolean verified) {
        // A verification that arrives while the activity is finishing is ignored.
        if (isFinishing()) {
            return;
        }
        // A failed device check throws AssertionError before any registration is tried.
        if (DeviceCheck.isBlacklisted() || SecurityCheck.isTampered()) {
            throw new AssertionError("[Black]");
        }
        registerPushIfNeeded(verified);
    }

    private void registerPushIfNeeded(boolean verified) {
        // The only caller passes true, so the login check is the real condition.
        if (verified && userInfo.isLoggedIn()) {
            FcmRegistrationService.startRegister(getApplicationContext());
        }
    }
}
