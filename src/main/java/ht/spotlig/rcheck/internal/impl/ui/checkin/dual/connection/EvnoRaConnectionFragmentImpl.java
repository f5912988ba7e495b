/*
 * Drives a connection screen for a check-in. Each onStart asks the presenter to connect, unless a
 * failure dialog is showing, and starts looping view effects. onStop disconnects and undoes what
 * onStart added. A success swaps the visuals, then queues result items into ActivityProvider. Each
 * failure callback shows a dialog that cannot be cancelled, whose buttons retry, open settings,
 * open a web window or finish the activity. The presenter is built from parameters read out of the
 * saved bundle, and missing parameters finish the activity.
 */
package ht.spotlig.rcheck.internal.impl.ui.checkin.dual.connection;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.d.a.a.b_2;
import com.d.a.a.c_2;

import ht.spotlig.lib.mvp.presenter.Presenter;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.CheckinSuccess;
import ht.spotlig.rcheck.api.model.CheckinSuccessView;
import ht.spotlig.rcheck.api.model.CheckinSuccessViewMessage;
import ht.spotlig.rcheck.api.model.CheckinSuccessViewMissions;
import ht.spotlig.rcheck.api.model.CheckinSuccessViewPartner;
import ht.spotlig.rcheck.api.model.CheckinSuccessViewPoints;
import ht.spotlig.rcheck.api.model.Store;
import ht.spotlig.rcheck.api.model.StoreDetail;
import ht.spotlig.rcheck.cache.SojourningStoreStorage;
import ht.spotlig.rcheck.checkin.CheckinItem;
import ht.spotlig.rcheck.checkin.ShowPointsDialog;
import ht.spotlig.rcheck.checkin.items.MessageItem;
import ht.spotlig.rcheck.checkin.items.MissionsItem;
import ht.spotlig.rcheck.checkin.items.PartnerItem;
import ht.spotlig.rcheck.checkin.items.PointsItem;
import ht.spotlig.rcheck.checkin.items.SuccessItem;
import ht.spotlig.rcheck.checkin.dual.EvnoRaContract;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.base.PresenterFragment;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.internal.impl.ui.checkin.dual.content.EvnoRaContent;
import ht.spotlig.rcheck.internal.impl.ui.checkin.dual.ivdn.tos.IvdnTosActImpl;
import ht.spotlig.rcheck.internal.mvp.contract.PresenterOwner;
import ht.spotlig.rcheck.internal.mvp.presenter.EvnoRaPresenter;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.modules.ActivityProvider;
import ht.spotlig.rcheck.web.WebWindow;

import java.util.ArrayList;
import java.util.List;

public abstract class EvnoRaConnectionFragmentImpl extends PresenterFragment implements EvnoRaContract, ComponentProvider, PresenterOwner {
    /**
     * Copied from the presenter's check-in state in applyInitialState and read by
     * startRoadAnimations to decide whether the foreground chain and the road lines are added;
     * false until a view has been created with a presenter.
     */
    private boolean waveEnabled = false;
    /**
     * Receives onConnectionCreated only if setListener ran before onCreate; onStop and onDetach
     * set it back to null, so a later onCreate needs a fresh setListener.
     */
    private EvnoRaContract.EvnoRaListener listener = null;
    /**
     * Holds every object returned by the chains in startRoadAnimations; onStop calls c on each
     * entry and empties the list so the next onStart starts from none.
     */
    private List<c_2> animators = new ArrayList<>();
    /**
     * ImageViews that startRoadAnimations adds to mLayout, four per onStart when waveEnabled;
     * onStop removes them from the layout, and a success only hides them.
     */
    private final List<View> roadLines = new ArrayList<>();
    /**
     * The failure dialog currently shown, if any; onStart reads it to hold back a connect, each
     * button handler sets it to null, and onDestroyView dismisses it.
     */
    private AlertDialog dialog = null;

    @BindView(R.id.connection_layout)
    FrameLayout mLayout;
    @BindView(R.id.tv_dual_checkin_connection_title)
    TextView mTvTitle;
    @BindView(R.id.iv_dual_checkin_connection_background)
    ImageView mIvBackground;
    @BindView(R.id.iv_dual_checkin_connection_foreground)
    ImageView mIvForeground;
    @BindView(R.id.iv_dual_checkin_connection_mask)
    ImageView mIvMask;
    @BindView(R.id.iv_dual_checkin_connection_wave)
    ImageView mIvWave;
    @BindView(R.id.iv_dual_checkin_connection_done)
    ImageView mIvDone;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; stays null if no
     * view was ever created.
     */
    Unbinder unbinder;

