/*
 * Implements the app's API repository over Retrofit, OkHttp and Moshi, turning each Retrofit Call
 * into an ApiResult delivered through RxJava. A request waits in verifyAccess until login and, if
 * asked, app verification allow it. It then runs the Call blocking on the io scheduler and is
 * classified by HTTP status on the computation scheduler, and toErrorResult folds any error into a
 * result. The subscribe-style methods only choose flags and an id, and they deliver to a consumer
 * on the Android main thread. One lazily built OkHttpClient per instance, carrying the header
 * interceptor, backs every service getter.
 */
package app.network;

import android.annotation.SuppressLint;

import com.squareup.moshi.Moshi;

import ht.spotlig.rcheck.api.model.Beacon;
import ht.spotlig.rcheck.api.model.BaseMessage;
import ht.spotlig.rcheck.api.model.BaseOngoingMessage;
import ht.spotlig.rcheck.api.model.EventComponent;
import ht.spotlig.rcheck.api.model.OngoingArticleOverview;
import ht.spotlig.rcheck.api.model.OngoingMessageOverview;
import ht.spotlig.rcheck.api.model.BaseMission;
import ht.spotlig.rcheck.api.model.BasicMessage;
import ht.spotlig.rcheck.api.model.CheckinDeniedView;
import ht.spotlig.rcheck.api.model.CheckinDeniedViewNotMatch;
import ht.spotlig.rcheck.api.model.CheckinDeniedViewOverhasty;
import ht.spotlig.rcheck.api.model.CheckinSuccessView;
import ht.spotlig.rcheck.api.model.CheckinSuccessViewFake;
import ht.spotlig.rcheck.api.model.CheckinSuccessViewMessage;
import ht.spotlig.rcheck.api.model.CheckinSuccessViewMissions;
import ht.spotlig.rcheck.api.model.CheckinSuccessViewPartner;
import ht.spotlig.rcheck.api.model.CheckinSuccessViewPoints;
import ht.spotlig.rcheck.api.model.GpsBeacon;
import ht.spotlig.rcheck.api.model.MessageComponent;
import ht.spotlig.rcheck.api.model.MessageComponentImage;
import ht.spotlig.rcheck.api.model.MessageComponentSurvey;
import ht.spotlig.rcheck.api.model.MessageComponentText;
import ht.spotlig.rcheck.api.model.Mission;
import ht.spotlig.rcheck.api.model.MissionMessage;
import ht.spotlig.rcheck.api.model.NearbyStoreElement;
import ht.spotlig.rcheck.api.model.NearbyStoreList;
import ht.spotlig.rcheck.api.model.NearbyStoreSection;
import ht.spotlig.rcheck.api.model.PositionSource;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.api.model.RichMessage;
import ht.spotlig.rcheck.api.model.SingleStoreElement;
import ht.spotlig.rcheck.api.model.Spot;
import ht.spotlig.rcheck.api.model.SpotGeofence;
import ht.spotlig.rcheck.api.model.SpotIBeacon;
import ht.spotlig.rcheck.api.model.StoreComponent;
import ht.spotlig.rcheck.api.model.StoreComponentButton;
import ht.spotlig.rcheck.api.model.StoreComponentHeader;
import ht.spotlig.rcheck.api.model.StoreComponentImage;
import ht.spotlig.rcheck.api.model.StoreComponentSelectPoint;
import ht.spotlig.rcheck.api.model.StoreComponentText;
import ht.spotlig.rcheck.api.model.TextOnlyMessage;
import ht.spotlig.rcheck.api.model.TutorialCheckinMission;
import ht.spotlig.rcheck.api.model.TutorialMission;
import ht.spotlig.rcheck.api.model.UltrasonicBeacon;
import ht.spotlig.rcheck.api.model.ValidationError;
import ht.spotlig.rcheck.lib.api.internal.impl.network.api.adapters.BooleanAdapter;
import ht.spotlig.rcheck.lib.api.internal.impl.network.api.adapters.DoubleAdapter;
import ht.spotlig.rcheck.lib.api.internal.impl.network.api.adapters.EnumsAdapter;
import ht.spotlig.rcheck.lib.api.internal.impl.network.api.adapters.IntAdapter;
import ht.spotlig.rcheck.lib.api.internal.impl.network.api.adapters.LongAdapter;
import ht.spotlig.rcheck.lib.api.internal.impl.network.api.adapters.PolymorphicAdapterFactory;
import ht.spotlig.rcheck.lib.base.internal.manager.AppVerificationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;

