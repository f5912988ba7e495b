/*
 * Terms-of-service screen where the user can open the terms in a web window or accept them through
 * the presenter, with analytics for showing, opening, accepting and backing out. A static pending
 * flag lets the next onStart run one acceptance, and a child activity's result is passed on before
 * the screen closes.
 */
package ht.spotlig.rcheck.feature.ivdn.internal.impl.ivdn.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import analytics.sdk.core.api.data.model.Action;
import analytics.sdk.core.api.data.model.Category;
import analytics.sdk.core.api.data.model.Screen;

import app.core.check.feature.ivdn.internal.di.IvdnTosInjector;
import app.core.check.feature.ivdn.internal.ui.view.IvdnTosView;
import app.core.check.lib.base.internal.ui.activity.PresenterActivity;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.feature.ivdn.internal.ivdn.presenter.IvdnTosPresenter;
import ht.spotlig.rcheck.lib.web.web.WebWindow;

public abstract class IvdnTosActImpl extends PresenterActivity<IvdnTosPresenter, IvdnTosView, IvdnTosPresenter.Parameters> implements IvdnTosView {
    /**
     * Static, so every instance shares it; it is set through setPendingAccept and cleared in
     * onStart after one accept call.
     */
    private static boolean sPendingAcceptTos = false;

    @Override
    protected void injectDependencies() {
        IvdnTosInjector.inject(this);
    }

    TextView mTvLink;
    Button mBtnAcceptTos;

    @Override
    public Screen getScreen() {
        return Screen.IVDN_TOS;
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        // Only request code 2 with result code 2 is copied into this activity's result; every
        // other case goes to the superclass, and both paths then finish the screen.
        if (2 == i && 2 == i2) {
            setResult(2);
        } else {
            super.onActivityResult(i, i2, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving by back is tracked as "Denied" before the default back handling runs.
        analytics.track(getScreen(), Category.UI, Action.TAP, "Denied");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        analytics.track(getScreen(), Category.UI, Action.SHOW);
        setContentView(R.layout.dual_checkin_tos_act);
        setUpViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing the flag right after accepting keeps the accept from repeating on later starts.
        if (sPendingAcceptTos) {
            getPresenter().acceptTos(this);
            setPendingAccept(false);
        }
    }

    @Override
    protected IvdnTosPresenter.Parameters parseParameters(Intent intent) {
        return (IvdnTosPresenter.Parameters) parameterParser.parse(this, intent, IvdnTosPresenter.Parameters.class);
    }

    public static void setPendingAccept(boolean z) {
        sPendingAcceptTos = z;
    }

    @Override
    public void onSkip() {
    }

    private void setUpViews() {
        // Must follow setContentView so the link and button exist to bind, or the listeners below
        // would be set on null fields.
        ButterKnife.bind(this);
        this.mTvLink.setOnClickListener(view -> {
            analytics.track(getScreen(), Category.UI, Action.TAP, "Terms");
            WebWindow.start(this, WebWindow.termsOfService(this));
        });
        this.mBtnAcceptTos.setOnClickListener(view -> {
            analytics.track(getScreen(), Category.UI, Action.TAP, "Accepted");
            getPresenter().acceptTos(this);
        });
    }

}
