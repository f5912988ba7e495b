/*
 * An activity that shows a terms screen and forwards the user's choice to an IvdnTosPresenter. The
 * base class asks getParameters for the launch data, which comes from the Intent through
 * parseParameters, and passes it to createPresenter; missing data finishes the screen. Both the
 * accept button and the static presentOnStart flag route to showTerms. The flag is shared by every
 * instance and is used up on the first onStart that sees it. Results from started activities
 * either pass result code 2 back to the caller or go to the base class, and the screen then
 * closes.
 */
package ht.spotlig.rcheck.internal.impl.ui.checkin.dual.ivdn.tos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.internal.base.BaseActivity;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.mvp.contract.IvdnTosView;
import ht.spotlig.rcheck.internal.mvp.presenter.IvdnTosPresenter;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.web.WebWindow;

/**
 * Showing the TOS of IVDN
 */
public abstract class IvdnTosActImpl extends BaseActivity implements ComponentProvider, IvdnTosView {
    @BindView(R.id.tv_ivdn_tos_link)
    TextView mTvLink;

    @BindView(R.id.btn_ivdn_accept_tos)
    Button mBtnAcceptTos;

    /**
     * Static, so it is shared by all instances. It is set through setPresentOnStart and cleared in
     * onStart after one use.
     */
    private static boolean presentOnStart = false;


    @Override
    protected BasePresenter createPresenter(Parcelable parameters) {
        // The cast holds because getParameters returns whatever parseParameters read, typed as
        // IvdnTosPresenter.Parameters.
        return createPresenter((IvdnTosPresenter.Parameters) parameters);
    }

    @Override
    protected Parcelable getParameters(Intent intent) {
        return parseParameters(intent);
    }

    public static void setPresentOnStart(boolean presentOnStart) {
        IvdnTosActImpl.presentOnStart = presentOnStart;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.track(Analytics.Screen.IVDN_TOS, Analytics.EventCategory.UI, Analytics.Action.SHOW);
        setContentView(R.layout.dual_checkin_tos_act);
        // Runs after setContentView because binding needs the inflated layout, or the bound fields
        // stay null.
        setupListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is cleared right after showTerms, so a later onStart, such as returning from
        // the web window, does not show the terms again.
        if (presentOnStart) {
            ((IvdnTosPresenter) getCurrentPresenter()).showTerms(this);
            setPresentOnStart(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the pair requestCode 2 and resultCode 2 passes result 2 back to the caller; for
        // example, (2, 0) goes to super instead.
        if (2 == requestCode && 2 == resultCode) {
            setResult(2);
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Reached for every result, so returning from any activity started for a result closes
        // this screen.
        finish();
    }

    @Override
    public void onBackPressed() {
        Analytics.track(Analytics.Screen.IVDN_TOS, Analytics.EventCategory.UI, Analytics.Action.TAP, "Denied");
        super.onBackPressed();
    }

    /**
     * Returns null after finish() when either the parameters or their payload is missing, so the
     * base class must accept a null presenter.
     */
    protected IvdnTosPresenter createPresenter(IvdnTosPresenter.Parameters parameters) {
        if (null == parameters || null == parameters.getPayload()) {
            finish();
            return null;
        }
        return getComponent().getPresenterFactory().createIvdnTosPresenter(parameters);
    }

    protected IvdnTosPresenter.Parameters parseParameters(Intent intent) {
        return (IvdnTosPresenter.Parameters) AppUtils.readFromIntent(this, intent, IvdnTosPresenter.Parameters.class);
    }



    private void setupListeners() {
        ButterKnife.bind(this);
        // The link only opens the terms page in a WebWindow; it does not call the presenter.
        mTvLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.track(Analytics.Screen.IVDN_TOS, Analytics.EventCategory.UI, Analytics.Action.TAP, "Terms");
                WebWindow.open(IvdnTosActImpl.this, WebWindow.tosPage(IvdnTosActImpl.this));
            }
        });
        mBtnAcceptTos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.track(Analytics.Screen.IVDN_TOS, Analytics.EventCategory.UI, Analytics.Action.TAP, "Accepted");
                ((IvdnTosPresenter) getCurrentPresenter()).showTerms(IvdnTosActImpl.this);
            }
        });
    }

    @Override
    public void onDismissed() {

    }
}