import api.repository2.ApiRepository;
import api.repository2.HeaderProvider;

import api.result.ApiResult;
import api.result.ErrorResult;
import api.result.FailureResult;
import api.result.NullResult;
import api.result.OkResult;
import api.result.ResultConsumer;
import api.result.UnavailableResult;

import app.api.service.AuthApi;
import app.api.service.CheckinApi;
import app.api.service.FootprintApi;
import app.api.service.MessageApi;
import app.api.service.StoreApi;

import app.deeplink.LocationSource;
import app.deeplink.RxPredicates;

import app.util2.Logger;

import messagedetails.error.CodedException;
import messagedetails.error.CodedWrappedException;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;

import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Non-final and package-private so that subclasses such as ApiClientImpl can override the
 * protected hooks: timeouts, interceptors, base URL, converter factory and Retrofit builder. Many
 * of the request and getter methods are final and cannot be replaced.
 */
class BaseApiClient implements ApiRepository
{
    /**
     * Supplies the headers added to outgoing requests; HeaderInterceptor reads it on each request,
     * and getConfig exposes it.
     */
    private final HeaderProvider config;

    /**
     * Source of the login state and of the user id stream that verifyAccess waits on.
     */
    private final UserInfoModule userInfo;

    /**
     * Stays null until a service getter first calls getHttpClient. It is then built once under the
     * instance lock and reused for every service.
     */
    private OkHttpClient client = null;

    /**
     * Default base URL, returned by getBaseUrlProvider for every service except the location
     * service, which passes its own provider.
     */
    private final BaseUrlProvider baseUrlProvider = new BaseUrlProvider()
    {
        // Parsed once, when the client object is created. Retrofit needs the path to end with a
        // slash so that relative service paths are appended beneath it.
        private final HttpUrl url =
                HttpUrl.parse( "https://service.example/api/11/" );

        @Override
        public HttpUrl baseUrl()
        {
            return url;
        }
    };

    BaseApiClient( HeaderProvider config, UserInfoModule userInfo )
    {
        this.config = config;
        this.userInfo = userInfo;
    }

    /**
     * Builds a Retrofit through the overridable retrofitBuilder hook. Every service getter calls
     * this, so each getter returns a service bound to a new Retrofit instance.
     */
    private Retrofit createRetrofit(OkHttpClient http,
                                    Moshi moshi, BaseUrlProvider urlProvider )
    {
        return retrofitBuilder( http, moshi, urlProvider ).build();
    }

    /**
     * Starts the request and returns requestId at once; the result reaches the consumer later on
     * the Android main thread. The Disposable returned by subscribe is not kept, which is why the
     * CheckResult lint warning is suppressed, so the id is the caller's only handle. The request*
     * wrappers below all funnel into this method with different flags.
     */
    @SuppressLint( "CheckResult" )
    public <T, U> long subscribeRequest(
            Call<T> executable, final Class<T> responseType,
            Class<U> errorType, final long requestId,
            ResultConsumer<T, U> consumer, final boolean ignoreServerError,
            final boolean logined,
            final boolean isVerification
                                       )
    {
        fetchPageWithFlags( executable, responseType, errorType, requestId, ignoreServerError, logined, isVerification )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( consumer );
        return requestId;
    }

    /**
     * Waits for verifyAccess to emit, then runs the Call synchronously on the io scheduler. The
     * Boolean it receives only signals that access was granted and is otherwise unused. Retrofit
     * lets a Call execute only once, so each Single returned here must be subscribed a single
     * time.
     */
    protected <T> Single<retrofit2.Response<T>> executeCall(
            final Call<T> executable, final boolean loggedIn,
            final boolean requireVerification
                                             )
    {
        return verifyAccess( loggedIn, requireVerification )
                .observeOn( Schedulers.io() )
                .map( new Function<Boolean, retrofit2.Response<T>>()
                {
                    @Override
                    public retrofit2.Response<T> apply( final Boolean success )
                    {
                        try
                        {
                            // Blocks the io thread for the whole HTTP exchange, bounded by the
                            // client's connect and read timeouts of 10 seconds each unless a
                            // subclass overrides them.
                            return executable.execute();
                        }
                        catch ( Exception e )
                        {
                            Logger.errorWithDefaultTagAndThrowable( e,
                                                      e.getMessage() );
                            // Wrapping keeps the original exception as the cause. RxJava turns the
                            // throw into an error signal, which fetchPageWithFlags hands to
                            // toErrorResult, and that is why toErrorResult checks getCause() for
                            // timeouts as well.
                            throw new Error( e );
                        }
                    }
                } );
    }

