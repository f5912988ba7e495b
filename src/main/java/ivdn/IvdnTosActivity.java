/*
 * Terms-acceptance screen. onCreate logs the view, inflates the binding and wires two buttons: the
 * terms link opens the rules in a WebWindow, and the accept button calls the presenter's
 * acceptTerms. Each tap is logged first. A static pendingAccept flag, set through
 * setPendingAccept, makes the next onStart of any instance accept at once and then clear the flag.
 * onActivityResult finishes the activity for every result, first setting result 2 when both codes
 * are 2.
 */
package ivdn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ht.spotlig.rcheck.feature.ivdn.internal.ivdn.presenter.IvdnTosPresenter;
import ht.spotlig.rcheck.lib.web.web.WebWindow;
import ht.spotlig.lib.permission.Permissions;

import app.binding.EvnoRaTosActBinding;

import app.presenters.PresenterLauncher;

import app.mvp.base.ParcelablePresenterFragment;

import app.contract.ViewContract;

import events.EventCategory;
import events.Screen;
import events.UserAction;

public abstract class IvdnTosActivity
        extends ParcelablePresenterFragment<IvdnTosPresenter, ViewContract, IvdnTosPresenter.Parameters>
        implements ViewContract {

    // when set, the terms are accepted as soon as the activity starts
    private static boolean pendingAccept;
    /**
     * This is assigned in onCreate; setupListeners reads it, so it must run after the inflate.
     */
    private EvnoRaTosActBinding binding;

    private void onTermsClick(View view) {
        tracker.logEvent(getScreen(), EventCategory.UI, UserAction.TAP, "Terms");
        WebWindow.launchFromIntent(this, WebWindow.createIvdnRulesIntent(this), null);
    }

    private void onAcceptClick(View view) {
        tracker.logEvent(getScreen(), EventCategory.UI, UserAction.TAP, "Accepted");
        getPresenter().acceptTerms(this);
    }

    /**
     * The flag is static, so setting it affects whichever instance starts next.
     */
    public static void setPendingAccept(boolean pending) {
        pendingAccept = pending;
    }

    private void setupListeners() {
        binding.tvIvdnTosLink.setOnClickListener(view -> onTermsClick(view));
        binding.btnIvdnAcceptTos.setOnClickListener(view -> onAcceptClick(view));
    }

    @Override
    protected void injectDependencies() {
        PresenterLauncher.launch(this);
    }

    @Override
    protected IvdnTosPresenter.Parameters parseParams(Intent intent) {
        // Reads the launch parameters out of the intent as IvdnTosPresenter.Parameters, through
        // settings.
        return settings.readParcelableExtra(this, intent, IvdnTosPresenter.Parameters.class);
    }

    @Override
    public Screen getScreen() {
        return Screen.IVDN_TOS;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For example, request 2 with result 2 passes result 2 up, while request 2 with result 0
        // goes to super; both then finish.
        if (2 == requestCode && 2 == resultCode) {
            setResult(2);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // This runs for every result, so returning from any launched activity closes this screen.
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back press is logged before the superclass handles it.
        tracker.logEvent(getScreen(), EventCategory.UI, UserAction.TAP, Permissions.BACK_LABEL);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        tracker.logView(getScreen(), EventCategory.UI, UserAction.SHOW);
        setContentView((binding = EvnoRaTosActBinding.inflate(getLayoutInflater())).getRoot());
        setupListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing the flag right after acceptTerms makes a pending accept fire only once.
        if (pendingAccept) {
            getPresenter().acceptTerms(this);
            setPendingAccept(false);
        }
    }

    @Override
    public void onRefresh() {}
}
