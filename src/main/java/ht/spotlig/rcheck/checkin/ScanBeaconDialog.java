/*
 * Runs one check-in attempt as a dialog fragment. It scans for an ultrasonic beacon through the
 * SDK wrapper, or for a GPS position through GpsScanner when a GpsBeacon was passed, sends the
 * detection to CheckinManager, and turns the server's answer into actions posted to
 * ActivityProvider. In onStart it either waits for layout, moves the host activity's fabId button
 * into the visualizer and then runs RevealRunnable, which starts scanning, or starts scanning at
 * once when there is no such button. Scan callbacks pulse the visualizer and call
 * checkinWithUltrasonic or checkinWithGps; both wait for a session token before calling
 * CheckinManager, which answers through onCheckinSuccess, onCheckinDenied, onCheckinFailure or
 * onValidationError. Nearly every callback first checks isFinished, which reads the shared
 * dismissed flag and unbinder, so callbacks that arrive after dismissal or view teardown do
 * nothing.
 */
package ht.spotlig.rcheck.checkin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.support.v4.view.r;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.viewpagerindicator.CirclePageIndicator;

import ht.spotlig.lib.display.DisplayUtils;
import ht.spotlig.lib.event.EventBus;
import ht.spotlig.lightsdk.error.LightSdkException;
import ht.spotlig.lightsdk.ultrasonic.ScanListener;
import ht.spotlig.lightsdk.ultrasonic.model.DetectedUltrasonicBeacon;
import ht.spotlig.lightsdk.ultrasonic.model.MicStatus;
import ht.spotlig.lightsdk.ultrasonic.model.ScanResult;
import ht.spotlig.lightsdk.ultrasonic.model.UltrasonicBeacon;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.anim.SignalAnimator;
import ht.spotlig.rcheck.api.model.CheckinDenied;
import ht.spotlig.rcheck.api.model.CheckinDeniedView;
import ht.spotlig.rcheck.api.model.CheckinDeniedViewNotMatch;
import ht.spotlig.rcheck.api.model.CheckinDeniedViewOverhasty;
import ht.spotlig.rcheck.api.model.CheckinSuccess;
import ht.spotlig.rcheck.api.model.CheckinSuccessView;
import ht.spotlig.rcheck.api.model.CheckinSuccessViewBonusTicket;
import ht.spotlig.rcheck.api.model.CheckinSuccessViewMessage;
import ht.spotlig.rcheck.api.model.CheckinSuccessViewMissions;
import ht.spotlig.rcheck.api.model.CheckinSuccessViewPartner;
import ht.spotlig.rcheck.api.model.CheckinSuccessViewPoints;
import ht.spotlig.rcheck.api.model.GpsBeacon;
import ht.spotlig.rcheck.api.model.GpsBeaconInfo;
import ht.spotlig.rcheck.api.model.Store;
import ht.spotlig.rcheck.api.model.StoreDetail;
import ht.spotlig.rcheck.api.model.ValidationError;
import ht.spotlig.rcheck.checkin.action.BonusTicketAction;
import ht.spotlig.rcheck.checkin.action.CheckinFailureAction;
import ht.spotlig.rcheck.checkin.action.CheckinRequirementAction;
import ht.spotlig.rcheck.checkin.action.MessageAction;
import ht.spotlig.rcheck.checkin.action.MissionsAction;
import ht.spotlig.rcheck.checkin.action.NotMatchAction;
import ht.spotlig.rcheck.checkin.action.OverhastyAction;
import ht.spotlig.rcheck.checkin.action.PartnerAction;
import ht.spotlig.rcheck.checkin.action.PointsAction;
import ht.spotlig.rcheck.checkin.action.ReloadAction;
import ht.spotlig.rcheck.checkin.gps.GpsScanner;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.checkin.core.CheckinManager;
import ht.spotlig.rcheck.internal.device.DeviceState;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.internal.impl.network.NetworkErrors;
import ht.spotlig.rcheck.internal.ui.BaseDialogFragment;
import ht.spotlig.rcheck.modules.ActivityProvider;
import ht.spotlig.rcheck.modules.LightSdkModule;
import ht.spotlig.rcheck.modules.LocationHelper;
import ht.spotlig.rcheck.modules.NotificationSettings;
import ht.spotlig.rcheck.modules.Session;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.store.StoreDetAct;
import ht.spotlig.rcheck.util.RxUtils;
import ht.spotlig.rcheck.util.ScreenUtils;
import ht.spotlig.rcheck.widget.Toaster;

import io.codetail.animation.ViewAnimationUtils;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.MissingResourceException;

/**
 * Dialog showing scanner in action, performing a checkin and showing results.
 */
public class ScanBeaconDialog extends BaseDialogFragment implements ScanListener, BeaconScanner.Listener, CheckinManager.Callback, ComponentProvider {

    /**
     * Null before onCreateView and again after onDestroyView. isFinished treats null as finished,
     * so this field also tells whether the bound views below may be touched.
     */
    Unbinder unbinder = null;

    /**
     * These views are bound in onCreateView and are only valid while unbinder is non-null.
     */
    @BindView(R.id.tv_store_name)
    TextView mTvStoreName;
    @BindView(R.id.tv_hint)
    TextView mTvCheckinSpot;
    @BindView(R.id.frame_visualizer)
    View mFrameVisualizer;
    @BindView(R.id.tv_checkin_label)
    TextView mTvCheckinLabel;
    @BindView(R.id.iv_visualizer)
    ImageView mIvSignalVisualizer;
    @BindView(R.id.layout_reveal)
    View mRevealFrame;
    @BindView(R.id.dlg_root)
    ViewGroup mDlgRoot;
    @BindView(R.id.pager)
    ViewPager mViewPager;
    @BindView(R.id.cpi)
    CirclePageIndicator mCirclePageIndicator;