    /**
     * Turns any error from the request chain into a result, so errors reach the consumer as
     * ApiResults rather than as an error signal. With ignore set, every error, including network
     * failures, becomes an empty NullResult. Otherwise a timeout, found directly or as the cause,
     * is wrapped in a CodedWrappedException tagged with the request id; for example, a
     * SocketTimeoutException inside the Error thrown by executeCall takes this path. Anything else
     * goes into the FailureResult unchanged.
     */
    private static SingleSource toErrorResult( final boolean ignore, final long id,
                                               final Class<?> type,
                                               final Throwable t ) throws Exception
    {
        if(ignore)
            return Single.just( new NullResult<>() );
        else if( t instanceof SocketTimeoutException || t instanceof TimeoutException
                            || t.getCause() instanceof TimeoutException
                            || t.getCause() instanceof SocketTimeoutException )
        {
            return Single.just( new FailureResult<>( id, type, new CodedWrappedException( id, t ) ) );
        }
        else
        {
            return Single.just( new FailureResult<>( id, type, t ) );
        }
    }

    /**
     * Method-reference target for mapping the verification stream. It is true only for VERIFIED,
     * so every other state keeps the request waiting.
     */
    private static Boolean isVerified( final AppVerificationModule.VerificationState state ) throws Exception
    {
        return state == AppVerificationModule.VerificationState.VERIFIED;
    }

    /**
     * Combiner for combineLatest: the user id check and the verification check must both hold on
     * their latest values.
     */
    private static Boolean bothTrue( final Boolean b1, final Boolean b2 ) throws Exception
    {
        return b1 && b2;
    }

    // Completes once the user state allows the request; immediately when no login is involved.
    private Single<Boolean> verifyAccess( final boolean requiredLogin, final boolean requireVerification )
    {
        Observable<Boolean> result;
        // The immediate path needs both conditions: no user logged in and no login required. A
        // logged-in user with requiredLogin false still goes through the wait below. That wait
        // passes as soon as the user id stream emits a non-empty id.
        if( !userInfo.isLoggedIn() && !requiredLogin )
        {
            result = Observable.just( true );
        }
        else
        {
            // With verification, the request waits until the latest user id is non-empty and the
            // latest verification state is VERIFIED. combineLatest emits nothing until both
            // streams have emitted at least once.
            if( requireVerification )
            {
                Observable<Boolean> logged = userInfo.observeUserId()
                        .map( RxPredicates.getNonEmptyMapper() );
                Observable<Boolean> verification =
                        AppVerificationModule.getState()
                                .map( BaseApiClient::isVerified );
                result = Observable.combineLatest( logged, verification, BaseApiClient::bothTrue );
            }
            else
            {
                result = userInfo.observeUserId().map( RxPredicates.getNonEmptyMapper() );
            }
        }
        // Only true values pass, and the first one completes the Single. If the upstream completes
        // without a true value, firstOrError signals NoSuchElementException, which reaches
        // toErrorResult through fetchPageWithFlags. If no true value ever arrives, the Call is
        // never executed.
        return result.filter( RxPredicates.getTruePredicate() ).firstOrError();
    }

    /**
     * Hook for subclasses to point the standard services at another host; getLocationSource
     * bypasses it.
     */
    protected BaseUrlProvider getBaseUrlProvider()
    {
        return baseUrlProvider;
    }

    /**
     * Overridable so that subclasses can add settings before build(). Only the client, the
     * converter factory and the base URL are set here.
     */
    protected Retrofit.Builder retrofitBuilder(
            final OkHttpClient http, final Moshi moshi,
            final BaseUrlProvider urlProvider
                                              )
    {
        return new Retrofit.Builder()
                .client( http )
                .addConverterFactory( createConverterFactories( moshi ) )
                .baseUrl( urlProvider.baseUrl() );
    }

