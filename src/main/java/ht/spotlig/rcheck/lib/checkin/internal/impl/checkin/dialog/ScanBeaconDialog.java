/*
 * Runs a check-in dialog that either scans for an ultrasonic beacon through the light SDK wrapper
 * or, when a GPS beacon was passed in, waits for a GPS fix, then submits the detection to the
 * check-in presenter and turns its reply into items queued on eventSubject. onCreate restores
 * beacon, token and fab id from saved state or arguments, and onCreateView binds the views. The
 * first onResume animates the activity view with id fabId, reveals the dialog root and only then
 * starts tracking. Scan and GPS callbacks call submitDetectedBeacon or submitGpsBeacon, which wait
 * for a non-empty token, and presenter callbacks enqueue items and dismiss. Callbacks first check
 * isInactive, and the dismissal paths pass through stopCheckin.
 */
package ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.dialog;

import static app.common.feature.checkin.impl.scan.core.queue.model.Priority.HIGH;
import static app.common.feature.checkin.impl.scan.core.queue.model.Priority.MID;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Vibrator;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.viewpager2.widget.ViewPager2;

import analytics.tracking.core.model.event.type.Action;
import analytics.tracking.core.model.event.type.Category;
import analytics.tracking.core.model.event.type.CheckinType;

import app.common.feature.checkin.base.ui.fragment.dialog.BaseDialogFragment;
import app.common.feature.checkin.base.ui.util.StringPredicates;
import app.common.feature.checkin.base.ui.util.SystemBarUtils;
import app.common.feature.checkin.base.ui.util.ThemeUtils;
import app.common.feature.checkin.base.ui.widget.toast.ToastUtils;
import app.common.feature.checkin.data.remote.error.label.ErrorLabels;
import app.common.feature.checkin.data.remote.presenter.checkin.CheckinPresenter;
import app.common.feature.checkin.dual.core.support.check.DualCheckinSupport;
import app.common.feature.checkin.impl.scan.core.location.LocationTracker;
import app.common.feature.checkin.impl.scan.view.dialog.item.CheckinCompleteItem;
import app.common.feature.checkin.impl.scan.view.dialog.item.DualCheckinItem;
import app.common.feature.checkin.impl.scan.view.dialog.item.MessageItem;
import app.common.feature.checkin.impl.scan.view.dialog.item.MissionsItem;
import app.common.feature.checkin.impl.scan.view.dialog.item.NotMatchItem;
import app.common.feature.checkin.impl.scan.view.dialog.item.OverhastyItem;
import app.common.feature.checkin.impl.scan.view.dialog.item.PartnerItem;
import app.common.feature.checkin.impl.scan.view.dialog.item.ScanFailedItem;
import app.common.feature.checkin.impl.scan.view.dialog.item.ShowPointsItem;
import app.common.feature.checkin.impl.scan.view.dialog.widget.pager.GpsCautionAdapter;
import app.common.feature.checkin.impl.scan.view.dialog.widget.pager.UltrasonicCautionAdapter;
import app.common.feature.checkin.impl.scan.view.dialog.widget.visualizer.SignalVisualizerDrawable;
import app.common.sdk.error.LightSdkException;
import app.common.sdk.scan.ScanListener;
import app.common.ui.dialog.model.DialogSpec;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import c.h.l.v;

import com.valvilio.check.lib.utils.ScreenUtils;

import ht.spotlig.lightsdk.ultrasonic.model.DetectedUltrasonicBeacon;
import ht.spotlig.lightsdk.ultrasonic.model.MicError;
import ht.spotlig.lightsdk.ultrasonic.model.ScanResult;
import ht.spotlig.lightsdk.ultrasonic.model.UltrasonicBeacon;
import ht.spotlig.lightsdk.ultrasonic.model.UltrasonicBeaconFactory;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.CheckinDenied;
import ht.spotlig.rcheck.api.model.CheckinDeniedView;
import ht.spotlig.rcheck.api.model.CheckinDeniedViewNotMatch;
import ht.spotlig.rcheck.api.model.CheckinDeniedViewOverhasty;
import ht.spotlig.rcheck.api.model.CheckinSuccess;
import ht.spotlig.rcheck.api.model.CheckinSuccessView;
import ht.spotlig.rcheck.api.model.CheckinSuccessViewMessage;
import ht.spotlig.rcheck.api.model.CheckinSuccessViewMissions;
import ht.spotlig.rcheck.api.model.CheckinSuccessViewPartner;
import ht.spotlig.rcheck.api.model.CheckinSuccessViewPoints;
import ht.spotlig.rcheck.api.model.GpsBeacon;
import ht.spotlig.rcheck.api.model.GpsBeaconInfo;
import ht.spotlig.rcheck.api.model.Store;
import ht.spotlig.rcheck.api.model.StoreDetail;
import ht.spotlig.rcheck.api.model.ValidationError;
import ht.spotlig.rcheck.lib.base.internal.manager.LightSdkModule;
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import ht.spotlig.rcheck.lib.checkin.internal.checkin.widget.queue.QueueItem;
import ht.spotlig.rcheck.lib.checkin.internal.checkin.widget.visualizer.SignalVisualizer;
import ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.gps.GpsCheckinLocationTracker;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.MissingResourceException;

import javax.inject.Provider;

import me.relex.circleindicator.CircleIndicator3;

/**
 * Listens to three callback sources at once: the ultrasonic scan, the location tracker and the
 * check-in presenter. All three lead into the same queueing and dismissal logic.
 */