    /**
     * Read once in onCreate and passed unchanged to both ultrasonic start calls in startScanning.
     */
    private Location userLocation;
    /**
     * Set to true only as the last step of stopScanning. From then on stopScanning returns at once
     * and isFinished is true, so the scan is stopped at most once.
     */
    private boolean dismissed;
    /**
     * Assigned only in GPS mode by startScanning. stopScanning calls stop on it only when it has
     * been created.
     */
    private BeaconScanner scanner;
    /**
     * Created in onCreateView as a SignalDrawable. Scan progress drives its speed and check-in
     * state drives start, stop and full-circle mode.
     */
    private SignalAnimator signalDrawable;
    private int primaryColor;
    /**
     * Id of a view in the host activity that is animated into the visualizer. It defaults to 0
     * when absent from arguments or saved state, and when the activity has no such view the reveal
     * is skipped and scanning starts directly.
     */
    private int fabId;
    private Drawable checkinIcon;
    private Drawable networkIcon;
    /**
     * The beacon from the last FOUND or NOTMATCH result, kept so the retry button in
     * onCheckinFailure can send it again. It is cleared on success or denial, so an ultrasonic
     * retry after either of those sends nothing.
     */
    private DetectedUltrasonicBeacon detectedBeacon = null;
    /**
     * May be null. The getters near the end of the class then supply fallbacks.
     */
    private BeaconInfoHolder storeInfo;
    private UltrasonicBeacon ultrasonicBeacon;
    private String token;
    private GpsBeacon gpsBeacon;
    /**
     * Position from the last GPS fix. It is saved in instance state so a retry after recreation
     * reuses the same coordinates.
     */
    private double userLat;
    private double userLon;
    /**
     * The token subscription for the latest check-in request. Each subscribeForCheckin call
     * overwrites it, and onStop disposes it.
     */
    private Disposable scanSubscription = null;
    /**
     * Set by animateReveal to the button width times its final scale; RevealRunnable uses it as
     * the starting radius. For example, a 56 px button scaled by 2.5 gives 140.
     */
    private float revealRadius = 0;

    @Override
    protected int getThemeResId() {
        return R.style.Theme_Rcheck_Scan;
    }

    /**
     * The beacons are put into the bundle only when non-null, so onCreate reads null for a missing
     * one. Whether gpsBeacon is null then selects GPS or ultrasonic mode for the whole dialog.
     */
    public static ScanBeaconDialog newInstance(String authToken, BeaconInfoHolder info, UltrasonicBeacon beacon, GpsBeacon gpsBeacon, int fabId) {
        Bundle args = new Bundle();
        args.putString("token", authToken);
        args.putParcelable("store", info);
        if (beacon != null) {
            args.putParcelable("ultrasonicBeacon", beacon);
        }
        if (gpsBeacon != null) {
            args.putParcelable("gpsBeacon", gpsBeacon);
        }
        args.putInt("fabId", fabId);
        final ScanBeaconDialog dialog = new ScanBeaconDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Looks for the factory first on the host activity, then on its application, and throws when
     * neither provides one. It needs the fragment to be attached, because getActivity() is
     * dereferenced.
     */
    @Override
    public AppComponent getFactory() {
        if (getActivity() instanceof ComponentProvider) {
            return ((ComponentProvider) getActivity()).getFactory();
        } else if (getActivity().getApplication() instanceof ComponentProvider) {
            return ((ComponentProvider) getActivity().getApplication()).getFactory();
        }
        throw new RuntimeException("No factory");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the saved state is used instead of the arguments. It also carries
        // userLat and userLon, which the arguments never contain.
        if (savedInstanceState != null) {
            storeInfo = savedInstanceState.getParcelable("store");
            ultrasonicBeacon = savedInstanceState.getParcelable("ultrasonicBeacon");
            this.gpsBeacon = savedInstanceState.getParcelable("gpsBeacon");
            userLat = savedInstanceState.getDouble("userLat");
            userLon = savedInstanceState.getDouble("userLon");
            token = savedInstanceState.getString("token");
            fabId = savedInstanceState.getInt("fabId", 0);
        } else {
            Bundle args = getArguments();

            if (args != null) {
                storeInfo = args.getParcelable("store");
                token = args.getString("token");
                ultrasonicBeacon = args.getParcelable("ultrasonicBeacon");
                this.gpsBeacon = args.getParcelable("gpsBeacon");
                fabId = args.getInt("fabId", 0);
            }
        }

        // The location is read only here, so later changes in position are not seen by the
        // ultrasonic start calls.
        userLocation = LocationHelper.getInstance().getLastLocation();

        setCancelable(true);

        // pulseSignal fades from the check-in icon to the network icon once a detection is sent to
        // the server.
        checkinIcon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_fab_checkin);
        networkIcon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_network);