    /**
     * fetchPageWithFlags also uses this to build error-body converters, so an override changes how
     * error bodies are parsed as well.
     */
    protected Converter.Factory createConverterFactories( Moshi moshi )
    {
        return MoshiConverterFactory.create( moshi );
    }

    /**
     * Registers one polymorphic adapter per model hierarchy, and each adapter picks the concrete
     * class from a discriminator field in the JSON. All of them use "type" except BaseMessage,
     * which uses "display_type". For example, a Spot whose type field equals
     * Spot.SpotType.GEOFENCE's value is read as SpotGeofence. CheckinSuccessView and
     * CheckinDeniedView map their UNSUPPORTED kind to the base class itself.
     */
    private static Moshi createMoshi()
    {
        final PolymorphicAdapterFactory<Beacon> beaconAdapterFactory =
                new PolymorphicAdapterFactory<Beacon>( Beacon.class, "type" )
                        .withSubtype( GpsBeacon.class,
                                      PositionSource.GPS.getValue() )
                        .withSubtype( UltrasonicBeacon.class,
                                      PositionSource.ULTRASONIC.getValue() );
        final PolymorphicAdapterFactory<Spot> spotTypeFactory =
                new PolymorphicAdapterFactory<Spot>( Spot.class, "type" )
                        .withSubtype( SpotGeofence.class,
                                      Spot.SpotType.GEOFENCE.getValue() )
                        .withSubtype( SpotIBeacon.class,
                                      Spot.SpotType.IBEACON.getValue() );
        final PolymorphicAdapterFactory<CheckinSuccessView>
                checkinSuccessViewFactory =
                new PolymorphicAdapterFactory<CheckinSuccessView>( CheckinSuccessView.class, "type" )
                        .withSubtype( CheckinSuccessViewPoints.class,
                                    CheckinSuccessView.SuccessViewKind.POINTS.getValue() )
                        .withSubtype( CheckinSuccessViewMessage.class,
                                      CheckinSuccessView.SuccessViewKind.MESSAGE
                                              .getValue() )
                        .withSubtype( CheckinSuccessViewMissions.class,
                                      CheckinSuccessView.SuccessViewKind.MISSIONS
                                              .getValue() )
                        .withSubtype( CheckinSuccessViewPartner.class,
                                      CheckinSuccessView.SuccessViewKind.PARTNER
                                              .getValue() )
                        .withSubtype( CheckinSuccessViewFake.class,
                                      CheckinSuccessView.SuccessViewKind.FAKE
                                              .getValue() )
                        .withSubtype( CheckinSuccessView.class,
                                      CheckinSuccessView.SuccessViewKind.UNSUPPORTED
                                              .getValue() );
        final PolymorphicAdapterFactory<CheckinDeniedView> checkinDeniedViewFactory =
                new PolymorphicAdapterFactory<CheckinDeniedView>( CheckinDeniedView.class, "type" )
                        .withSubtype( CheckinDeniedViewOverhasty.class, CheckinDeniedView.DeniedViewKind.OVERHASTY.getValue() )
                        .withSubtype( CheckinDeniedViewNotMatch.class, CheckinDeniedView.DeniedViewKind.NOTMATCH.getValue() )
                        .withSubtype( CheckinDeniedView.class, CheckinDeniedView.DeniedViewKind.UNSUPPORTED.getValue() );
        final PolymorphicAdapterFactory<StoreComponent> storeComponentFactory =
                new PolymorphicAdapterFactory<StoreComponent>( StoreComponent.class, "type" )
                        .withSubtype( StoreComponentHeader.class, StoreComponent.ComponentType.HEADER.getValue() )
                        .withSubtype( StoreComponentButton.class, StoreComponent.ComponentType.BUTTON.getValue() )
                        .withSubtype( StoreComponentImage.class, StoreComponent.ComponentType.IMAGE.getValue() )
                        .withSubtype( StoreComponentText.class, StoreComponent.ComponentType.TEXT.getValue() )
                        .withSubtype( StoreComponentSelectPoint.class, StoreComponent.ComponentType.SELECTPOINT.getValue() );
        final PolymorphicAdapterFactory<MessageComponent> messageComponentFactory =
                new PolymorphicAdapterFactory<MessageComponent>( MessageComponent.class, "type" )
                        .withSubtype( MessageComponentText.class,
                                      MessageComponent.ComponentType.TEXT.getValue() )
                        .withSubtype( MessageComponentImage.class,
                                      MessageComponent.ComponentType.IMAGE.getValue() )
                        .withSubtype( MessageComponentSurvey.class,
                                      MessageComponent.ComponentType.SURVEY.getValue() );
        final PolymorphicAdapterFactory<BaseMessage> baseMessageComponentFactory =
                new PolymorphicAdapterFactory<BaseMessage>( BaseMessage.class, "display_type" )
                        .withSubtype( TextOnlyMessage.class,
                                      BaseMessage.DisplayType.TEXT_ONLY.getValue() )
                        .withSubtype( BasicMessage.class,
                                      BaseMessage.DisplayType.BASIC.getValue() )
                        .withSubtype( RichMessage.class,
                                      BaseMessage.DisplayType.RICH.getValue() )
                        .withSubtype( MissionMessage.class,
                                      BaseMessage.DisplayType.MISSION.getValue() );
        final PolymorphicAdapterFactory<NearbyStoreElement> nearbyStoreComponentFactory =
                new PolymorphicAdapterFactory<NearbyStoreElement>( NearbyStoreElement.class, "type" )
                        .withSubtype( NearbyStoreSection.class,
                                      NearbyStoreElement.ElementType.SECTION.getValue() )
                        .withSubtype( NearbyStoreList.class,
                                      NearbyStoreElement.ElementType.STORE_LIST.getValue() )
                        .withSubtype( SingleStoreElement.class,
                                      NearbyStoreElement.ElementType.SINGLE_STORE.getValue() );
        final PolymorphicAdapterFactory<BaseMission> missionFactory = new PolymorphicAdapterFactory<BaseMission>( BaseMission.class, "type" )
                .withSubtype( Mission.class, BaseMission.MissionType.MISSION.getValue() )
                .withSubtype( TutorialMission.class, BaseMission.MissionType.TUTORIAL_MISSION.getValue() )
                .withSubtype( TutorialCheckinMission.class, BaseMission.MissionType.TUTORIAL_CHECKIN_MISSION.getValue() );
        // A brand's ongoing messages: messages and articles, told apart by "type".
        final PolymorphicAdapterFactory<BaseOngoingMessage> ongoingMessageFactory =
                new PolymorphicAdapterFactory<BaseOngoingMessage>( BaseOngoingMessage.class, "type" )
                        .withSubtype( OngoingMessageOverview.class, EventComponent.EventType.MESSAGE.getValue() )
                        .withSubtype( OngoingArticleOverview.class, EventComponent.EventType.ARTICLE.getValue() );
        // The four number and boolean adapters are registered for primitive types only
        // (Boolean.TYPE is the boolean primitive class), so boxed fields use Moshi's built-ins.
        // Moshi consults added adapters in the order added and before its built-in ones.
        return new Moshi.Builder()
                .add( Boolean.TYPE, new BooleanAdapter() )
                .add( Integer.TYPE, new IntAdapter() )
                .add( Double.TYPE, new DoubleAdapter() )
                .add( Long.TYPE, new LongAdapter() )
                .add( new EnumsAdapter() )
                .add( beaconAdapterFactory )
                .add( spotTypeFactory )
                .add( checkinSuccessViewFactory )
                .add( checkinDeniedViewFactory )
                .add( storeComponentFactory )
                .add( messageComponentFactory )
                .add( baseMessageComponentFactory )
                .add( nearbyStoreComponentFactory )
                .add( missionFactory )
                .add( ongoingMessageFactory )
                .build();
    }