public class ScanBeaconDialog extends BaseDialogFragment implements
        ScanListener,
        LocationTracker.Callback,
        CheckinPresenter.Callback {

    /**
     * These bundle keys are shared by newInstance and onSaveInstanceState, so onCreate can read
     * either source with the same key.
     */
    private static final String KEY_TOKEN = "token";

    private static final String KEY_STORE = "store";
    private static final String KEY_ULTRASONIC_BEACON = "ultrasonicBeacon";
    private static final String KEY_GPS_BEACON = "gpsBeacon";

    private static final String KEY_FAB_ID = "fabId";

    /**
     * Only saved state carries the user coordinates. newInstance never writes them, so a fresh
     * dialog starts with 0.0 for both.
     */
    private static final String KEY_USER_LAT = "userLat";
    private static final String KEY_USER_LON = "userLon";

    /**
     * Id of a view in the activity that is animated toward the screen centre before the reveal. If
     * no view with this id is found, startRevealWhenReady returns false and onResume starts
     * tracking without any animation.
     */
    private int fabId;

    /**
     * Last known location, read once in onCreate and passed to both startScan overloads.
     */
    private Location userLocation;

    /**
     * Coordinates of the GPS fix behind the latest submit. They are kept so the retry button in
     * onCheckinFailure can resubmit without waiting for another fix.
     */
    private double userLat;
    private double userLon;

    private SignalVisualizer signalVisualizer;
    private LocationTracker locationTracker;

    private String token;
    private BeaconInfoHolder beaconInfoHolder;

    /**
     * A non-null gpsBeacon selects the GPS path in every branch of this class. ultrasonicBeacon is
     * only consulted when gpsBeacon is null.
     */
    private UltrasonicBeacon ultrasonicBeacon;
    private GpsBeacon gpsBeacon;

    /**
     * Beacon from the latest FOUND or NOTMATCH result, kept for retry. It is cleared on success or
     * denial, so a later retry on the ultrasonic path submits nothing.
     */
    private DetectedUltrasonicBeacon detectedBeacon = null;
    /**
     * Set by animateReveal to the target view's width times 2.5 on the inward animation, or times
     * 1 on the outward one. For example, a 56 px wide view gives 140, which RevealRunnable uses as
     * its starting radius.
     */
    private float revealRadius = 0.0f;
    private Drawable networkIcon;
    private Drawable checkinIcon;
    /**
     * Latest token subscription. Each subscribeToken call overwrites it, and onStop disposes it.
     */
    private Disposable subscription = null;

    /**
     * Weak reference to the activity when it implements CheckinListener, so the dialog does not
     * hold the activity strongly.
     */
    private WeakReference<CheckinListener> listenerRef = null;
    /**
     * Reports each caution page selection together with its position. It is registered in
     * onCreateView and unregistered in onDestroyView.
     */
    private ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            analytics.trackEvent(Category.CHECKIN, Action.TAP, "CautionText", position, true);

        }
    };

    @BindView(R.id.tv_last_door_attendant)
    TextView mTvCheckinLabel;
    @BindView(R.id.tv_checkin_spot_name)
    TextView mTvCheckinSpot;
    @BindView(R.id.tv_store_name)
    TextView mTvStoreName;
    @BindView(R.id.iv_signal_visualizer)
    ImageView mIvSignalVisualizer;

    @BindView(R.id.view_pager)
    ViewPager2 mViewPager;
    @BindView(R.id.circle_page_indicator)
    CircleIndicator3 mCirclePageIndicator;
    @BindView(R.id.dlg_root)
    ViewGroup mDlgRoot;

    @BindView(R.id.reveal_frame)
    View mRevealFrame;

    /**
     * Token stream. subscribeToken filters out empty values, so every submission waits until a
     * non-empty token arrives.
     */
    Observable<String> tokenObservable;

    LightSdkModule lightSdkModule;
    RPrefsModule prefsModule;
    MyLocationModule myLocationModule;
    DualCheckinSupport evnoRaChecker;
    /**
     * Set once stopCheckin has run. It makes isInactive true, so later callbacks are ignored and a
     * second stopCheckin returns early.
     */
    private boolean stopped;
    /**
     * Guards onResume so the reveal and the scan start only on the first resume, not again after
     * the dialog returns from the background.
     */
    private boolean trackingRequested;
    private int primaryColor;


    /**
     * Non-null only between onCreateView and onDestroyView. Both isInactive and stopCheckin treat
     * null as meaning there are no bound views to touch.
     */
    Unbinder unbinder = null;

    /**
     * Every getPresenter call goes through this provider.
     */
    Provider<CheckinPresenter> presenterProvider;

    private CheckinPresenter getPresenter() {
        return presenterProvider.get();
    }

    /**
     * Used on the check-in success paths and in the nested alert's listeners. Any throwable from
     * dismiss is recorded to analytics instead of propagating.
     */
    private void dismissSafely() {
        try {
            dismiss();
        } catch (Throwable error) {
            analytics.recordException(error);
        }
    }

    /**
     * These store accessors fall back when no holder was passed: a null hint, id 0 or an empty
     * name. onCreateView hides the matching text views in those cases.
     */
    private String getSpotHint() {
        return null != beaconInfoHolder ? beaconInfoHolder.spotHint : null;
    }

    private long getStoreId() {
        return null != beaconInfoHolder ? beaconInfoHolder.storeId : 0;
    }

    private String getStoreName() {
        return null != beaconInfoHolder ? beaconInfoHolder.storeName : "";
    }

    /**
     * Callbacks test this first because scan, GPS, network and animation callbacks can arrive
     * after the check-in has stopped or the views were unbound.
     */
    private boolean isInactive() {
        return stopped || i1() || d1() || unbinder == null;
    }

    /**
     * Starts the GPS tracker or an ultrasonic scan and returns whether the dialog should go on.
     * When it returns false it has already dismissed or shown a failure, and RevealRunnable then
     * cancels its reveal animation.
     */
    private boolean startCheckinTracking() {
        LightSdkModule.LightSdkWrapper lightsdk = lightSdkModule.getWrapper();

        if (null != gpsBeacon) {

            GpsBeaconInfo gps = gpsBeacon.getInfo();
            // The dialog passes itself as the tracker callback, so fixes come back through
            // onGpsPosition or onGpsFailed.
            locationTracker = new GpsCheckinLocationTracker(myLocationModule, 2);
            locationTracker.start(getActivity(), this, gps.getLatitude(), gps.getLongitude(), (float)gps.getAccuracy(), 100, 20000);
        } else {

            // A known ultrasonic beacon is rebuilt through the factory from its id, code and
            // version and passed to the targeted startScan overload. Without one, the untargeted
            // overload is used.
            UltrasonicBeacon ultrasonicBeaconParsed = null;

            if (null != ultrasonicBeacon) {
                ultrasonicBeaconParsed = UltrasonicBeaconFactory.create(ultrasonicBeacon.getId(),
                        ultrasonicBeacon.getCode(),
                        ultrasonicBeacon.getVersion());
            }

            UltrasonicBeacon.StartResult status = UltrasonicBeacon.StartResult.NONE;

            try {
                if (null != ultrasonicBeaconParsed) {
                    status = lightsdk.startScan(getActivity(), token, userLocation, ultrasonicBeaconParsed, this);
                } else {
                    status = lightsdk.startScan(getActivity(), token, userLocation, this);
                }
            } catch (LightSdkException denied) {
                ToastUtils.show(getActivity(), R.string.checkin_dlg_toast_label_checkin_failure, 0);
                dismiss();
                return false;
            }


            // NONE means the scan started. A busy microphone shows the in-use failure, and any
            // other status dismisses without a message.
            switch (status) {
                case NONE:
                    break;
                case ULTRASONIC_HARDWARE_BUSY:
                    showFailure(FailureType.BUSY);
                    return false;
                default:
                    dismiss();
                    return false;
            }
        }

        // The icon switches to the check-in icon only once tracking has actually started.
        mIvSignalVisualizer.setImageResource(R.drawable.ic_fab_checkin);

        return true;
    }

    private void stopCheckin() {
        // Not isInactive(): a removal by transaction or back-stack pop must still stop the scan.
        if (stopped || unbinder == null) {
            return;
        }

        // The outward reveal must run before stopped is set, because startRevealWhenReady returns
        // false as soon as isInactive sees stopped.
        startRevealWhenReady(true, null);
        signalVisualizer.stop();
        mIvSignalVisualizer.clearAnimation();
        mTvStoreName.clearAnimation();
        mTvCheckinSpot.clearAnimation();
        mTvCheckinLabel.clearAnimation();
        mCirclePageIndicator.clearAnimation();
        mViewPager.clearAnimation();

        // Stops whichever source startCheckinTracking chose: the tracker on the GPS path, or the
        // SDK scan otherwise.
        if (null != gpsBeacon) {
            if (locationTracker != null) {
                locationTracker.stop();
            }
        } else {
            lightSdkModule.getWrapper().stopScan();
        }

        stopped = true;
    }

    /**
     * Both dismiss overrides stop the scan before the fragment goes away. onDismiss calls
     * stopCheckin again, which then returns early because stopped is set.
     */
    @Override
    public void dismissAllowingStateLoss() {
        if (!isInactive()) {
            stopCheckin();
        }
        super.dismissAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        if (!isInactive()) {
            stopCheckin();
        }
        super.dismiss();
    }

    /**
     * A cancel is tracked as a STOP only while the dialog is still active, so a cancel after
     * stopping is not counted.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (!isInactive()) {
            analytics.trackEvent(Category.CHECKIN, Action.STOP);
        }
    }

    /**
     * onDismiss stops check-in for dismissals that bypass the two overrides, then completes
     * eventSubject as its last step.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

        stopCheckin();

        super.onDismiss(dialog);
        eventSubject.onComplete();
    }

    @Override
    protected int getThemeResId() {
        return R.style.ThemeOverlay_RakutenCheck_ScanBeacon;
    }

    /**
     * The pager callback is unregistered while the views are still bound. Setting unbinder to null
     * afterwards makes isInactive true for any late callback.
     */
    @Override
    public void onDestroyView() {
        mViewPager.unregisterOnPageChangeCallback(pageChangeListener);
        if (null != unbinder) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    /**
     * On a tracking reset, the pager goes back to the non-scanning GPS cautions, the same adapter
     * onCreateView uses at first.
     */
    @Override
    public void onTrackingReset() {
        if (!isInactive()) {
            mViewPager.setAdapter(new GpsCautionAdapter(false));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the reveal can be scheduled, the root stays hidden until RevealRunnable shows it and
        // starts tracking. If not (no activity, already inactive, or no fab view), tracking starts
        // at once without animation.
        if (trackingRequested) {
            return;
        }
        trackingRequested = true;
        if (startRevealWhenReady(false, new RevealRunnable())) {
            mDlgRoot.setVisibility(View.INVISIBLE);
        } else {
            startCheckinTracking();
        }
    }

    @Override
    public void onStop() {
        // Disposing on stop drops any submission still waiting for a token, so a dialog stopped
        // before the token arrives never calls the presenter.
        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
        super.onStop();
    }

    @Override
    public void onGpsProgress(double lat, double lon, float accuracy) {

    }

    /**
     * On a fix, the dialog vibrates, fades the signal icon into the network icon, fades the text,
     * fills the visualizer circle, shows the requesting label and stores the coordinates for retry
     * before submitting.
     */
    @Override
    public void onGpsPosition(double lat, double lon, float accuracy) {
        if (isInactive()) {
            return;
        }

        ((Vibrator) mDlgRoot.getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
        analytics.trackEvent(Category.BEACON, Action.DETECT, "GpsSuccess");

        pulseSignalIcons(checkinIcon, networkIcon, 400);
        fadeContent(false, 250);
        signalVisualizer.setFullCircle(true);

        mTvCheckinLabel.setText(R.string.network_requesting);

        this.userLat = lat;
        this.userLon = lon;

        if (null != gpsBeacon) {
            submitGpsBeacon(beaconInfoHolder, gpsBeacon, lat, lon);
        } else {
            dismiss();
        }
    }

    /**
     * Queues a failure item at HIGH priority, with store and beacon details when a GPS beacon is
     * known, then dismisses.
     */
    @Override
    public void onGpsFailed(Location location) {
        if (isInactive()) {
            return;
        }

        analytics.trackEvent(Category.BEACON, Action.DETECT, "GpsFail");

        if (null != gpsBeacon) {
            eventSubject.enqueue(new ScanFailedItem(analytics, beaconInfoHolder, gpsBeacon, fabId), HIGH);
        } else {
            eventSubject.enqueue(new ScanFailedItem(analytics, fabId, false), HIGH);
        }

        dismiss();
    }

    /**
     * Passes a speed of -1. On the GPS path setSpeed forwards it unchanged, and the pager switches
     * to scanning cautions with its indicator hidden.
     */
    @Override
    public void onScanStart(LocationTracker.State event) {
        if (!isInactive()) {
            setSpeed(-1.0f);
            mViewPager.setAdapter(new GpsCautionAdapter(true));
            mCirclePageIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onScanUpdate(int d, boolean directionChanged, float accuracy, Location location,
                             Location lastLocation) {
        if (!isInactive()) {
            // The speed is d divided by 5, so d = 10 gives 2.0 and d = 3 gives 0.6.
            setSpeed(d / 5.0f);
        }
    }

    /**
     * On the ultrasonic path, any speed below 1 is clamped to 0, so 0.6 becomes 0. On the GPS path
     * the value goes through as it is, including -1.
     */
    @Override
    public void setSpeed(float s) {
        if (s < 1 && null == gpsBeacon) {
            signalVisualizer.setSpeed(0.0f);
        } else {
            signalVisualizer.setSpeed(s);
        }

    }

    @Override
    public void onMicError(MicError kind) {
        if (!isInactive()) {
            // Only the not-responding and low-signal microphone errors show the dead-microphone
            // failure. Other kinds are ignored.
            switch (kind) {
                case MIC_NOT_RESPONDING:
                case MIC_LOW_SIGNAL:
                    showFailure(FailureType.DEAD);
                    break;
            }
        }
    }

    @Override
    public void onScanResult(ScanResult result) {
        if (isInactive()) {
            return;
        }

        // FOUND and NOTMATCH both lead to a submission. NOTFOUND and UNKNOWN queue a failure item
        // and dismiss. Every status that passes the guard is then reported to the presenter.
        switch (result.getStatus()) {
            case NOTMATCH:
            case FOUND:
                // The view may already be unbound, so the vibration runs only when the root is
                // still present.
                if (null != mDlgRoot) {
                    ((Vibrator) mDlgRoot.getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
                }
                analytics.trackEvent(Category.BEACON, Action.DETECT, "Success");
                pulseSignalIcons(checkinIcon, networkIcon, 400);
                fadeContent(false, 250);
                signalVisualizer.setFullCircle(true);

                mTvCheckinLabel.setText(R.string.network_requesting);

                // The detected beacon is kept so the retry in onCheckinFailure can resubmit it.
                detectedBeacon = result.getDetectedBeacon();

                submitDetectedBeacon(beaconInfoHolder, detectedBeacon);
                break;
            case NOTFOUND:
                // intentional fall through
            case UNKNOWN:
                analytics.trackEvent(Category.BEACON, Action.DETECT, "Fail");

                if (null != ultrasonicBeacon) {
                    eventSubject.enqueue(new ScanFailedItem(analytics, beaconInfoHolder, ultrasonicBeacon, fabId), HIGH);
                } else {
                    eventSubject.enqueue(new ScanFailedItem(analytics, fabId, true), HIGH);
                }

                dismiss();
                break;
            default:
                break;
        }
        getPresenter().reportScanResult(result);
    }

    /**
     * Tracks the check-in, maps each success view to a queue item, appends the completion item,
     * then lets handleEvnoRa decide about dismissal and finally notifies the listener.
     */
    @Override
    public void onCheckinSuccess(long requestId, CheckinSuccess checkinSuccess) {
        if (isInactive()) {
            return;
        }

        detectedBeacon = null;

        StoreDetail detail = checkinSuccess.getStoreDetail();
        Store store = null != detail ?
                detail.getStore() : null;

        final String storeIdStr = null != store ? String.valueOf(store.getId()) : null;
        final String storeName = null != store ? store.getName() : null;

        // The type combines the first-check-in flag with the beacon kind. A first GPS check-in
        // gives FIRST_GPS_CHECKIN, and a later ultrasonic one gives ULTRASONIC_CHECKIN. The flag
        // is read here before it is cleared below.
        CheckinType checkinType;
        if (prefsModule.isFirstCheckin()) {
            if (null != gpsBeacon) {
                checkinType = CheckinType.FIRST_GPS_CHECKIN;
            } else {
                checkinType = CheckinType.FIRST_ULTRASONIC_CHECKIN;
            }
        } else {
            if (null != gpsBeacon) {
                checkinType = CheckinType.GPS_CHECKIN;
            } else {
                checkinType = CheckinType.ULTRASONIC_CHECKIN;
            }
        }

        if (prefsModule.isFirstCheckin()) {
            prefsModule.setFirstCheckin(false);
        }

        // Picks the tracking overload by the store data in the response: name and id when a name
        // exists, the id alone, or just the type.
        if (null != storeName) {
            checkinTracker.trackCheckin(checkinType, storeName, storeIdStr);
        } else if (null != storeIdStr) {
            checkinTracker.trackCheckin(checkinType, storeIdStr);
        } else {
            checkinTracker.trackCheckin(checkinType);
        }

        // Views of any other type leave item null and are skipped. Items that report high priority
        // are queued at HIGH, the rest at MID.
        for (CheckinSuccessView view : checkinSuccess.getViews()) {
            QueueItem item = null;

            switch (view.getType()) {
                case POINTS:
                    CheckinSuccessViewPoints pointsView = (CheckinSuccessViewPoints) view;

                    // The points holder gets the store name from the response, which may be null,
                    // and the theme colour read in onCreateView.
                    ShowPointsDialog.ShowPointsHolder running = new ShowPointsDialog.ShowPointsHolder(storeName,
                            pointsView.getPoints(),
                            primaryColor);

                    running.buttonText = getString(R.string.generic_dlg_btn_ok);
                    running.description = pointsView.getDescription();

                    item = new ShowPointsItem(analytics, running);

                    break;

                case MESSAGE:

                    CheckinSuccessViewMessage messageView = (CheckinSuccessViewMessage) view;

                    item = new MessageItem(analytics, messageView.getMessage(), messageHandler);

                    break;

                case PARTNER:

                    CheckinSuccessViewPartner partnerView = (CheckinSuccessViewPartner) view;

                    item = new PartnerItem(analytics, partnerView.getPartner());

                    break;

                case MISSIONS:

                    CheckinSuccessViewMissions missionsView = (CheckinSuccessViewMissions) view;

                    item = new MissionsItem(analytics, missionsView.getMissions());

                    break;
            }

            if (null == item) {
                continue;
            }

            if (item.isHighPriority()) {
                eventSubject.enqueue(item, HIGH);
            } else {
                eventSubject.enqueue(item, MID);
            }
        }

        // The completion item is queued at MID after all view items.
        eventSubject.enqueue(new CheckinCompleteItem(analytics), MID);

        handleEvnoRa(checkinSuccess);

        // The listener receives the response's store detail, which may be null.
        if (null != listenerRef) {
            CheckinListener listener = listenerRef.get();

            if (null != listener) {
                listener.onCheckedIn(checkinSuccess.getStoreDetail());
            }
        }
    }

    /**
     * With no evnoRa value, the dialog just dismisses. When evnoRaChecker reports no support, an
     * alert is shown and the dialog is dismissed when that alert is closed or cancelled. With
     * support, a heartbeat or BLE requirement queues a DualCheckinItem at HIGH priority and
     * dismisses, and any other value leaves the dialog open.
     */
    private void handleEvnoRa(CheckinSuccess checkinSuccess) {
        if (null == checkinSuccess.getEvnoRa()) {
            dismissSafely();
        } else {
            if (!evnoRaChecker.isSupported()) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.dual_checkin_not_supported_dialog_title)
                        .setMessage(R.string.dual_checkin_not_supported_dialog_message)
                        .setPositiveButton(R.string.dual_checkin_not_supported_dialog_close, (dialog, which) -> {
                            dismissSafely();
                            dialog.dismiss();
                        })
                        .setOnCancelListener(dialog -> {
                            dismissSafely();
                            dialog.dismiss();
                        })
                        .show();
            } else {
                switch (checkinSuccess.getEvnoRa()) {
                    case REQUIRES_HEARTBEAT:
                    case REQUIRES_BLE_CHECKIN:
                        eventSubject.enqueue(new DualCheckinItem(analytics, router, checkinSuccess), HIGH);
                        dismissSafely();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * A validation error dismisses without a message.
     */
    @Override
    public void onValidationError(long requestId, ValidationError validationError) {
        if (!isInactive()) {
            dismiss();
        }
    }

    /**
     * detectedBeacon is cleared even when the dialog is inactive. When active, each non-null view
     * queues its item at HIGH priority, and the method then dismisses in every case.
     */
    @Override
    public void onCheckinDenied(long requestId, CheckinDenied checkinDenied) {

        detectedBeacon = null;

        if (isInactive()) {
            return;
        }

        if (checkinDenied.getViews().isEmpty()) {
            dismiss();
        } else {
            // Null entries are skipped, and view types other than these two queue nothing.
            for (CheckinDeniedView view : checkinDenied.getViews()) {
                if (null == view) {
                    continue;
                }

                switch (view.getType()) {
                    case OVERHASTY:

                        CheckinDeniedViewOverhasty overhastyView = (CheckinDeniedViewOverhasty) view;

                        analytics.trackEvent(Category.CHECKIN, Action.DENY, "Overhasty");
                        eventSubject.enqueue(new OverhastyItem(analytics, overhastyView.getDetail()), HIGH);
                        break;
                    case NOTMATCH:

                        CheckinDeniedViewNotMatch notMatchView = (CheckinDeniedViewNotMatch) view;

                        analytics.trackEvent(Category.BEACON, Action.DETECT, "NotMatch");
                        eventSubject.enqueue(new NotMatchItem(analytics, notMatchView.getDetail()), HIGH);
                        dismiss();
                        break;

                }
            }
        }

        dismiss();
    }

    /**
     * Keeps the dialog open and queues an error dialog with close and retry buttons. Retry
     * restarts the visualizer and resubmits with the stored GPS coordinates or the stored detected
     * beacon. If neither exists, retry only restarts the animation.
     */
    @Override
    public void onCheckinFailure(long requestId, String reason, Throwable throwable) {
        if (isInactive()) {
            return;
        }

        signalVisualizer.stop();

        analytics.trackEvent(Category.CHECKIN, Action.DENY, "Failure", ErrorLabels.describe(requestId, throwable), false);

        DialogSpec showDialog = new DialogSpec();

        showDialog.titleRes = R.string.network_response_error_title;
        showDialog.messageRes = R.string.network_response_error_description;
        showDialog.negativeButtonRes = R.string.generic_dlg_btn_close;
        showDialog.positiveButtonRes = R.string.btn_retry;

        showDialog.negativeListener = (dialog, which) -> {
            dialog.dismiss();

            dismiss();
        };

        showDialog.positiveListener = (dialog, which) -> {

            signalVisualizer.start();
            signalVisualizer.setFullCircle(true);

            if (null != gpsBeacon) {
                submitGpsBeacon(beaconInfoHolder, gpsBeacon, userLat, userLon);
            } else if (null != detectedBeacon) {
                submitDetectedBeacon(beaconInfoHolder, detectedBeacon);
            }
        };

        eventSubject.enqueueDialog(showDialog);
    }

    /**
     * Returns true once an animation is scheduled. The outward animation plays at once. The inward
     * one waits for the first layout pass of the visualizer, so view positions are measured, and
     * it removes its listener so it runs only once.
     */
    private boolean startRevealWhenReady(boolean out, Runnable onAnimationFinished) {

        if (null == getActivity() || isInactive()) {
            return false;
        }

        final View targetView = getActivity().findViewById(fabId);

        if (null == targetView) {
            return false;
        }

        if (out) {
            animateReveal(out, targetView, onAnimationFinished);
        } else {
            mIvSignalVisualizer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (isInactive()) {
                        return;
                    }
                    mIvSignalVisualizer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    animateReveal(out, targetView, onAnimationFinished);
                }
            });
        }
        return true;
    }

    /**
     * Moves the fab view toward a point at the horizontal centre and at the screen height divided
     * by 2.5, scaling it to 2.5 times its size; the outward animation returns it to translation 0
     * and scale 1. For example, on a 1080×1920 screen the target is (540, 768), so a view centred
     * at (980, 1800) translates by (-440, -1032).
     */
    private boolean animateReveal(boolean out, View targetView, Runnable onAnimationFinished) {
        final int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        final int screenHeight = ScreenUtils.getScreenHeight(getActivity());
        final int targetViewPositionX = screenWidth / 2;
        final int targetViewPositionY = (int) (screenHeight / 2.5);
        final int sourceViewCenterX = targetView.getLeft() + targetView.getWidth() / 2;
        final int sourceViewCenterY = targetView.getTop() + targetView.getHeight() / 2;
        final Path path = new Path();
        path.cubicTo(0.42f, 0.09f, 0.93f, 0.64f, 1f, 1f);
        final Interpolator interpolator = PathInterpolatorCompat.create(path);

        PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", out ? 0 : -sourceViewCenterX + targetViewPositionX);
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", !out ? -sourceViewCenterY + targetViewPositionY : 0);

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", out ? 1f : 2.5f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", out ? 1f : 2.5f);
        revealRadius = targetView.getWidth() * (!out ? 2.5f : 1f);

        // Y uses its own evaluator: start × (1 − f) + end × curve(f), where the curve comes from
        // the cubic path. This lets vertical motion follow different timing from horizontal
        // motion, while f = 0 still gives start and f = 1 gives end.
        translationY.setEvaluator((fraction, startValue, endValue) ->
                ((float) startValue) * (1 - fraction)
                        + ((float) endValue) * interpolator.getInterpolation(fraction)
        );

        ObjectAnimator revealSequence = ObjectAnimator.ofPropertyValuesHolder(targetView, translationX, translationY, scaleX, scaleY);
        revealSequence.setDuration(200);
        revealSequence.setInterpolator(new DecelerateInterpolator());

        // Only the inward animation passes a callback, and that callback is skipped if the dialog
        // became inactive during the 200 ms.
        if (null != onAnimationFinished) {
            revealSequence.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isInactive()) {
                        return;
                    }
                    onAnimationFinished.run();
                }
            });
        }

        revealSequence.start();
        return true;
    }

    /**
     * Builds a 400 ms animator on the dialog root, centred on the visualizer, from revealRadius to
     * the larger screen dimension. Tracking starts when this animator starts, not when the dialog
     * is created.
     */
    private class RevealRunnable implements Runnable {
        @Override
        public void run() {
            if (isInactive() || !v.B(mDlgRoot)) {
                return;
            }

            final Context context = mDlgRoot.getContext();
            final int screenWidth = ScreenUtils.getScreenWidth(context);
            final int screenHeight = ScreenUtils.getScreenHeight(context);

            final int sourceViewCenterX = mIvSignalVisualizer.getLeft() + mIvSignalVisualizer.getWidth() / 2;
            final int sourceViewCenterY = mIvSignalVisualizer.getTop() + mIvSignalVisualizer.getHeight() / 2;

            Animator animation = h.a.a.b.a(
                    mDlgRoot,
                    sourceViewCenterX,
                    sourceViewCenterY,
                    revealRadius,
                    Math.max(screenWidth, screenHeight));

            animation.setDuration(400);
            animation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancel, whether from a failed start or from elsewhere, stops the
                    // visualizer unless the dialog is already inactive.
                    super.onAnimationCancel(animation);

                    if (isInactive()) {
                        return;
                    }

                    signalVisualizer.stop();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    if (isInactive()) {
                        animation.cancel();
                        return;
                    }

                    // The root becomes visible just as tracking starts. If starting fails,
                    // cancelling the animator leads to onAnimationCancel.
                    mDlgRoot.setVisibility(View.VISIBLE);

                    if (startCheckinTracking()) {
                        analytics.trackEvent(Category.BEACON, Action.DETECT, "Start");
                        signalVisualizer.start();
                    } else {
                        animation.cancel();
                    }
                }
            });

            animation.start();
        }
    }

    /**
     * BUSY comes from startCheckinTracking and DEAD from onMicError. The method queues a dialog
     * with only a close button and then dismisses the scan dialog right away; that close button's
     * listener also calls dismiss.
     */
    private void showFailure(FailureType failureType) {
        if (isInactive()) {
            return;
        }

        final DialogSpec builder = new DialogSpec();

        switch (failureType) {
            case BUSY:
                analytics.trackEvent(Category.BEACON, Action.DETECT, "InUse");
                builder.titleRes = R.string.checkin_dlg_failure_inuse_mic_title;
                builder.messageRes = R.string.checkin_dlg_failure_inuse_mic_label;
                break;
            case DEAD:
                analytics.trackEvent(Category.BEACON, Action.DETECT, "DeadM");
                builder.titleRes = R.string.checkin_dlg_failure_dead_mic_title;
                builder.messageRes = R.string.checkin_dlg_failure_dead_mic_label;
                break;
            default:
                break;
        }

        builder.negativeButtonRes = R.string.generic_dlg_btn_close;

        builder.negativeListener = (dialog, which) -> {
            dialog.dismiss();

            dismiss();
        };

        eventSubject.enqueueDialog(builder);

        dismiss();
    }

    /**
     * Once a token arrives, the check-in is store-specific when a holder is known and generic
     * otherwise. Nothing is submitted when the beacon is null or the dialog is inactive.
     */
    private void submitDetectedBeacon(BeaconInfoHolder store, DetectedUltrasonicBeacon b) {
        subscribeToken((token) -> {
            if (null != store && null != b && !isInactive()) {
                getPresenter().checkinAtStore(store.storeId, b, token, this);
            } else if (null != b && !isInactive()) {
                getPresenter().checkin(b, token, this);
            }
        });
    }

    /**
     * Without a store holder, or when the dialog is inactive, the GPS path dismisses instead of
     * submitting.
     */
    private void submitGpsBeacon(BeaconInfoHolder store, GpsBeacon b, double lat, double lon) {
        subscribeToken((token) -> {
            if (null != store && !isInactive()) {
                GpsBeaconInfo beacon = b.getInfo();
                getPresenter().checkinGps(store.storeId,
                        beacon.getId(),
                        lat,
                        lon,
                        token,
                        this);
            } else {
                dismiss();
            }
        });
    }

    /**
     * A token stream error dismisses with state loss allowed and shows the failure toast.
     */
    private void subscribeToken(Consumer<String> next) {
        subscription = tokenObservable
                .filter(StringPredicates.notEmpty())
                .subscribe(next, (throwable) -> {
                    dismissAllowingStateLoss();
                    ToastUtils.show(getActivity(), R.string.checkin_dlg_toast_label_checkin_failure, 0);
                });
    }

    /**
     * The animated value runs 0 → 0.7 → 0, and alpha is 255 × (1 − value): fully opaque at both
     * ends and about 76 at the peak. Once the fraction passes 0.5, for example after 200 ms of
     * 400, the second icon is swapped in once, tracked through the view tag.
     */
    private void pulseSignalIcons(Drawable from, Drawable to, long duration) {
        if (isInactive()) {
            return;
        }

        ValueAnimator animation = ValueAnimator.ofFloat(0, 0.7f, 0.0f).setDuration(duration);
        Drawable firstIcon = from.mutate();

        mIvSignalVisualizer.setImageDrawable(firstIcon);

        // the tag records whether the second icon has been swapped in
        mIvSignalVisualizer.setTag(false);

        animation.addUpdateListener((animationUpdate) -> {
            if (isInactive()) {
                animationUpdate.cancel();
                return;
            }
            final Drawable actualDrawable = mIvSignalVisualizer.getDrawable();
            if (null != actualDrawable) {
                if (animationUpdate.getAnimatedFraction() > 0.5f && !(boolean) mIvSignalVisualizer.getTag()) {

                    Drawable secondIcon = to.mutate();
                    secondIcon.setAlpha((int) (255 * (1.0f - (float) animationUpdate.getAnimatedValue())));
                    mIvSignalVisualizer.setImageDrawable(secondIcon);

                    mIvSignalVisualizer.setTag(true);

                } else {
                    actualDrawable.setAlpha((int) (255 * (1.0f - (float) animationUpdate.getAnimatedValue())));
                }
            }
        });

        animation.start();
    }

    /**
     * All four views go to alpha 0 or 1 together, while the label stays visible. Every call in
     * this class passes false, hiding them.
     */
    private void fadeContent(boolean in, long duration) {
        if (isInactive()) {
            return;
        }

        final AnimatorSet set = new AnimatorSet();
        set.setDuration(duration);
        set.playTogether(
                ObjectAnimator.ofFloat(mTvCheckinSpot, "alpha", in ? 1.0f : 0.0f),
                ObjectAnimator.ofFloat(mTvStoreName, "alpha", in ? 1.0f : 0.0f),
                ObjectAnimator.ofFloat(mViewPager, "alpha", in ? 1.0f : 0.0f),
                ObjectAnimator.ofFloat(mCirclePageIndicator, "alpha", in ? 1.0f : 0.0f));

        set.start();
    }

    /**
     * Binds the views, installs the visualizer drawable as the image background, and shows or
     * hides the store name and hint. A missing hint for a store with an id above 0 is recorded as
     * a MissingResourceException.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dlg_scan_beacon,
                container,
                false);

        unbinder = ButterKnife.bind(this, view);

        final long storeId = getStoreId();
        final String spotHint = getSpotHint();
        final String storeName = getStoreName();

        // Multi-window mode only exists from API 24. In it, the caution pager and its indicator
        // are removed from the layout.
        if (Build.VERSION.SDK_INT >= 24) {

            final boolean isMultiWindow = getActivity().isInMultiWindowMode();

            mViewPager.setVisibility(isMultiWindow ? View.GONE : View.VISIBLE);
            mCirclePageIndicator.setVisibility(isMultiWindow ? View.GONE : View.VISIBLE);
        }

        primaryColor = getPrimaryColor(view.getContext());

        signalVisualizer = new SignalVisualizerDrawable(getActivity());
        mIvSignalVisualizer.setBackground((Drawable) signalVisualizer);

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
            if (storeId > 0) {
                analytics.recordException(new MissingResourceException("No hint for store", ScanBeaconDialog.class.getName(), String.valueOf(storeId)));
            }
        }

        // The ultrasonic path shows ultrasonic cautions, and the GPS path starts with the
        // non-scanning GPS cautions.
        mViewPager.setAdapter(null == gpsBeacon ?
                new UltrasonicCautionAdapter() :
                new GpsCautionAdapter(false));
        mViewPager.setOffscreenPageLimit(4);
        mCirclePageIndicator.setViewPager(mViewPager);
        mViewPager.registerOnPageChangeCallback(pageChangeListener);

        return view;
    }

    private int getPrimaryColor(Context context) {
        return ThemeUtils.getColor(context, R.attr.colorPrimarySurface);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The same keys as newInstance are used, plus the user coordinates, so a recreated dialog
        // can still retry a GPS submit.
        outState.putParcelable(KEY_STORE, beaconInfoHolder);
        outState.putParcelable(KEY_ULTRASONIC_BEACON, ultrasonicBeacon);
        outState.putParcelable(KEY_GPS_BEACON, gpsBeacon);
        outState.putDouble(KEY_USER_LAT, userLat);
        outState.putDouble(KEY_USER_LON, userLon);
        outState.putString(KEY_TOKEN, token);
        outState.putInt(KEY_FAB_ID, fabId);
    }

    /**
     * Saved state takes precedence over arguments, and fabId defaults to 0 when absent. The last
     * location, both icons and the listener reference are set up on each creation.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != savedInstanceState) {
            beaconInfoHolder = savedInstanceState.getParcelable(KEY_STORE);
            ultrasonicBeacon = savedInstanceState.getParcelable(KEY_ULTRASONIC_BEACON);
            gpsBeacon = savedInstanceState.getParcelable(KEY_GPS_BEACON);
            userLat = savedInstanceState.getDouble(KEY_USER_LAT);
            userLon = savedInstanceState.getDouble(KEY_USER_LON);
            token = savedInstanceState.getString(KEY_TOKEN);
            fabId = savedInstanceState.getInt(KEY_FAB_ID, 0);
        } else {
            final Bundle arguments = getArguments();

            if (null != arguments) {
                beaconInfoHolder = arguments.getParcelable(KEY_STORE);
                token = arguments.getString(KEY_TOKEN);
                ultrasonicBeacon = arguments.getParcelable(KEY_ULTRASONIC_BEACON);
                gpsBeacon = arguments.getParcelable(KEY_GPS_BEACON);
                fabId = arguments.getInt(KEY_FAB_ID, 0);
            }
        }

        userLocation = myLocationModule.getLastLocation();

        p(true);

        checkinIcon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_fab_checkin);
        networkIcon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_network);

        analytics.trackEvent(Category.CHECKIN, Action.SHOW);
        listenerRef = getActivity() instanceof CheckinListener ? new WeakReference<>((CheckinListener) getActivity()) : null;
    }

    /**
     * When N1() is true, the window from M1() gets dim amount 0 with the dim flag and
     * keep-screen-on. Where supported, it also gets translucent system bars and the root receives
     * the window insets.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (N1()) {
            final Window window;

            if (null != (window = M1().getWindow())) {
                final WindowManager.LayoutParams params = window.getAttributes();
                params.dimAmount = 0f;
                params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

                window.setAttributes(params);
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                final Resources resources = getActivity().getResources();

                if (SystemBarUtils.isTranslucentSupported(resources)) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

                    SystemBarUtils.applyWindowInsets(getActivity(), mDlgRoot);
                }
            }
        }
    }

    /**
     * The optional beacons are stored only when non-null, while a null store holder is still
     * written. onCreate reads any absent entry as null.
     */
    public static ScanBeaconDialog newInstance(String token,
                                               BeaconInfoHolder store,
                                               UltrasonicBeacon ultrasonicBeacon,
                                               GpsBeacon gpsBeacon,
                                               int fabId) {

        final Bundle args = new Bundle();

        args.putString(KEY_TOKEN, token);
        args.putParcelable(KEY_STORE, store);
        if (null != ultrasonicBeacon) {
            args.putParcelable(KEY_ULTRASONIC_BEACON, ultrasonicBeacon);
        }
        if (null != gpsBeacon) {
            args.putParcelable(KEY_GPS_BEACON, gpsBeacon);
        }
        args.putInt(KEY_FAB_ID, fabId);

        final ScanBeaconDialog dialog = new ScanBeaconDialog();
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Implemented by the host activity to learn about a successful check-in. It is called after
     * the follow-up items are queued.
     */
    public interface CheckinListener {
        void onCheckedIn(StoreDetail checkinSuccess);
    }

    /**
     * writeToParcel and the Parcel constructor must keep the same field order: spotHint,
     * storeName, then storeId.
     */
    public static final class BeaconInfoHolder implements Parcelable {
        public static final Creator<BeaconInfoHolder> CREATOR = new Creator<BeaconInfoHolder>() {
            @Override
            public BeaconInfoHolder createFromParcel(Parcel in) {
                return new BeaconInfoHolder(in);
            }

            @Override
            public BeaconInfoHolder[] newArray(int size) {
                return new BeaconInfoHolder[size];
            }
        };

        public final String storeName;
        final String spotHint;
        public final long storeId;

        BeaconInfoHolder(String spotHint, String storeName, long storeId) {
            this.spotHint = spotHint;
            this.storeName = storeName;
            this.storeId = storeId;
        }

        /**
         * A null store gives a null holder, which the dialog's accessors replace with their
         * defaults.
         */
        public static BeaconInfoHolder fromStore(Store store) {
            if (null != store) {
                return new BeaconInfoHolder(store.getSpotHint(), store.getName(), store.getId());
            }

            return null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(spotHint);
            dest.writeString(storeName);
            dest.writeLong(storeId);
        }

        BeaconInfoHolder(Parcel in) {
            spotHint = in.readString();
            storeName = in.readString();
            storeId = in.readLong();
        }
    }

    /**
     * BUSY selects the in-use microphone texts and DEAD the dead-microphone texts in showFailure.
     */
    private enum FailureType {
        BUSY,
        DEAD
    }
}