    @Override
    protected Presenter createPresenter(Parcelable parcelable) {
        // The parcelable comes from readParameters, so it is either null or an
        // EvnoRaPresenter.Parameters; a null builds no presenter.
        return buildPresenter((EvnoRaPresenter.Parameters) parcelable);
    }

    @Override
    protected Parcelable readParameters(Bundle bundle) {
        return getParameters(bundle);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Analytics.track(Analytics.Screen.BLE_CHECKIN,
                Analytics.EventCategory.UI, Analytics.Action.SHOW, "Connection");

        // Fires once per onCreate, after analytics, and only for a listener already set.
        if (listener != null) {
            listener.onConnectionCreated(this);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dual_checkin_connection_frg, container, false);
        // Binding must come first because applyInitialState writes to the bound views.
        unbinder = ButterKnife.bind(this, view);
        applyInitialState();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A connect is skipped while a failure dialog is visible, so returning to the screen does
        // not start a second attempt behind it; the dialog's buttons decide whether to reconnect.
        if (getPresenterInstance() != null && !(dialog != null && dialog.isShowing())) {
            ((ht.spotlig.rcheck.internal.mvp.presenter.BasePresenter) getPresenterInstance())
                    .connect(getActivity());
        }

        // Runs on every onStart, even without a presenter; it relies on onStop having emptied
        // animators and roadLines, or road lines would pile up across stop and start.
        startRoadAnimations();
    }

    @Override
    public void onStop() {
        ht.spotlig.rcheck.internal.mvp.presenter.BasePresenter presenter =
                (ht.spotlig.rcheck.internal.mvp.presenter.BasePresenter) getPresenterInstance();
        if (presenter != null) {
            presenter.disconnect();
        }
        // Pairs with startRoadAnimations in onStart.
        for (c_2 animator : animators) {
            animator.c();
        }
        animators.clear();
        for (View lineView : roadLines) {
            // The lines were added in startRoadAnimations, so removing them here keeps mLayout to
            // at most the four added per start.
            mLayout.removeView(lineView);
        }
        roadLines.clear();
        listener = null;
        super.onStop();
    }