    /**
     * Read only when getHttpClient first builds the client; 10000 ms is 10 seconds. A subclass
     * override takes effect because the value is read through this method.
     */
    protected long readTimeoutMillis()
    {
        return 10000;
    }

    /**
     * Same rule as readTimeoutMillis: it is consulted once, when the client is constructed.
     */
    protected long connectTimeoutMillis()
    {
        return 10000;
    }

    /**
     * Builds the shared client while holding the instance lock, so concurrent first calls from
     * different threads create only one OkHttpClient. Default interceptors are added before the
     * extra ones. OkHttp runs application interceptors in the order added, so the header
     * interceptor sees each request before any extra interceptor does.
     */
    private OkHttpClient getHttpClient()
    {
        synchronized( this )
        {
            if( client == null )
            {
                final OkHttpClient.Builder builder = new OkHttpClient.Builder();
                for( Interceptor interceptor : defaultInterceptors() )
                {
                    builder.addInterceptor( interceptor );
                }
                final Collection<Interceptor> extra = extraInterceptors();
                // A null or empty collection from extraInterceptors is accepted and simply adds
                // nothing.
                if( extra != null && !extra.isEmpty() )
                {
                    for( Interceptor interceptor : extra )
                    {
                        builder.addInterceptor( interceptor );
                    }
                }
                builder.connectTimeout( connectTimeoutMillis(), TimeUnit.MILLISECONDS )
                        .readTimeout( readTimeoutMillis(), TimeUnit.MILLISECONDS );
                client = builder.build();
            }
            return client;
        }
    }

