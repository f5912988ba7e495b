/*
 * Answers messages from a paired wearable. onMessageReceived matches the message path against four
 * string resources and routes it to handlers for user info, opening login, opening a URL and
 * check-in. Each handler takes the request id as its start time and the source node id as the
 * reply target, and every reply it builds carries one of these. Check-in waits for a user id, app
 * verification and a user name, then runs the check-in API inside an Observable that
 * WearCheckinCallback feeds; each emitted response, and a start-time-only reply on any failure,
 * goes back through sendCheckinResponse.
 */
package app.wear;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rakutenchk.wear.WearMessageSender;
import ht.spotlig.rcheck.api.model.CheckinDenied;
import ht.spotlig.rcheck.api.model.CheckinDeniedView;
import ht.spotlig.rcheck.api.model.CheckinDeniedViewOverhasty;
import ht.spotlig.rcheck.api.model.CheckinSuccess;
import ht.spotlig.rcheck.api.model.CheckinSuccessView;
import ht.spotlig.rcheck.api.model.CheckinSuccessViewPoints;
import ht.spotlig.rcheck.api.model.Me;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.api.model.ValidationError;
import ht.spotlig.rcheck.feature.login.internal.login.presenter.LoginPresenter;
import ht.spotlig.rcheck.feature.login.login.LoginAct;
import ht.spotlig.rcheck.lib.base.internal.manager.AppVerificationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;
import ht.spotlig.rcheckwear.model.CheckinRequest;
import ht.spotlig.rcheckwear.model.CheckinResponse;
import ht.spotlig.rcheckwear.model.LoginResponse;
import ht.spotlig.rcheckwear.model.OpenUrlScheme;
import ht.spotlig.rcheckwear.model.UserInfoResponse;

import api.CheckinApi;
import api.MeApi;

import app.deeplink.AppUtils;
import app.deeplink.RxPredicates;
import app.deeplink.UrlRouter;
import app.network.ErrorMessages;

import events.EventCategory;
import events.LegacyTriggerPoint;
import events.Loggable;
import events.Screen;
import events.TriggerPointListener;
import events.UserAction;

import javax.inject.Provider;

import dagger.android.AndroidInjection;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;


/**
 * Handlers block on Rx streams and a latch for up to tens of seconds, so onMessageReceived must not
 * run on the main thread.
 */
public abstract class WearListenerService extends WearableListenerService {

    /**
     * Package-private so that WearInjector can assign them. The handlers use them with no null
     * checks.
     */
    AppVerificationModule appVerification;

    /**
     * Providers are resolved with get() at each request, so the API object is obtained when the
     * call is made.
     */
    Provider<CheckinApi> checkinApi;
    Loggable analytics;
    TriggerPointListener checkinHelper;
    UrlRouter wearSettings;

    Provider<MeApi> userInfoApi;
    UserInfoModule userInfo;

    /**
     * The START event is logged as soon as this is called. performCheckin runs only when the
     * Observable is subscribed, which blockingSubscribe in handleCheckin triggers.
     */
    private Observable<CheckinResponse> requestCheckin(final byte[] data, final String pfToken, final long startTime) {
        analytics.logEvent(Screen.WEAR, EventCategory.CHECKIN, UserAction.START);

        // Observable.create catches anything performCheckin throws and routes it to onError, which
        // ends in the start-time-only reply.
        return Observable.create(emitter -> WearListenerService.this.performCheckin(data, startTime, pfToken, emitter));
    }