    @Override
    public void onDetach() {
        ht.spotlig.rcheck.internal.mvp.presenter.BasePresenter presenter =
                (ht.spotlig.rcheck.internal.mvp.presenter.BasePresenter) getPresenterInstance();
        if (presenter != null) {
            // Only the detach path resets the check-in; onStop merely disconnects.
            presenter.resetCheckin();
        }
        listener = null;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Any failure dialog still up goes with the view, since its handlers use getActivity and
        // the presenter.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (unbinder != null) {
            // Null when onCreateView never ran, so unbind is skipped.
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public AppComponent getComponent() {
        // Requires the host activity to implement ComponentProvider; any other activity makes this
        // cast throw ClassCastException.
        return ((ComponentProvider) getActivity()).getComponent();
    }

    /**
     * Builds a {@link ht.spotlig.rcheck.internal.mvp.presenter.BasePresenter} from the given parameters.
     * Finishes the activity when there are no parameters.
     *
     * @param parameters presenter parameters
     * @return instance of {@link ht.spotlig.rcheck.internal.mvp.presenter.BasePresenter}, or null if parameters were null
     */
    protected ht.spotlig.rcheck.internal.mvp.presenter.BasePresenter buildPresenter(EvnoRaPresenter.Parameters parameters) {
        // Parameters are null when the saved bundle was null, as getParameters shows; the activity
        // then finishes and callers see a null presenter, which onStart, onStop, onDetach and
        // applyInitialState check for.
        if (parameters == null) {
            getActivity().finish();
            return null;
        }
        return getComponent().getPresenterFactory().create(parameters);
    }

    /**
     * Parse bundle and reads parameters from it.
     *
     * @param savedInstanceState saved instance state bundle
     * @return parameters, read from bundle or null if savedInstanceState was null.
     * @see EvnoRaPresenter.Parameters
     */
    protected EvnoRaPresenter.Parameters getParameters(Bundle savedInstanceState) {
        // A non-null bundle is handed to AppUtils.readParcelable with the Parameters class and the
        // result is cast; a null bundle yields null, which buildPresenter turns into finishing the
        // activity.
        return savedInstanceState != null
                ? (EvnoRaPresenter.Parameters) AppUtils.readParcelable(savedInstanceState, EvnoRaPresenter.Parameters.class)
                : null;
    }

    @Override
    public void setListener(EvnoRaContract.EvnoRaListener listener) {
        this.listener = listener;
    }

    @Override
    public EvnoRaPresenter getPresenter() {
        return (EvnoRaPresenter) getPresenterInstance();
    }

    /**
     * Shows the done icon and the connected title, calls c on each animators entry and hides the
     * road lines. It then runs one chain over six views with 350L and a callback whose a() does
     * the rest. The animators list is not emptied here; onStop still clears it.
     */
    @Override
    public void onConnectionSuccess(final CheckinSuccess checkinSuccess) {
        Analytics.track(Analytics.Screen.BLE_CHECKIN,
                Analytics.EventCategory.UI, Analytics.Action.SHOW, "ConnectionSuccess");

        mIvDone.setVisibility(View.VISIBLE);
        mTvTitle.setText(getString(R.string.dual_checkin_connected));

        for(c_2 animator : this.animators) {
            animator.c();
        }

        for(View lineView : roadLines) {
            lineView.setVisibility(View.GONE);
        }

        // Background, foreground, mask and wave are paired with FADE_OUT; the done icon and title
        // are paired with FADE_IN.
        c_2.a(mIvBackground).g(ConnectionAnimations.FADE_OUT)
                .a(mIvForeground).g(ConnectionAnimations.FADE_OUT)
                .a(mIvMask).g(ConnectionAnimations.FADE_OUT)
                .a(mIvWave).g(ConnectionAnimations.FADE_OUT)
                .a(mIvDone).g(ConnectionAnimations.FADE_IN)
                .a(mTvTitle).g(ConnectionAnimations.FADE_IN)
                .a(350L)
                .a(new b_2.b_3() {
                    @Override
                    public void a() {
                        // Nothing is hidden or queued once the fragment has lost its activity or
                        // its view, or the activity is finishing.
                        if (getActivity() != null && !getActivity().isFinishing() && getView() != null) {
                            mIvBackground.setVisibility(View.GONE);
                            mIvForeground.setVisibility(View.GONE);
                            mIvMask.setVisibility(View.GONE);
                            mIvWave.setVisibility(View.GONE);

                            // Any null link in success, detail or store gives a null store name,
                            // which then goes into the points holder unchanged.
                            StoreDetail storeDetail = checkinSuccess.getStoreDetail();
                            Store store = storeDetail != null ? storeDetail.getStore() : null;
                            final String storeName = store != null ? store.getName() : null;

                            // Only VEHICLE successes turn their views into queued items; every
                            // other type instead invalidates SojourningStoreStorage.
                            if (checkinSuccess.getType() == CheckinSuccess.Type.VEHICLE) {
                                for (CheckinSuccessView checkinSuccessView : checkinSuccess.getViews()) {
                                    CheckinItem item = null;

                                    // View types outside these four cases leave item null, and the
                                    // check below skips them.
                                    switch (checkinSuccessView.getViewType()) {
                                        case POINTS:
                                            CheckinSuccessViewPoints pointsView = (CheckinSuccessViewPoints) checkinSuccessView;
                                            // Resolving the colour against getActivity relies on
                                            // the non-null check above.
                                            final ShowPointsDialog.ShowPointsHolder holder = new ShowPointsDialog.ShowPointsHolder(storeName, pointsView.getPoints(), ContextCompat.getColor(getActivity(), R.color.primary_dark_color));
                                            holder.closeButtonText = getString(R.string.generic_dlg_btn_ok);
                                            item = new PointsItem(holder);
                                            break;
                                        case PARTNER:
                                            CheckinSuccessViewPartner partnerView = (CheckinSuccessViewPartner) checkinSuccessView;
                                            item = new PartnerItem(partnerView.getPartner());
                                            break;
                                        case MISSIONS:
                                            CheckinSuccessViewMissions missionView = (CheckinSuccessViewMissions) checkinSuccessView;
                                            item = new MissionsItem(missionView.getMissions());
                                            break;
                                        case MESSAGE:
                                            CheckinSuccessViewMessage messageView = (CheckinSuccessViewMessage) checkinSuccessView;
                                            item = new MessageItem(messageView.getMessage());
                                            break;
                                    }

                                    if (item == null) continue;

                                    // Each item picks its own queue level, HIGH or MID.
                                    if (item.isHighPriority()) {
                                        ActivityProvider.getInstance().enqueue(item, ActivityProvider.Priority.Level.HIGH);
                                    } else {
                                        ActivityProvider.getInstance().enqueue(item, ActivityProvider.Priority.Level.MID);
                                    }
                                }
                            } else {
                                SojourningStoreStorage.getInstance().invalidate();
                            }

                            // A SuccessItem is enqueued at HIGH for every type, after any items
                            // built from the views.
                            ActivityProvider.getInstance().enqueue(new SuccessItem(), ActivityProvider.Priority.Level.HIGH);
                        }
                    }
                })
                .d();
    }

    /**
     * A failed connect offers two choices. Decline records ConnectionDrop and finishes the
     * activity; accept dismisses and calls connect again on the presenter. Nothing is shown once
     * the activity is finishing.
     */
    @Override
    public void onConnectFailed() {
        if (!getActivity().isFinishing()) {
            dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.dual_checkin_connect_fail_dialog_title)
                    .setMessage(R.string.dual_checkin_connect_fail_dialog_message)
                    .setNegativeButton(R.string.dual_checkin_connect_fail_btn_dialog_decline, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing the field before dismissing lets the next onStart connect
                            // again.
                            EvnoRaConnectionFragmentImpl.this.dialog = null;
                            Analytics.track(Analytics.Screen.BLE_CHECKIN,
                                    Analytics.EventCategory.UI, Analytics.Action.TAP, "ConnectionDrop");
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    })
                    .setPositiveButton(R.string.dual_checkin_connect_fail_btn_dialog_accept, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EvnoRaConnectionFragmentImpl.this.dialog = null;
                            dialog.dismiss();
                            ((ht.spotlig.rcheck.internal.mvp.presenter.BasePresenter) getPresenterInstance()).connect(getActivity());
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Only an accepted result sets IvdnTosActImpl's present-on-start flag and result code 2; the
     * activity finishes in both cases unless it is already finishing.
     */
    @Override
    public void onTosResult(boolean accepted) {
        if (!getActivity().isFinishing()) {
            if (accepted) {
                IvdnTosActImpl.setPresentOnStart(true);
                getActivity().setResult(2);
            }
            getActivity().finish();
        }
    }

    /**
     * Unlike the other two failure handlers, this one does not check isFinishing. Decline opens
     * WebWindow with its default intent and then finishes; accept records ConnectionDrop and
     * finishes.
     */
    @Override
    public void onServerConnectFailed() {
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dual_checkin_connect_fail_server_dialog_title)
                .setMessage(R.string.dual_checkin_connect_fail_server_dialog_message)
                .setNegativeButton(R.string.dual_checkin_connect_fail_server_dialog_btn_decline, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EvnoRaConnectionFragmentImpl.this.dialog = null;
                        WebWindow.openFromIntent(getActivity(), WebWindow.createDefaultIntent(getActivity()));
                        dialog.dismiss();
                        getActivity().finish();
                    }
                })
                .setPositiveButton(R.string.dual_checkin_connect_fail_server_dialog_btn_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EvnoRaConnectionFragmentImpl.this.dialog = null;
                        Analytics.track(Analytics.Screen.BLE_CHECKIN,
                                Analytics.EventCategory.UI, Analytics.Action.TAP, "ConnectionDrop");
                        dialog.dismiss();
                        getActivity().finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Decline just finishes the activity. Accept records ConnectionDrop and asks the presenter to
     * open settings, leaving the activity running, so the next onStart can connect again.
     */
    @Override
    public void onSettingsConnectFailed() {
        if (!getActivity().isFinishing()) {
            dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.dual_checkin_connect_fail_settings_dialog_title)
                    .setMessage(R.string.dual_checkin_connect_fail_settings_dialog_message)
                    .setNegativeButton(R.string.dual_checkin_connect_fail_settings_dialog_btn_decline, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EvnoRaConnectionFragmentImpl.this.dialog = null;
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    })
                    .setPositiveButton(R.string.dual_checkin_connect_fail_settings_dialog_btn_accept, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EvnoRaConnectionFragmentImpl.this.dialog = null;
                            Analytics.track(Analytics.Screen.BLE_CHECKIN,
                                    Analytics.EventCategory.UI, Analytics.Action.TAP, "ConnectionDrop");
                            dialog.dismiss();
                            ((ht.spotlig.rcheck.internal.mvp.presenter.BasePresenter) getPresenterInstance()).openSettings();
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Resets every image's visibility because a view created after a success must not keep its
     * faded state; it returns early without a presenter, leaving the layout's own defaults and
     * waveEnabled unchanged.
     */
    private void applyInitialState() {
        ht.spotlig.rcheck.internal.mvp.presenter.BasePresenter presenter =
                (ht.spotlig.rcheck.internal.mvp.presenter.BasePresenter) getPresenterInstance();
        if (presenter == null) {
            return;
        }
        EvnoRaContent checkinState = presenter.getCheckinState();

        // Set here in onCreateView so that startRoadAnimations in the later onStart sees it.
        waveEnabled = checkinState.waveEnabled;
        mIvBackground.setImageResource(checkinState.backgroundRes);
        mIvBackground.setVisibility(View.VISIBLE);

        // The same factor on both axes keeps the foreground's proportions.
        mIvForeground.setScaleX(checkinState.foregroundScale);
        mIvForeground.setScaleY(checkinState.foregroundScale);
        mIvForeground.setImageResource(checkinState.foregroundRes);
        mIvForeground.setVisibility(View.VISIBLE);

        mIvMask.setVisibility(View.VISIBLE);
        mIvWave.setVisibility(View.VISIBLE);
        mIvDone.setVisibility(View.GONE);
    }

    /**
     * The wave chain is added on every start; the foreground chain and four road lines are added
     * only when waveEnabled.
     */
    private void startRoadAnimations() {
        animators.add(c_2.a(mIvWave)
                .g(ConnectionAnimations.WAVE_PULSE)
                .a(2000L)
                .a(ValueAnimator.INFINITE)
                .b(ValueAnimator.RESTART)
                .d());

        if (waveEnabled) {
            animators.add(c_2.a(mIvForeground)
                    .a().b(ConnectionAnimations.FOREGROUND_PULSE)
                    .a(new LinearInterpolator())
                    .a(1500L)
                    .a(ValueAnimator.INFINITE)
                    .b(ValueAnimator.RESTART)
                    .d());

            for (int i = 0; i < 4; i++) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

                // The top margin drops by 30 dp per line, converted to pixels by density and
                // truncated: i = 0 to 3 gives 150, 120, 90, 60 dp, or 300, 240, 180, 120 px at
                // density 2.0.
                int verticalOffset = (int) ((150 - i * 30) * getResources().getDisplayMetrics().density);
                layoutParams.setMargins(0, verticalOffset, 0, 0);

                ImageView imageView = new ImageView(getActivity());
                imageView.setImageResource(R.drawable.ic_img_taxi_connecting_road_line);
                imageView.setLayoutParams(layoutParams);

                // New children are appended after the existing ones and so draw above them, which
                // the bringToFront calls below undo.
                mLayout.addView(imageView);

                animators.add(c_2.a(imageView)
                        .a().b(ConnectionAnimations.ROAD_LINE)
                        .a(new LinearInterpolator())
                        .a(2000L)
                        .a(ValueAnimator.INFINITE)
                        .b(ValueAnimator.RESTART)
                        .d());

                roadLines.add(imageView);
            }

            // Each bringToFront moves a view to the end of mLayout's children, so this order
            // leaves the done icon on top, then wave, mask and foreground, all above the road
            // lines.
            mIvForeground.bringToFront();
            mIvMask.bringToFront();
            mIvWave.bringToFront();
            mIvDone.bringToFront();
            mLayout.invalidate();
        }
    }
}