    /**
     * Overridable hook whose result may be null; getHttpClient appends these interceptors after
     * the defaults.
     */
    protected Collection<Interceptor> extraInterceptors()
    {
        // The setting that points the server's host at this machine (see standin.HostRedirect).
        return standin.HostRedirect.interceptors();
    }

    /**
     * Creates a new HeaderInterceptor over the current config on each call, but getHttpClient
     * calls this only once per client.
     */
    protected Collection<Interceptor> defaultInterceptors()
    {
        final ArrayList<Interceptor> list = new ArrayList<>();
        list.add( new HeaderInterceptor( getConfig() ) );
        final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // At level NONE the logging interceptor passes requests through without logging anything.
        // Raising the level here turns on HTTP logging for every service.
        list.add( interceptor.setLevel( HttpLoggingInterceptor.Level.NONE ) );
        return list;
    }

    /**
     * Each call builds a new Moshi with all the adapters; fetchPageWithFlags does this for each
     * error response it parses.
     */
    static Moshi defaultMoshi()
    {
        return createMoshi();
    }

    /**
     * Uses the response class's hashCode as the request id, so two requests for the same type
     * return the same id. Login and verification are both required, and server errors are not
     * ignored.
     */
    @Override
    public <T> long requestOnce(
            final Call<T> executable,
            final Class<T> responseType,
            final ResultConsumer<T, ResponseError> consumer )
    {
        return subscribeRequest( executable, responseType, ResponseError.class, responseType.hashCode(), consumer, false, true, true );
    }

    /**
     * Same id rule as requestOnce, but the caller sets the login requirement. Verification is
     * passed as required, yet it matters only once verifyAccess leaves its immediate path.
     */
    @Override
    public final <T> long requestIfChanged(
            final Call<T> executable, final Class<T> responseType,
            boolean requireLogined, ResultConsumer<T, ResponseError> consumer )
    {
        return subscribeRequest( executable, responseType, ResponseError.class,
                                 responseType.hashCode(), consumer, false,
                                 requireLogined, true );
    }

    /**
     * Single-method interface, so a method reference such as LocationSource::locationBaseUrl can
     * act as a provider.
     */
    interface BaseUrlProvider
    {
        HttpUrl baseUrl();
    }

    /**
     * Adds every non-null header supplied by the header provider to the request.
     */
    private static final class HeaderInterceptor implements Interceptor
    {
        private final HeaderProvider headerProvider;

        HeaderInterceptor( final HeaderProvider provider )
        {
            headerProvider = provider;
        }

        /**
         * Starts from the request's existing headers and adds each entry rather than replacing it,
         * so a name already present ends up with both values. getHeaders is queried on every
         * request, so header changes take effect on the next call.
         */
        @Override
        public Response intercept( Chain chain ) throws IOException
        {
            Request request = chain.request();
            Headers.Builder headerBuilder = request.headers().newBuilder();
            for( Map.Entry<String, String> stringStringEntry : headerProvider
                    .getHeaders().entrySet() )
            {
                if( stringStringEntry.getKey() != null
                            && stringStringEntry.getValue() != null )
                {
                    headerBuilder.add( stringStringEntry.getKey(),
                                       stringStringEntry.getValue() );
                }
            }
            // The rebuilt request replaces the original for the rest of the chain, including the
            // network call.
            request = request.newBuilder().headers( headerBuilder.build() )
                    .build();
            return chain.proceed( request );
        }
    }