    /**
     * Runs its whole sequence on the calling thread. When the user is not logged in, no reply is
     * sent.
     */
    private void handleCheckin(final MessageEvent messageEvent) {
        final long startTime = messageEvent.getRequestId();
        final String nodeId = messageEvent.getSourceNodeId();

        try {
            Observable<String> userId = userInfo.observeUserId();
            // Waits up to 5 s for a user id before the login check. A timeout throws into the
            // outer catch, which replies with the start time only.
            userId.timeout(5000L, TimeUnit.MILLISECONDS).blockingFirst();
            if (userInfo.isLoggedIn()) {
                // Only VERIFIED passes the filter, so the wait ends on verification or a 20 s
                // timeout. A timeout also ends in that start-time-only reply.
                if (appVerification.startVerification(getApplicationContext())) {
                    AppVerificationModule.getState().filter(WearListenerService::isVerified).timeout(20000L, TimeUnit.MILLISECONDS).blockingFirst();
                }

                // Empty names are filtered out. If none arrives within 5 s, the request gets the
                // start-time-only reply.
                String pfToken = userInfo.observeUserName().filter(RxPredicates.getNonEmptyPredicate())
                        .timeout(5000L, TimeUnit.MILLISECONDS).blockingFirst();
                // The 20 s timeout covers the entire check-in call. Any error reaching onError,
                // whether a timeout, an empty token or a parse failure, produces the
                // start-time-only reply. Each onNext sends its own reply.
                requestCheckin(messageEvent.getData(), pfToken, startTime).timeout(20000L, TimeUnit.MILLISECONDS)
                        .blockingSubscribe(new Observer<CheckinResponse>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(CheckinResponse response) {
                                WearListenerService.dispatchResponse(WearListenerService.this, response, nodeId);
                            }

                            @Override
                            public void onError(Throwable e) {
                                WearListenerService.dispatchResponse(WearListenerService.this, new CheckinResponse(startTime), nodeId);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        } catch (Throwable th) {
            // Catches the timeouts from the waits above and any other failure in the sequence, and
            // answers with the start time only.
            WearListenerService.dispatchResponse(WearListenerService.this, new CheckinResponse(startTime), nodeId);
        }
    }

    /**
     * Parses the request bytes first, so malformed data fails with IOException and goes to the
     * emitter. The callback is built before the token check, but the API is only called with a
     * non-empty token.
     */
    private void performCheckin(byte[] data, long startTime, String pftoken, final ObservableEmitter emit) throws Exception {
        try {
            final CheckinRequest request = CheckinRequest.fromBytes(data);

            final WearCheckinCallback callback = new WearCheckinCallback(analytics, checkinHelper, emit, startTime);
            if (TextUtils.isEmpty(pftoken)) {
                // TextUtils.isEmpty treats both null and "" as empty. The error reaches the
                // Observer's onError and produces the start-time-only reply.
                emit.onError(new NullPointerException("Cannot checkin with empty pftoken"));
                return;
            }
            // The callback, not this method, emits the responses and completes the emitter.
            checkinApi.get().checkin(request, pftoken, callback);
        } catch (IOException e) {
            emit.onError(e);
        }
    }

    /**
     * Declared to throw Exception so that it fits RxJava's Predicate signature in the filter
     * above.
     */
    private static boolean isVerified(AppVerificationModule.VerificationState state) throws Exception {
        return state == AppVerificationModule.VerificationState.VERIFIED;
    }

    /**
     * When the user is logged in, it replies at once with a positive LoginResponse. Otherwise it
     * opens the login screen with parameters holding the node id and start time, and this method
     * sends nothing itself.
     */
    private void handleOpenLogin(final MessageEvent messageEvent) {
        final long startTime = messageEvent.getRequestId();
        final String nodeId = messageEvent.getSourceNodeId();
        if (userInfo.isLoggedIn()) {
            WearMessageSender.sendMessageById(getApplicationContext(), R.string.wear_login_response, nodeId, new LoginResponse(true, startTime));
        } else {
            LoginPresenter.Parameters parameters = new LoginPresenter.Parameters(true, null, nodeId, startTime);
            ContextCompat.startActivity(getApplication(),
                    AppUtils.createIntentWithFlags(getApplication(), LoginAct.class, parameters, 872415232), null);
        }
    }

    /**
     * Decodes the URL payload, resolves it through the router and executes the result with the
     * application context. Any failure is dropped, and this path never sends a reply.
     */
    private void handleOpenUrlScheme(final MessageEvent messageEvent) {
        try {
            final OpenUrlScheme payload = OpenUrlScheme.fromBytes(messageEvent.getData());
            wearSettings.resolve(getApplication(), payload.url, null).execute(getApplication());
        } catch (Throwable t) {

        }
    }

    /**
     * Every check-in reply goes to the wear_checkin_response path of the requesting node.
     */
    private void sendCheckinResponse(CheckinResponse response, String nodeId) {
        WearMessageSender.sendMessageById(getApplicationContext(), R.string.wear_checkin_response, nodeId, response);
    }

    /**
     * Always sends exactly one UserInfoResponse. It is the false form when the user is not logged
     * in, the success form when getMe succeeds, and the true form on any failure or timeout.
     */
    private void handleGetUserInfo(MessageEvent messageEvent) {
        analytics.logEvent(Screen.WEAR, EventCategory.APP, UserAction.START);

        long startTime = messageEvent.getRequestId();
        String nodeId = messageEvent.getSourceNodeId();
        // The callbacks may run on another thread, so the result goes through an AtomicReference
        // and the latch makes this thread wait for it.
        AtomicReference<UserInfoResponse> responseRef = new AtomicReference<>(null);

        try {
            userInfo.observeUserId().timeout(5000L, TimeUnit.MILLISECONDS).blockingFirst();
            if (!userInfo.isLoggedIn()) {
                responseRef.set(new UserInfoResponse(false, startTime));
            } else {
                try {
                    CountDownLatch signal = new CountDownLatch(1);
                    // The user id is read before the call, and onSuccess puts that captured value
                    // into its response.
                    String userId = userInfo.userId;
                    userInfoApi.get().getMe(new MeApi.MeCallback() {
                        @Override
                        public void onSuccess(long requestTime, Me responseObject) {
                            // Success and API failures carry the callback's requestTime, whereas
                            // the catch blocks use startTime.
                            responseRef.set(new UserInfoResponse(requestTime, userId, responseObject.getPfToken(), responseObject.getNickName()));
                            signal.countDown();
                        }

                        @Override
                        public void onFailure(long requestTime, Throwable exception) {
                            responseRef.set(new UserInfoResponse(true, requestTime));
                            signal.countDown();
                        }

                        @Override
                        public void onError(long requestTime, ResponseError errorObject) {
                            responseRef.set(new UserInfoResponse(true, requestTime));
                            signal.countDown();
                        }
                    });
                    // The wait has no time limit, and only one of the three callbacks releases it.
                    signal.await();
                } catch (Throwable t) {
                    // Reached when getMe throws or the wait is interrupted.
                    responseRef.set(new UserInfoResponse(true, startTime));
                }
            }
        } catch (Throwable t) {
            // Reached when no user id arrives within 5 s.
            responseRef.set(new UserInfoResponse(true, startTime));
        }

        // Every branch above sets the reference before this point, so the response is never null.
        UserInfoResponse response = responseRef.get();
        WearMessageSender.sendMessageById(this.getApplicationContext(), R.string.wear_userinfo_updated, nodeId, response);
    }

    /**
     * Paths are checked in order, and a path that matches none of the four is ignored. Handlers
     * run on the thread that delivers the message.
     */
    @Override
    public void onMessageReceived(final MessageEvent messageEvent) {
        if (getString(R.string.phone_capability_getuserinfo).equals(messageEvent.getPath())) {
            handleGetUserInfo(messageEvent);
        } else if (getString(R.string.phone_capability_openlogin).equals(messageEvent.getPath())) {
            handleOpenLogin(messageEvent);
        } else if (getString(R.string.phone_capability_openurlscheme).equals(messageEvent.getPath())) {
            handleOpenUrlScheme(messageEvent);
        } else if (getString(R.string.phone_capability_checkin).equals(messageEvent.getPath())) {
            handleCheckin(messageEvent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection runs in onCreate, before any message is delivered to the handlers.
        AndroidInjection.inject(this);
    }

    /**
     * Static entry point that the anonymous Observer in handleCheckin uses to reach
     * sendCheckinResponse.
     */
    static void dispatchResponse(WearListenerService service, CheckinResponse response, String nodeId) {
        service.sendCheckinResponse(response, nodeId);
    }

    /**
     * Turns check-in API outcomes into CheckinResponse emissions followed by onComplete. Every
     * response carries the watch's startTime, not the API's requestTimestamp, so a reply matches
     * the original request.
     */
    protected static final class WearCheckinCallback implements CheckinApi.CheckinCallback {

        private final Loggable analytics;
        private final TriggerPointListener checkinHelper;
        private final long startTime;
        private final Emitter<CheckinResponse> emitter;

        WearCheckinCallback(final Loggable analytics, final TriggerPointListener checkinHelper, final Emitter<CheckinResponse> emitter, final long startTime) {
            this.analytics = analytics;
            this.checkinHelper = checkinHelper;
            this.startTime = startTime;
            this.emitter = emitter;
        }

        @Override
        public void onValidationError(final long requestTimestamp, final ValidationError validationError) {
            // A validation error yields a response holding the start time and three nulls, with no
            // analytics event.
            emitter.onNext(new CheckinResponse(startTime, null, null, null));
            emitter.onComplete();
        }

        @Override
        public void onDenied(final long requestTimestamp, final CheckinDenied checkinDenied) {
            // With views present, an OVERHASTY view emits its wait time and ends the scan, while
            // each NOTMATCH view emits with zero wait and the scan continues. For example, views
            // [NOTMATCH, OVERHASTY] emit twice. If the views hold neither kind, only onComplete is
            // called and no reply is sent.
            if (!checkinDenied.getViews().isEmpty()) {
                for (final CheckinDeniedView view : checkinDenied.getViews()) {
                    if (view.getType() == CheckinDeniedView.DeniedViewKind.OVERHASTY) {
                        analytics.logEventWithLabel(Screen.WEAR, EventCategory.CHECKIN, UserAction.DENY, "Overhasty");
                        final long waitTime = (((CheckinDeniedViewOverhasty) view).getWaitTimeUntilNextCheckinInS());

                        emitter.onNext(new CheckinResponse(CheckinResponse.Status.OVERHASTY, startTime, waitTime));
                        break;
                    } else if (view.getType() == CheckinDeniedView.DeniedViewKind.NOTMATCH) {
                        analytics.logEventWithLabel(Screen.WEAR, EventCategory.CHECKIN, UserAction.DENY, "NotMatch");

                        emitter.onNext(new CheckinResponse(CheckinResponse.Status.NOTMATCH, startTime, 0L));
                    }
                }
            } else {
                // Without views, the denial title is logged and sent back together with the error
                // and code.
                analytics.logEventWithDetails(Screen.WEAR, EventCategory.CHECKIN, UserAction.DENY, "", checkinDenied.getTitle(), false);

                emitter.onNext(new CheckinResponse(startTime, checkinDenied.getTitle(), checkinDenied.getError(), checkinDenied.getCode()));
            }

            emitter.onComplete();
        }

        @Override
        public void onSuccess(final long requestTimestamp, final CheckinSuccess checkinSuccess) {
            // With no store detail, the bonus and total stay 0 and the token null. With store
            // detail, the store and the promotion are dereferenced directly.
            long bonusPoints = 0L;
            long totalPoints = 0L;
            String storeToken = null;

            if (checkinSuccess.getStoreDetail() != null) {
                bonusPoints = checkinSuccess.getStoreDetail().getStore().getBonusPoints();
                totalPoints = checkinSuccess.getStoreDetail().getPromotion().getPoints();
                storeToken = checkinSuccess.getStoreDetail().getStore().getToken();
            }
            analytics.logEventWithLabel(Screen.WEAR, EventCategory.CHECKIN, UserAction.RECEIVE, "Success");
            // Fires the check-in trigger point on every success, before the views are read.
            checkinHelper.onPoint(LegacyTriggerPoint.ULTRASONIC_CHECKIN);

            int points = 0;
            long wait = 0L;
            if (!checkinSuccess.getViews().isEmpty()) {
                for (final CheckinSuccessView view : checkinSuccess.getViews()) {
                    if (view.getType() == CheckinSuccessView.SuccessViewKind.POINTS) {
                        // Only the first POINTS view counts. The cast keeps the long points as an
                        // int, unchanged for values within int range, and when no POINTS view
                        // exists, points and wait stay 0.
                        points = (int) ((CheckinSuccessViewPoints) view).getPoints();
                        wait = ((CheckinSuccessViewPoints) view).getWaitTimeUntilNextCheckinInS();

                        break;
                    }
                }
            }

            emitter.onNext(new CheckinResponse(startTime, points, wait, bonusPoints, totalPoints, storeToken));
            emitter.onComplete();
        }

        @Override
        public void onFailure(final long requestTimestamp, final String pfToken, final Throwable throwable) {
            // Logs the formatted error, then replies with the pfToken the API passed back and the
            // throwable's message, so the throwable must not be null.
            analytics.logEventWithDetails(Screen.WEAR, EventCategory.CHECKIN, UserAction.DENY, "",
                    ErrorMessages.formatError(requestTimestamp, throwable), false);

            emitter.onNext(new CheckinResponse(startTime, pfToken, throwable.getMessage(), null));
            emitter.onComplete();
        }
    }
}