        Analytics.track(Analytics.EventCategory.CHECKIN, Analytics.Action.SHOW);
    }

    @Override
    public void onStart() {
        super.onStart();

        // This returns true only when the host activity has the fabId view. The root then stays
        // invisible until RevealRunnable's animation starts, makes it visible and starts scanning.
        if (animateWhenLaidOut(false, new RevealRunnable())) { // start reveal
            mDlgRoot.setVisibility(View.INVISIBLE);
        } else {
            startScanning(); // start scanning immediately
        }
    }

    @Override
    public void onStop() {
        // Make sure this gets disposed.
        if (scanSubscription != null && !scanSubscription.isDisposed()) {
            scanSubscription.dispose();
            scanSubscription = null;
        }

        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only applies when the fragment is shown as a dialog, because getDialog() is used.
        if (getShowsDialog()) {
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // The dim-behind flag is set with a dim amount of zero, so the activity behind
                // keeps its full brightness.
                attributes.dimAmount = 0f;
                attributes.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(attributes);
                // Keeps the screen on while the dialog window is showing, which covers the whole
                // scan.
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                // Translucent system bars are used only on API 19 and later with a navigation bar,
                // and the root view then gets the inset computed by ScreenUtils.
                if (ScreenUtils.hasNavigationBar(getActivity().getResources()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    ScreenUtils.applyTranslucentInset(getActivity(), mDlgRoot);
                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops scanning before the base class handles the dismissal. Because stopScanning is
        // guarded by dismissed, the earlier call from dismiss or dismissAllowingStateLoss and this
        // one together stop the scan only once.
        stopScanning();
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dlg_scan_beacon, container, false);
        // From here on unbinder is non-null, so isFinished can be false and the callbacks start
        // touching the bound views.
        unbinder = ButterKnife.bind(this, rootView);

        long hintTimestamp = getHintTimestamp();
        String spotHint = getSpotHint();
        String storeName = getStoreName();

        // In multi-window mode on API 24 and later the pager and its indicator are hidden.
        if (Build.VERSION.SDK_INT >= 24) {
            this.mViewPager.setVisibility(getActivity().isInMultiWindowMode() ? View.GONE : View.VISIBLE);
            this.mCirclePageIndicator.setVisibility(getActivity().isInMultiWindowMode() ?  View.GONE : View.VISIBLE);
        }

        primaryColor = getPrimaryColor(rootView.getContext());
        // SignalDrawable is used both as a SignalAnimator and, through the cast, as a Drawable for
        // the background.
        signalDrawable = new SignalDrawable(getActivity());
        mIvSignalVisualizer.setBackgroundDrawable((Drawable) signalDrawable);

        if (!TextUtils.isEmpty(storeName)) {
            mTvStoreName.setText(storeName);
            mTvStoreName.setVisibility(View.VISIBLE);
        } else {
            mTvStoreName.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(spotHint)) {
            mTvCheckinSpot.setVisibility(View.VISIBLE);
            mTvCheckinSpot.setText(spotHint);
        } else {
            mTvCheckinSpot.setVisibility(View.INVISIBLE);

            // A positive hint timestamp with no hint text is reported as a missing resource.
            // Without storeInfo the timestamp is 0, so nothing is reported.
            if (hintTimestamp > 0) {
                Analytics.trackError(new MissingResourceException("No hint for store", ScanBeaconDialog.class.getName(), String.valueOf(hintTimestamp)));
            }
        }

        // Below API 18 the reveal frame is drawn with a software layer.
        if (Build.VERSION.SDK_INT < 18) {
            mRevealFrame.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // GPS mode shows ScanPagerAdapter(false). Ultrasonic mode shows UltrasonicPagerAdapter,
        // whose flag is true when no target ultrasonic beacon was given.
        mViewPager.setAdapter(this.gpsBeacon != null ? new ScanPagerAdapter(false) : new UltrasonicPagerAdapter(this.ultrasonicBeacon == null));
        // Keeps up to four pages on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(4);
        mCirclePageIndicator.setViewPager(mViewPager);
        mCirclePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void a(int position) {
            }

            @Override
            public void b(int state) {
                Analytics.track(Analytics.EventCategory.CHECKIN, Analytics.Action.TAP, "CautionText", state, true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        return rootView;
    }

    /**
     * A speed of -1 becomes 0 in ultrasonic mode through updateSpeed, but is passed through as -1
     * in GPS mode. The pager is replaced by ScanPagerAdapter(true).
     */
    @Override
    public void onSignalError(BeaconScanner.BeaconEvent event) {
        if (isFinished()) {
            return;
        }

        updateSpeed(-1);

        mViewPager.setAdapter(new ScanPagerAdapter(true));
    }

    @Override
    public void onSignalLost() {
        if (isFinished()) {
            return;
        }

        // Replaces the pager with ScanPagerAdapter(false), the same adapter GPS mode starts with.
        mViewPager.setAdapter(new ScanPagerAdapter(false));
    }

    /**
     * A GPS fix counts as a detection. The device vibrates for 300 ms, the icon pulses, the texts
     * fade out and the position is sent for check-in.
     */
    @Override
    public void onGpsFix(double latitude, double longitude, float accuracy) {
        if (isFinished()) {
            return;
        }

        ((Vibrator) mDlgRoot.getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
        Analytics.track(Analytics.EventCategory.BEACON, Analytics.Action.DETECT, "GpsSuccess");
        pulseSignal(checkinIcon, networkIcon, 400L);
        fadeViews(false, 250L);
        signalDrawable.setFullCircle(true);
        mTvCheckinLabel.setText(R.string.network_requesting);

        // Kept for the retry button in onCheckinFailure and for onSaveInstanceState.
        userLat = latitude;
        userLon = longitude;

        if (gpsBeacon != null) {
            checkinWithGps(storeInfo, gpsBeacon, latitude, longitude);
        } else {
            // A fix without a GPS beacon has nothing to check in against, so the dialog just
            // closes.
            this.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onLocationUpdate(double latitude, double longitude, final float accuracy) {

    }

    /**
     * Progress is divided by 5 to give the visualizer speed. For example, progress 3 gives 0.6,
     * which updateSpeed turns into 0 in ultrasonic mode but keeps in GPS mode, and progress 10
     * gives 2.
     */
    @Override
    public void onScanProgress(int progress, boolean last, float accuracy, Location currentLocation, Location targetLocation) {
        if (isFinished()) {
            return;
        }

        updateSpeed(((float) progress) / 5f);
    }

    /**
     * Posts a failure action that carries the store and beacon when a GPS beacon is known;
     * otherwise it posts a generic one with the flag false. The ultrasonic path uses true in the
     * same place.
     */
    @Override
    public void onGpsFailure(Location lastLocation) {
        if (isFinished()) {
            return;
        }

        Analytics.track(Analytics.EventCategory.BEACON, Analytics.Action.DETECT, "GpsFail");
        if (gpsBeacon != null) {
            ActivityProvider.getInstance().post(new CheckinFailureAction(storeInfo, gpsBeacon, fabId), ActivityProvider.Request.Priority.HIGH);
        } else {
            ActivityProvider.getInstance().post(new CheckinFailureAction(fabId, false), ActivityProvider.Request.Priority.HIGH);
        }
        dismissAllowingStateLoss();
    }

    /**
     * In ultrasonic mode any speed below 1 stops the visualizer's motion, so it only moves from 1
     * upward. GPS mode passes every value through, negatives included.
     */
    @Override
    public void updateSpeed(float speed) {
        if (speed < 1f && gpsBeacon == null) {
            signalDrawable.setSpeed(0f);
        } else {
            signalDrawable.setSpeed(speed);
        }
    }

    @Override
    public void onMicError(MicStatus error) {
        if (isFinished()) {
            return;
        }

        // Only these two microphone states end the scan, both as DEAD. Any other status is ignored
        // here.
        switch (error) {
            case MIC_NOT_RESPONDING:
            case MIC_LOW_SIGNAL:
                onBeaconError(ScanFailure.DEAD);
                break;
        }
    }

    @Override
    public void onScanResult(ScanResult result) {
        if (isFinished()) {
            return;
        }

        // FOUND and NOTMATCH both go on to the server check-in; the answer arrives in
        // onCheckinSuccess or onCheckinDenied.
        switch (result.getStatus()) {
            case FOUND:
            case NOTMATCH:
                if (mDlgRoot != null) {
                    ((Vibrator) mDlgRoot.getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
                }

                Analytics.track(Analytics.EventCategory.BEACON, Analytics.Action.DETECT, "Success");
                pulseSignal(checkinIcon, networkIcon, 400L);
                fadeViews(false, 250L);
                signalDrawable.setFullCircle(true);
                mTvCheckinLabel.setText(R.string.network_requesting);

                // Stored before the request so a retry can send the same detection again.
                detectedBeacon = result.getDetectedBeacon();

                checkinWithUltrasonic(storeInfo, detectedBeacon);
                break;

            // A missing or unknown result posts a failure action, with the target beacon when one
            // was given, and closes the dialog.
            case NOTFOUND:
            case UNKNOWN:
                Analytics.track(Analytics.EventCategory.BEACON, Analytics.Action.DETECT, "Fail");
                if (ultrasonicBeacon != null) {
                    ActivityProvider.getInstance().post(new CheckinFailureAction(storeInfo, ultrasonicBeacon, fabId), ActivityProvider.Request.Priority.HIGH);
                } else {
                    ActivityProvider.getInstance().post(new CheckinFailureAction(fabId, true), ActivityProvider.Request.Priority.HIGH);
                }
                dismissAllowingStateLoss();
                break;
        }

        // The result is forwarded for every status, even after the dismissal above, because only
        // the entry check guards this call.
        getCheckinManager().onScanResult(result);
    }

    /**
     * Stops scanning only when not already finished. While a removal is under way isFinished is
     * true, so this is skipped, but onDismiss still calls stopScanning.
     */
    @Override
    public void dismiss() {
        if (!isFinished()) {
            stopScanning();
        }

        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (!isFinished()) {
            stopScanning();
        }

        super.dismissAllowingStateLoss();
    }

    /**
     * A stop is tracked only when the user cancels while the scan is still active.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if (!isFinished()) {
            Analytics.track(Analytics.EventCategory.CHECKIN, Analytics.Action.STOP);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys mirror the ones onCreate reads from saved state.
        outState.putParcelable("store", storeInfo);
        outState.putParcelable("ultrasonicBeacon", ultrasonicBeacon);
        outState.putParcelable("gpsBeacon", gpsBeacon);
        outState.putDouble("userLat", userLat);
        outState.putDouble("userLon", userLon);
        outState.putString("token", token);
        outState.putInt("fabId", fabId);
    }

    @Override
    public void onDestroyView() {
        // After unbinding, unbinder is null, so isFinished is true for any callback that arrives
        // later.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    /**
     * Picks one of four analytics types from the first-check-in flag and the mode. For example, a
     * first check-in in GPS mode tracks FIRST_GPS_CHECKIN, the flag is then cleared, and the next
     * GPS check-in tracks GPS_CHECKIN.
     */
    @Override
    public void onCheckinSuccess(long requestId, CheckinSuccess checkinSuccess) {
        if (isFinished()) {
            return;
        }

        detectedBeacon = null;

        StoreDetail detail = checkinSuccess.getDetail();
        Store store = detail != null ? detail.getStore() : null;

        final String storeId = store != null ? String.valueOf(store.getId()) : null;
        final String storeName = store != null ? store.getName() : null;

        Analytics.CheckinType type;

        if (NotificationSettings.isFirstCheckin()) {
            if (gpsBeacon != null) {
                type = Analytics.CheckinType.FIRST_GPS_CHECKIN;
            } else {
                type = Analytics.CheckinType.FIRST_ULTRASONIC_CHECKIN;
            }
        } else {
            if (gpsBeacon != null) {
                type = Analytics.CheckinType.GPS_CHECKIN;
            } else {
                type = Analytics.CheckinType.ULTRASONIC_CHECKIN;
            }
        }

        // The flag is cleared only after the type has been chosen; reversing the order would never
        // report a first check-in.
        if (NotificationSettings.isFirstCheckin()) {
            NotificationSettings.setFirstCheckin(false);
        }

        // Uses the richest tracking overload the returned store allows: name and id, id only, or
        // neither.
        if (storeName != null) {
            Analytics.trackCheckin(type, storeName, storeId);
        } else if (storeId != null) {
            Analytics.trackCheckin(type, storeId);
        } else {
            Analytics.trackCheckin(type);
        }

        // Push actions
        for (CheckinSuccessView view : checkinSuccess.getViews()) {
            // Each success view becomes one action. Urgent actions are posted with HIGH priority
            // and the rest with MID, and view types not listed here are skipped.
            CheckinAction action;

            switch (view.getType()) {
                case POINTS:
                    CheckinSuccessViewPoints successViewPoints = (CheckinSuccessViewPoints) view;
                    // The points dialog gets the store name, the points, this dialog's primary
                    // color, an OK button label and the remaining duration from the view.
                    ShowPointsDialog.ShowPointsHolder holder = new ShowPointsDialog.ShowPointsHolder(storeName, successViewPoints.getPoints(), primaryColor);
                    holder.closeButtonText = getString(R.string.generic_dlg_btn_ok);
                    holder.remainingDuration = successViewPoints.getRemainingDuration();
                    action = new PointsAction(holder);
                    break;

                case MESSAGE:
                    CheckinSuccessViewMessage successViewMessage = (CheckinSuccessViewMessage) view;
                    action = new MessageAction(successViewMessage.getMessage());
                    break;

                case MISSIONS:
                    CheckinSuccessViewMissions missions = (CheckinSuccessViewMissions) view;
                    action = new MissionsAction(missions.getMissions());
                    break;

                case PARTNER:
                    CheckinSuccessViewPartner partner = (CheckinSuccessViewPartner) view;
                    action = new PartnerAction(partner.getPartner());
                    break;

                case BONUSTICKET:
                    CheckinSuccessViewBonusTicket ticket = (CheckinSuccessViewBonusTicket) view;
                    action = new BonusTicketAction(ticket.getBonusTicket(), ticket.getImageBaseUrl());
                    break;

                default:
                    action = null;
                    break;
            }

            if (action == null) {
                continue;
            }

            if (action.isUrgent()) {
                ActivityProvider.getInstance().post(action, ActivityProvider.Request.Priority.HIGH);
            } else {
                ActivityProvider.getInstance().post(action, ActivityProvider.Request.Priority.MID);
            }
        }

        // The reload is queued after all view actions. handleEvnoRa then decides when this
        // dialog closes.
        ActivityProvider.getInstance().post(new ReloadAction(), ActivityProvider.Request.Priority.MID);
        handleEvnoRa(checkinSuccess);

        // When the host is the store detail screen, it opens a new detail screen for the returned
        // detail.
        if (getActivity() instanceof StoreDetAct) {
            startActivity(StoreDetAct.newIntentForDetail(getActivity(), checkinSuccess.getDetail()));
        }
    }

    /**
     * A validation error closes the dialog without posting any action.
     */
    @Override
    public void onValidationError(long requestId, ValidationError error) {
        if (isFinished()) {
            return;
        }

        dismissAllowingStateLoss();
    }

    /**
     * detectedBeacon is cleared before the isFinished check, so even a denial that arrives late
     * stops a later retry from sending the beacon again. The dialog is dismissed by the final call
     * whether or not views were present.
     */
    @Override
    public void onCheckinDenied(final long requestId, final CheckinDenied checkinDenied) {
        detectedBeacon = null;

        if (isFinished()) {
            return;
        }

        if (checkinDenied.getViews().isEmpty()) {
            dismissAllowingStateLoss();
        } else {
            for (CheckinDeniedView view : checkinDenied.getViews()) {
                // Null views are skipped, and denial types not listed below post nothing.
                if (view == null) {
                    continue;
                }

                switch (view.getType()) {
                    case OVERHASTY:
                        final CheckinDeniedViewOverhasty overhasty = (CheckinDeniedViewOverhasty) view;
                        Analytics.track(Analytics.EventCategory.CHECKIN, Analytics.Action.DENY, "Overhasty");
                        ActivityProvider.getInstance().post(new OverhastyAction(overhasty.getDuration()), ActivityProvider.Request.Priority.HIGH);
                        break;

                    case NOTMATCH:
                        CheckinDeniedViewNotMatch notMatch = (CheckinDeniedViewNotMatch) view;
                        Analytics.track(Analytics.EventCategory.BEACON, Analytics.Action.DETECT, "NotMatch");
                        ActivityProvider.getInstance().post(new NotMatchAction(notMatch.getMessage()), ActivityProvider.Request.Priority.HIGH);
                        dismissAllowingStateLoss();
                        break;
                }
            }
        }

        dismissAllowingStateLoss();
    }

    /**
     * The dialog stays open behind a network error dialog posted on the EventBus. Close dismisses
     * both dialogs. Retry restarts the visualizer and sends the GPS position again, or the last
     * detected beacon again, and does nothing when neither is present.
     */
    @Override
    public void onCheckinFailure(long requestId, String errorCode, Throwable exception) {
        if (isFinished()) {
            return;
        }

        signalDrawable.stop();
        // The tracked code is derived by NetworkErrors from the request id and the exception.
        Analytics.track(Analytics.EventCategory.CHECKIN, Analytics.Action.DENY, "Failure", NetworkErrors.errorCode(requestId, exception), false);
        final ActivityProvider.DialogRequest request = new ActivityProvider.DialogRequest();
        request.titleRes = R.string.network_response_error_title;
        request.messageRes = R.string.network_response_error_description;
        request.closeRes = R.string.generic_dlg_btn_close;
        request.retryRes = R.string.btn_retry;

        request.closeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dismissAllowingStateLoss();
            }
        };

        request.retryListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                signalDrawable.start();
                signalDrawable.setFullCircle(true);

                if (gpsBeacon != null) {
                    checkinWithGps(storeInfo, gpsBeacon, userLat, userLon);
                } else if (detectedBeacon != null) {
                    checkinWithUltrasonic(storeInfo, detectedBeacon);
                }
            }
        };

        EventBus.post(request);
    }

    /**
     * True once scanning was stopped, the fragment is being removed or is detached, or the views
     * are unbound; any one of these is enough.
     */
    private boolean isFinished() {
        return dismissed || isRemoving() || isDetached() || unbinder == null;
    }

    private void stopScanning() {
        // Not isFinished(): a removal by transaction or back-stack pop must still stop the scan.
        if (dismissed || unbinder == null) {
            return;
        }

        // Moves the activity's button back to its place, which only happens when the host has that
        // view and the fragment is not already finished.
        animateWhenLaidOut(true, null);
        signalDrawable.stop();
        mIvSignalVisualizer.clearAnimation();
        mTvStoreName.clearAnimation();
        mTvCheckinSpot.clearAnimation();
        mTvCheckinLabel.clearAnimation();
        mCirclePageIndicator.clearAnimation();
        mViewPager.clearAnimation();

        // Each mode stops its own source: the GPS scanner, or the ultrasonic service through the
        // wrapper.
        if (this.gpsBeacon != null) {
            if (scanner != null) {
                scanner.stop();
            }
        } else {
            LightSdkModule.getUltrasonicWrapper().ultrasonicService().stop();
        }
        // Set last, so the guard at the top turns every later call into a no-op.
        dismissed = true;
    }

    /**
     * Animates the designated {@code fabId} button of the activity into the visualizer, or back to its place.
     * Without a reset, the animation waits for the next layout pass.
     *
     * @param reveal true to move the button back to its original place, false to move it into the visualizer
     * @return whether the activity has such a button and the animation gets played
     */
    private boolean animateWhenLaidOut(boolean reveal, final Runnable animationEndRunnable) {
        if (getActivity() == null || isFinished()) {
            return false;
        }

        final View target = getActivity().findViewById(fabId);
        if (target != null) {
            if (reveal) {
                animateReveal(reveal, target, animationEndRunnable);
            } else {
                // Moving the button into the visualizer needs the visualizer's laid-out position.
                // The animation therefore waits for the next global layout, and the listener
                // removes itself so it runs once.
                mIvSignalVisualizer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Skips the animation when the dialog finished before layout happened.
                        if (isFinished()) {
                            return;
                        }

                        mIvSignalVisualizer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        animateReveal(reveal, target, animationEndRunnable);
                    }
                });
            }

            return true;
        }
        return false;
    }

    /**
     * Positions come from getLeft and getTop, which are relative to each view's own parent. For
     * example, a visualizer center of (540, 800) and a button center of (900, 1600) give
     * translations of -360 and -800 when moving in, with a scale of 2.5; moving back goes to zero
     * translation and scale 1. This always returns true.
     */
    private boolean animateReveal(final boolean reveal, final View target, final Runnable animationEndRunnable) {
        final int centerX = mFrameVisualizer.getLeft() + (mFrameVisualizer.getWidth() / 2);
        final int centerY = mFrameVisualizer.getTop() + (mFrameVisualizer.getHeight() / 2);
        final int targetCenterX = target.getLeft() + (target.getWidth() / 2);
        final int targetCenterY = target.getTop() + (target.getHeight() / 2);

        Path path = new Path();
        // A cubic curve from (0,0) to (1,1) used as a path interpolator, but only inside the
        // translationY evaluator below.
        path.cubicTo(0.42f, 0.09f, 0.93f, 0.64f, 1f, 1f);
        final Interpolator interpolator = PathInterpolatorCompat.create(path);

        PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", reveal ? 0 : (centerX - targetCenterX));
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", reveal ? 0 : (centerY - targetCenterY));
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", reveal ? 1F : 2.5F);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", reveal ? 1F : 2.5F);

        // For example, a 56 px wide button gives 140 when moving in and 56 when moving back.
        revealRadius = target.getWidth() * (reveal ? 1F : 2.5F);

        // Mixes the start value by the linear fraction and the end value by the path curve, so
        // vertical motion follows a different curve from horizontal motion and the button moves
        // along an arc. At fraction 1 the curve gives 1, so the end value is reached exactly.
        translationY.setEvaluator(new TypeEvaluator() {
            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                return ((Float) startValue) * (1f - fraction) + ((Float) endValue) * interpolator.getInterpolation(fraction);
            }
        });

        // The animator's decelerate interpolator shapes the fraction before every evaluator runs,
        // the custom one for translationY included.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, translationX, translationY, scaleX, scaleY).setDuration(200L);
        animator.setInterpolator(new DecelerateInterpolator());
        if (animationEndRunnable != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The end runnable is skipped when the dialog finished during the 200 ms
                    // animation.
                    if (isFinished()) {
                        return;
                    }

                    animationEndRunnable.run();
                }
            });
        }
        animator.start();
        return true;
    }

    /**
     * Posts an error dialog for a busy or dead microphone through the EventBus and then dismisses
     * this dialog right away. The error dialog's close button only dismisses itself and repeats
     * the dismissal request.
     */
    private void onBeaconError(ScanFailure failure) {
        if (isFinished()) {
            return;
        }

        final ActivityProvider.DialogRequest errorDialog = new ActivityProvider.DialogRequest();

        switch (failure) {
            case BUSY:
                Analytics.track(Analytics.EventCategory.BEACON, Analytics.Action.DETECT, "InUse");
                errorDialog.titleRes = R.string.checkin_dlg_failure_inuse_mic_title;
                errorDialog.messageRes = R.string.checkin_dlg_failure_inuse_mic_label;
                break;

            case DEAD:
                Analytics.track(Analytics.EventCategory.BEACON, Analytics.Action.DETECT, "DeadM");
                errorDialog.titleRes = R.string.checkin_dlg_failure_dead_mic_title;
                errorDialog.messageRes = R.string.checkin_dlg_failure_dead_mic_label;
                break;
        }

        errorDialog.closeRes = R.string.generic_dlg_btn_close;
        errorDialog.closeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dismissAllowingStateLoss();
            }
        };

        EventBus.post(errorDialog);
        dismissAllowingStateLoss();
    }

    /**
     * Returns true only when a scan actually started; RevealRunnable cancels its animation when
     * this returns false. GPS mode starts a GpsScanner with the beacon's latitude, longitude and
     * radius plus fixed values.
     */
    private boolean startScanning() {
        final LightSdkModule.LightSdkWrapper wrapper = LightSdkModule.getUltrasonicWrapper();

        if (this.gpsBeacon != null) {
            final GpsBeaconInfo info = this.gpsBeacon.getInfo();

            scanner = new GpsScanner(2);
            scanner.start(getActivity(), this, info.getLatitude(), info.getLongitude(), (float) info.getRadius(), 100f, 15000L);
        } else {
            UltrasonicBeacon beacon = null;

            if (ultrasonicBeacon != null) {
                // The target beacon is rebuilt through the SDK factory from its id, code and
                // frequency before it is handed to the wrapper.
                beacon = UltrasonicBeacon.Factory.create(ultrasonicBeacon.getId(), ultrasonicBeacon.getCode(), ultrasonicBeacon.getFrequency());
            }

            UltrasonicBeacon.StartStatus signal;

            try {
                if (beacon != null) {
                    signal = wrapper.sendUltrasonicBeaconWithInfo(getActivity(), token, userLocation, beacon, this);
                } else {
                    signal = wrapper.sendUltrasonicBeacon(getActivity(), token, userLocation, this);
                }
            } catch (LightSdkException exception) {
                Toaster.show(getActivity(), R.string.checkin_dlg_toast_label_checkin_failure, 0);
                dismissAllowingStateLoss();
                return false;
            }

            // Only NONE counts as started. A busy ultrasonic hardware status shows the
            // busy-microphone error, and every other status just closes the dialog.
            switch (signal) {
                case NONE:
                    break;

                case ULTRASONIC_HARDWARE_BUSY:
                    onBeaconError(ScanFailure.BUSY);
                    return false;

                default:
                    dismissAllowingStateLoss();
                    return false;
            }
        }

        // Reached only when scanning started, so the visualizer shows the check-in icon from here
        // on.
        mIvSignalVisualizer.setImageResource(R.drawable.ic_fab_checkin);
        return true;
    }

    /**
     * Waits for a check-in token first. With store info the store's hint timestamp is passed
     * along, without it the plain overload is used, and with a null beacon nothing is sent.
     */
    private void checkinWithUltrasonic(final BeaconInfoHolder info, final DetectedUltrasonicBeacon beacon) {
        subscribeForCheckin(new Consumer<String>() {
            @Override
            public void accept(String checkinToken) {
                if (info != null && beacon != null && !isFinished()) {
                    getCheckinManager().checkinUltrasonic(info.hintTimestamp, beacon, checkinToken, ScanBeaconDialog.this);
                } else if (beacon != null && !isFinished()) {
                    getCheckinManager().checkinUltrasonic(beacon, checkinToken, ScanBeaconDialog.this);
                }
            }
        });
    }

    /**
     * Requires store info; without it the dialog closes instead of sending. The beacon is expected
     * to be non-null, because both callers pass gpsBeacon only after checking it.
     */
    private void checkinWithGps(final BeaconInfoHolder info, final GpsBeacon beacon, final double lat, final double lon) {
        subscribeForCheckin(new Consumer<String>() {
            @Override
            public void accept(String checkinToken) {
                if (info != null && !isFinished()) {
                    GpsBeaconInfo beaconInfo = beacon.getInfo();
                    getCheckinManager().checkinGps(info.hintTimestamp, beaconInfo.getBeaconId(), lat, lon, checkinToken, ScanBeaconDialog.this);
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Subscribes to the session token stream, keeping only the values that RxUtils.checkinFilter
     * lets through, and hands each passing token to the given consumer. An error in the stream
     * closes the dialog and shows a failure toast.
     */
    private void subscribeForCheckin(Consumer<String> consumer) {
        scanSubscription = Session.observeToken()
                .filter(RxUtils.checkinFilter())
                .subscribe(consumer, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        dismiss();
                        Toaster.show(getActivity(), R.string.checkin_dlg_toast_label_checkin_failure, 0);
                    }
                });
    }

    /**
     * Uses the activity's factory when it provides one; otherwise it falls back to getFactory,
     * which also tries the application.
     */
    private CheckinManager getCheckinManager() {
        if (getActivity() instanceof ComponentProvider) {
            return ((ComponentProvider) getActivity()).getFactory().getCheckinComponent().getCheckinManager();
        }

        return getFactory().getCheckinComponent().getCheckinManager();
    }

    private int getPrimaryColor(Context c) {
        return ContextCompat.getColor(c, R.color.primary_dark_color);
    }

    /**
     * Without store info there is no spot hint, so onCreateView hides the hint view.
     */
    private String getSpotHint() {
        return storeInfo != null ? storeInfo.spotHint : null;
    }

    /**
     * Without store info the name is empty, which onCreateView treats the same as a missing name
     * and hides the view.
     */
    private String getStoreName() {
        return storeInfo != null ? storeInfo.storeName : "";
    }

    /**
     * Zero without store info, which keeps onCreateView from reporting a missing hint.
     */
    private long getHintTimestamp() {
        return storeInfo != null ? storeInfo.hintTimestamp : 0L;
    }

    /**
     * Animates a value 0 to 0.7 and back to 0, with the icon alpha set to 255 times (1 - value).
     * At the peak the alpha is (int)(255 × 0.3) = 76. The view's tag records whether the icon has
     * been swapped, so past the halfway point the end icon replaces the start icon exactly once.
     * mutate lets the alpha changes stay on this view's drawable instead of shared drawable state.
     */
    private void pulseSignal(final Drawable startIcon, final Drawable endIcon, long duration) {
        if (isFinished()) {
            return;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(0f, .7f, 0f).setDuration(duration);
        mIvSignalVisualizer.setImageDrawable(startIcon.mutate());
        mIvSignalVisualizer.setTag(false);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Cancels the pulse when the dialog finished during it, before the unbound view is
                // touched.
                if (isFinished()) {
                    valueAnimator.cancel();
                    return;
                }

                Drawable drawable = mIvSignalVisualizer.getDrawable();

                if (drawable != null) {
                    // swap to the second icon once, past the middle of the animation
                    if (valueAnimator.getAnimatedFraction() > 0.5f && !((boolean) mIvSignalVisualizer.getTag())) {
                        drawable = endIcon.mutate();
                        drawable.setAlpha((int) (255 * (1f - (float) valueAnimator.getAnimatedValue())));
                        mIvSignalVisualizer.setImageDrawable(drawable);
                        mIvSignalVisualizer.setTag(true);
                    } else {
                        drawable.setAlpha((int) (255 * (1f - (float) valueAnimator.getAnimatedValue())));
                    }
                }
            }
        });

        animator.start();
    }

    /**
     * Fades the hint, store name, pager and indicator together to alpha 1 when up is true, or to 0
     * otherwise.
     */
    private void fadeViews(boolean up, long duration) {
        if (isFinished()) {
            return;
        }

        AnimatorSet animatorSet = new AnimatorSet().setDuration(duration);
        final Animator spot = ObjectAnimator.ofFloat(mTvCheckinSpot, "alpha", up ? 1f : 0f);
        final Animator storeName = ObjectAnimator.ofFloat(mTvStoreName, "alpha", up ? 1f : 0f);

        animatorSet.playTogether(spot, storeName,
                ObjectAnimator.ofFloat(mViewPager, "alpha", up ? 1f : 0f),
                ObjectAnimator.ofFloat(mCirclePageIndicator, "alpha", up ? 1f : 0f));

        animatorSet.start();
    }

    /**
     * With no requirement the dialog just closes. When the device does not support the
     * requirement, an alert is shown, and both its close button and its cancel close this dialog.
     * REQUIRES_BLE_CHECKIN and REQUIRES_HEARTBEAT post a requirement action and close the dialog;
     * any other requirement takes no action here.
     */
    private void handleEvnoRa(CheckinSuccess checkinSuccess) {
        if (checkinSuccess.getRequirement() == null) {
            dismissSafely();
        } else if (!DeviceState.isEvnoRaSupported()) {
            new AlertDialog.Builder(getActivity())
                    .a(R.string.dual_checkin_not_supported_dialog_title)
                    .b(R.string.dual_checkin_not_supported_dialog_message)
                    .a(R.string.dual_checkin_not_supported_dialog_close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissSafely();
                            dialog.dismiss();
                        }
                    }).a(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dismissSafely();
                    dialogInterface.dismiss();
                }
            }).c();
        } else {
            switch (checkinSuccess.getRequirement()) {
                case REQUIRES_BLE_CHECKIN:
                case REQUIRES_HEARTBEAT:
                    ActivityProvider.getInstance().post(new CheckinRequirementAction(getFactory().getCheckinApi(), checkinSuccess), ActivityProvider.Request.Priority.HIGH);
                    dismissSafely();
                    break;
            }
        }
    }

    /**
     * Any throwable from the dismissal is caught and reported to analytics instead of escaping the
     * success callback or the alert listeners.
     */
    private void dismissSafely() {
        try {
            dismissAllowingStateLoss();
        } catch (Throwable throwable) {
            Analytics.trackError(throwable);
        }
    }

    /**
     * The two microphone failure kinds that onBeaconError maps to an analytics label and error
     * texts.
     */
    private enum ScanFailure {
        BUSY, DEAD
    }

    /**
     * Runs when the button animation ends. It opens the dialog root with a circular reveal from
     * the visualizer center, starting at revealRadius and growing to the larger screen dimension
     * over 400 ms. For example, a 1080 × 1920 screen gives an end radius of 1920.
     */
    private class RevealRunnable implements Runnable {

        @Override
        public void run() {
            if (isFinished()) {
                return;
            }

            if (r.A(mDlgRoot)) {
                final Context context = mDlgRoot.getContext();
                final int width = DisplayUtils.getScreenWidth(context);
                final int height = DisplayUtils.getScreenHeight(context);
                final int x = mFrameVisualizer.getLeft() + (mFrameVisualizer.getWidth() / 2);
                final int y = mFrameVisualizer.getTop() + (mFrameVisualizer.getHeight() / 2);
                Animator animator = ViewAnimationUtils.createCircularReveal(mDlgRoot, x, y, revealRadius, Math.max(width, height));
                animator.setDuration(400L);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // A cancelled reveal, including one cancelled because scanning failed to
                        // start, stops the visualizer unless the dialog is already finished.
                        super.onAnimationCancel(animation);

                        if (isFinished()) {
                            return;
                        }

                        signalDrawable.stop();
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Scanning starts only when the reveal begins. If the dialog finished
                        // first, or startScanning returns false, the animation is cancelled.
                        if (isFinished()) {
                            animation.cancel();
                            return;
                        }

                        mDlgRoot.setVisibility(View.VISIBLE);

                        if (startScanning()) {
                            Analytics.track(Analytics.EventCategory.BEACON, Analytics.Action.DETECT, "Start");
                            signalDrawable.start();
                        } else {
                            animation.cancel();
                        }
                    }
                });
                animator.start();
            }
        }
    }

    /**
     * Parcelable carrier for a store's spot hint, name and a long field, passed through the
     * arguments and saved state. fromStore fills hintTimestamp with the store id and returns null
     * for a null store. hintTimestamp is sent with both kinds of check-in request.
     */
    public static final class BeaconInfoHolder implements Parcelable {

        public static final Creator<BeaconInfoHolder> CREATOR = new Creator<BeaconInfoHolder>() {
            @Override
            public BeaconInfoHolder createFromParcel(Parcel source) {
                return new BeaconInfoHolder(source);
            }

            @Override
            public BeaconInfoHolder[] newArray(int size) {
                return new BeaconInfoHolder[size];
            }
        };

        public static BeaconInfoHolder fromStore(Store store) {
            return store == null ? null : new BeaconInfoHolder(store.getSpotHint(), store.getName(), store.getId());
        }

        final String spotHint;
        public final String storeName;
        public final long hintTimestamp;

        BeaconInfoHolder(String spotHint, String storeName, long hintTimestamp) {
            this.spotHint = spotHint;
            this.storeName = storeName;
            this.hintTimestamp = hintTimestamp;
        }

        /**
         * Reads the fields in the same order that writeToParcel writes them, which must stay in
         * sync.
         */
        BeaconInfoHolder(Parcel parcel) {
            spotHint = parcel.readString();
            storeName = parcel.readString();
            hintTimestamp = parcel.readLong();
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The write order must match the parcel constructor: spot hint, then store name, then
            // the long.
            parcel.writeString(spotHint);
            parcel.writeString(storeName);
            parcel.writeLong(hintTimestamp);
        }
    }
}