    /**
     * Subscribes both Singles on the io scheduler and passes their pair of results to zip. zip's
     * single result goes to the consumer on the main thread. Observable.zip waits for one item
     * from each source, so an error from either source reaches the consumer as an error signal
     * instead of a result. The id is chosen by the caller and returned unchanged.
     */
    @Override
    public <T, S, U> long zipRequests(
            final long id,
            final Single<ApiResult<T>> executable1,
            final Single<ApiResult<S>> executable2,
            final BiFunction<ApiResult<T>, ApiResult<S>, ApiResult<T>> zip,
            final ResultConsumer<T, U> consumer )
    {
        Observable.zip( executable1.toObservable(), executable2.toObservable(),
                        zip )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( consumer );
        return id;
    }

    @Override
    public final HeaderProvider getConfig()
    {
        return config;
    }

    /**
     * Shorthand for fetchPageWithFlags with server errors not ignored and login required.
     */
    @Override
    public <T, U> Single<ApiResult<T>> fetchPage( Call<T> requestBuilder, Class<T> responseClass, Class<U> errorType, long requestId, boolean requiresVerification )
    {
        return fetchPageWithFlags( requestBuilder, responseClass, errorType, requestId, false, true, requiresVerification );
    }

    /**
     * executeCall gates and runs the Call, and the map below turns the HTTP response into an
     * ApiResult on the computation scheduler. onErrorResumeNext then converts any error from
     * gating, execution or conversion into a result via toErrorResult. The Single is cold, so
     * nothing runs until it is subscribed.
     */
    @Override
    public final <T, U> Single<ApiResult<T>> fetchPageWithFlags(
            Call<T> executable,
            final Class<T> responseType,
            final Class<U> errorType, final long requestId, final boolean ignoreServerError,
            final boolean requiresLogin, final boolean requiresVerification
                                                               )
    {
        return executeCall( executable, requiresLogin, requiresVerification )
                .observeOn( Schedulers.computation() )
                .map( new Function<retrofit2.Response<T>, ApiResult<T>>()
                {
                    private ApiResult<T> toResult( retrofit2.Response<T> input )
                    {
                        // Successful responses skip all of this and become an OkResult carrying
                        // the parsed body.
                        if( !input.isSuccessful() )
                        {
                            ResponseBody errorBody = input.errorBody();
                            try
                            {
                                // 502 and 503 are checked before the general 5xx rule. So 503
                                // gives UnavailableResult, while 500 or 504 gives a FailureResult
                                // with the status code and the raw error body.
                                if( input.code() == 502 || input.code() == 503 )
                                {
                                    return new UnavailableResult<>( requestId, responseType );
                                }

                                if( input.code() >= 500 )
                                {
                                    return new FailureResult<>( requestId, responseType,
                                                                input.code(), errorBody,
                                                                new CodedException( requestId, input.toString() ) );
                                }
                                else if( input.code() == 422 )
                                {
                                    final Converter<ResponseBody, ValidationError> errorConverter =
                                            (Converter<ResponseBody, ValidationError>) createConverterFactories( BaseApiClient.defaultMoshi() ).responseBodyConverter( ValidationError.class,
                                                                                                                                  ValidationError.class
                                                                                                                                          .getAnnotations(),
                                                                                                                                  null );
                                    final ValidationError validationError =
                                            errorConverter != null &&
                                                    errorBody != null ?
                                                    errorConverter.convert( errorBody ) :
                                                    new ValidationError();
                                    return new ErrorResult<T, ValidationError>( requestId, input.code(), responseType, validationError );
                                }
                                else if( input.code() >= 400 )
                                {
                                    if( ignoreServerError )
                                    {
                                        return new NullResult<>();
                                    }
                                    final Converter<ResponseBody, U> errorConverter =
                                            (Converter<ResponseBody, U>) createConverterFactories( BaseApiClient.defaultMoshi() ).responseBodyConverter( errorType,
                                                                                                                                  errorType
                                                                                                                                          .getAnnotations(),
                                                                                                                                  null );
                                    if( errorConverter != null )
                                    {
                                        return new ErrorResult( requestId,
                                                                input.code(),
                                                                responseType,
                                                                errorConverter.convert( errorBody ) );
                                    }
                                    else
                                    {
                                        // This exception is caught just below and, through
                                        // onErrorResumeNext, becomes a FailureResult, or a
                                        // NullResult when errors are ignored.
                                        throw new IllegalArgumentException( "No converter available for error response " + errorType.getCanonicalName() );
                                    }
                                }
                            }
                            catch( Throwable e )
                            {
                                // Exceptions.propagate rethrows runtime exceptions and errors as
                                // they are and wraps checked ones, such as a converter's
                                // IOException, in a RuntimeException. This lets them leave map and
                                // reach toErrorResult.
                                throw Exceptions.propagate( e );
                            }
                        }
                        return new OkResult<>( requestId, input.body() );
                    }

                    @Override
                    public ApiResult<T> apply( retrofit2.Response<T> input )
                    {
                        return toResult( input );
                    }
                } )
                .onErrorResumeNext( it -> toErrorResult( ignoreServerError, requestId, responseType, it ) );
    }

    /**
     * The caller supplies the id; login and verification are both required.
     */
    @Override
    public final <T> long requestById( Call<T> requestBuilder, Class<T> responseClass, long requestId,
                                       ResultConsumer<T, ResponseError> consumer )
    {
        return subscribeRequest( requestBuilder, responseClass, ResponseError.class, requestId, consumer, false, true, true );
    }

    /**
     * Same as requestById except that the caller sets the login requirement.
     */
    @Override
    public final <T> long requestWithRetry( Call<T> requestBuilder, Class<T> responseClass, long requestId,
                                            boolean requiresLogin,
                                            ResultConsumer<T, ResponseError> consumer )
    {
        return subscribeRequest( requestBuilder, responseClass, ResponseError.class, requestId, consumer, false, requiresLogin, true );
    }

    /**
     * The only single-request wrapper that lets the caller relax verification as well as login.
     */
    @Override
    public final <T> long requestCached( Call<T> requestBuilder, Class<T> responseClass, long requestId, boolean requiresLogin, boolean requiresVerification,
                                         ResultConsumer<T, ResponseError> consumer )
    {
        return subscribeRequest( requestBuilder, responseClass, ResponseError.class, requestId, consumer, false, requiresLogin, requiresVerification );
    }

    /**
     * Like requestOnce, but 4xx bodies other than 422 are parsed into the caller's errorClass
     * instead of ResponseError.
     */
    @Override
    public final <T, U> long requestPaired( Call<T> requestBuilder, Class<T> responseClass,
                                            Class<U> errorClass, ResultConsumer<T, U> consumer )
    {
        return subscribeRequest( requestBuilder, responseClass, errorClass, responseClass.hashCode(), consumer, false, true, true );
    }

    /**
     * Each service getter builds a new Retrofit and Moshi per call while reusing the shared
     * OkHttpClient, so callers that keep the returned service avoid rebuilding the adapters.
     */
    @Override
    public final MessageApi getMessageApi()
    {
        return createRetrofit( getHttpClient(), createMoshi(), getBaseUrlProvider() ).create( MessageApi.class );
    }

    @Override
    public final FootprintApi getFootprintApi()
    {
        return createRetrofit( getHttpClient(), createMoshi(), getBaseUrlProvider() ).create( FootprintApi.class );
    }

    @Override
    public final LocationSource.LocationService getLocationSource()
    {
        // Uses the location service's own base URL instead of the default provider.
        return createRetrofit( getHttpClient(), createMoshi(), LocationSource::locationBaseUrl ).create( LocationSource.LocationService.class );
    }

    @Override
    public final AuthApi getAuthApi()
    {
        return createRetrofit( getHttpClient(), createMoshi(), getBaseUrlProvider() ).create( AuthApi.class );
    }

    @Override
    public final StoreApi getStoreApi()
    {
        return createRetrofit( getHttpClient(), createMoshi(), getBaseUrlProvider() ).create( StoreApi.class );
    }

    /**
     * Unlike the other service getters this one is not final, so a subclass can supply a different
     * checkin service.
     */
    @Override
    public CheckinApi getCheckinApi()
    {
        return createRetrofit( getHttpClient(), createMoshi(), getBaseUrlProvider() ).create( CheckinApi.class );
    }

    @Override
    public final app.api.service.TicketApi getTicketApi()
    {
        return createRetrofit( getHttpClient(), createMoshi(), getBaseUrlProvider() ).create( app.api.service.TicketApi.class );
    }
}
