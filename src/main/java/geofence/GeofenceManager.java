/*
 * Keeps app geofences in a GeofenceStore keyed by request id, registers them with the Play
 * services geofencing client, and reports results and transitions to one GeofenceListener. add and
 * remove update the store, merge any queued entries and send one batched request; success and
 * failure come back asynchronously to the listener. Platform events travel as intents:
 * GeofenceEventSender.dispatchEvent turns a GeofencingEvent into a package-scoped transition or
 * error broadcast. The receiver registered by start maps it back to SDK flags and stored geofences
 * before calling the listener, so transitions reach the listener only between start and stop.
 */
package geofence;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import bc.DiscoverableFactory;
import bc.Geofence;
import bc.GeofenceListener;
import bc.GeofenceService;
import bc.GeofenceStore;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.GeofencingRequest;

import com.google.android.gms.common.api.ApiException;

import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationServices;

import ht.spotlig.lightsdk.discovery.DiscoverableError;
import ht.spotlig.lightsdk.discovery.geofence.GeofenceReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class GeofenceManager implements GeofenceService {

    /**
     * Both broadcast actions are built from the canonical class name, e.g.
     * geofence.GeofenceManager.GEOFENCE_TRANSITION, so the sender and the receiver in this class
     * agree on them.
     */
    private static final String TRANSITION_ACTION = GeofenceManager.class.getCanonicalName() + ".GEOFENCE_TRANSITION";
    private static final String ERROR_ACTION = GeofenceManager.class.getCanonicalName() + ".ERROR_ACTION";
    /**
     * May be null; every callback checks it before calling.
     */
    private GeofenceListener listener;
    private GeofenceStore geofenceStore;
    /**
     * One broadcast PendingIntent to GeofenceReceiver with request code 0, shared by every add
     * request.
     */
    private PendingIntent pendingIntent;
    /**
     * Guards start so the receiver is registered at most once until stop.
     */
    private boolean started;
    /**
     * Queued geofences, deduplicated and ordered by Geofence.IdComparator; the next add drains
     * them into its request.
     */
    private final Set<Geofence> pendingGeofences = new ConcurrentSkipListSet<>(new Geofence.IdComparator());
    /**
     * Queued request ids, drained by the next remove.
     */
    private final Set<String> pendingRemovals = new ConcurrentSkipListSet<>();
    /**
     * Weak so the manager does not keep the context alive; isEnabled returns false once it is
     * cleared.
     */
    private WeakReference<Context> contextRef;
    /**
     * The context the receiver was registered on, which stop uses to unregister it.
     */
    private WeakReference<Context> receiverContextRef;


    public GeofenceManager(Context context) {
        contextRef = new WeakReference<>(context);
        geofenceStore = new GeofenceStore(context);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing intent. From Android 12 (S) a
        // mutability flag is mandatory, so FLAG_IMMUTABLE is added there.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, GeofenceReceiver.class), flags);
    }

    /**
     * Copies region, expiry, id and loitering delay as given; only the transition flags are
     * remapped.
     */
    private static com.google.android.gms.location.Geofence toGmsGeofence(Geofence geofence) {
        return new com.google.android.gms.location.Geofence.Builder()
                .setCircularRegion(geofence.getLatitude(), geofence.getLongitude(), geofence.getRadius())
                .setExpirationDuration(geofence.getExpirationDuration())
                .setRequestId(geofence.getRequestId())
                .setLoiteringDelay(geofence.getLoiteringDelay())
                .setTransitionTypes(toTransitionTypes(geofence))
                .build();
    }

    /**
     * Maps an add or remove failure status. Too many pending intents counts as an internal error,
     * and every unlisted code becomes the generic error.
     */
    private static DiscoverableError.ErrorCode toDiscoverableError(int statusCode) {
        DiscoverableError.ErrorCode errorCode;
        switch (statusCode) {
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                errorCode = DiscoverableError.ErrorCode.GEOFENCE_FAILED_TOO_MANY_GEOFENCES;
                break;
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                errorCode = DiscoverableError.ErrorCode.GEOFENCE_FAILED_SERVICE_NOT_AVAILABLE;
                break;
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                errorCode = DiscoverableError.ErrorCode.GEOFENCE_FAILED_INTERNAL_ERROR;
                break;
            default:
                errorCode = DiscoverableError.ErrorCode.GEOFENCE_GENERIC_ERROR;
                break;
        }
        return errorCode;
    }

    // Maps the SDK transition flags (enter 1, dwell 2, exit 4) to Play services flags (enter 1, exit 2, dwell 4)
    private static int toTransitionTypes(Geofence geofence) {
        final int geofenceTransition = geofence.getTransitionTypes();
        // Example: SDK value 6 (dwell and exit) becomes 4 | 2 = 6, and SDK 3 (enter and dwell)
        // becomes 1 | 4 = 5. Bits above 4 are dropped.
        int transitions = 0;
        transitions |= (geofenceTransition & 1) != 0 ? 1 : 0;
        transitions |= (geofenceTransition & 2) != 0 ? 4 : 0;
        transitions |= (geofenceTransition & 4) != 0 ? 2 : 0;
        return transitions;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void add(Geofence... geofences) {
        // Each given geofence is written to the store before the request is sent, so transition
        // lookups find it as soon as the platform fires.
        final List<Geofence> toAdd = new ArrayList<>();
        if (geofences != null && geofences.length > 0) {
            for (Geofence geofence : geofences) {
                geofenceStore.put(geofence.getRequestId(), geofence);
                toAdd.add(geofence);
            }
        }
        // The check and the clear run under the set's lock, so only one add drains any given
        // queued entry.
        synchronized (pendingGeofences) {
            if (pendingGeofences.size() > 0) {
                toAdd.addAll(pendingGeofences);
                pendingGeofences.clear();
            }
        }
        // With no input and an empty queue, nothing is sent and the listener hears nothing.
        if (!toAdd.isEmpty()) {
            final List<com.google.android.gms.location.Geofence> transitionGeofences = new ArrayList<>();
            for (Geofence geofence : toAdd) {
                transitionGeofences.add(toGmsGeofence(geofence));
            }
            final GeofencingRequest request = new GeofencingRequest.Builder()
                    .addGeofences(transitionGeofences)
                    .build();

            // One request covers the whole batch. On success the listener receives the same list,
            // queued entries included; on failure only an ApiException is passed on, with both the
            // mapped code and the raw status.
            LocationServices.getGeofencingClient(contextRef.get())
                    .addGeofences(request, pendingIntent)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    if (listener != null) {
                        listener.onAdded(toAdd);
                    }
                    DiscoverableFactory.getInstance().info("Geofencing add request successful");
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    DiscoverableFactory.getInstance().error("Adding geofences failed: " + e.getLocalizedMessage());
                    if (e instanceof ApiException) {
                        if (listener != null) {
                            ApiException exception = (ApiException) e;
                            listener.onAddFailed(toDiscoverableError(exception.getStatusCode()), exception.getStatusCode());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setListener(GeofenceListener listener) {
        // Replaces any earlier listener; later callbacks, including those from requests already in
        // flight, go to the new one.
        this.listener = listener;
        if (listener == null) {
            DiscoverableFactory.getInstance().info("Listener is null, you sure about this?");
        }
    }

    @Override
    public void start(Context context) {
        // The flag is set before registering, so a second start without stop returns without
        // touching the receiver.
        if (!started) {
            started = true;
            receiverContextRef = new WeakReference<>(context);
            IntentFilter intentFilter = new IntentFilter(TRANSITION_ACTION);
            intentFilter.addAction(ERROR_ACTION);
            // Android 13 (TIRAMISU) and later take an export flag. RECEIVER_NOT_EXPORTED limits
            // delivery to broadcasts from this app, which dispatchEvent already targets via
            // setPackage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, intentFilter);
            }
        }
    }

    @Override
    public void remove(String... geofenceRequestIds) {

        // Ids leave the store before the request goes out, so the receiver drops transitions for
        // them from this point on.
        final List<String> toRemove = new ArrayList<>();
        if (geofenceRequestIds != null && geofenceRequestIds.length > 0) {
            for (String geofenceRequestId : geofenceRequestIds) {
                geofenceStore.remove(geofenceRequestId);
                toRemove.add(geofenceRequestId);
            }
        }
        synchronized (pendingRemovals) {
            if (pendingRemovals.size() > 0) {
                toRemove.addAll(pendingRemovals);
                pendingRemovals.clear();
            }
        }
        if (!toRemove.isEmpty()) {
            // Removal is by request id only. On success the listener receives the ids, including
            // any drained from the queue.
            LocationServices.getGeofencingClient(contextRef.get())
                    .removeGeofences(toRemove)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    if (listener != null) {
                        listener.onRemoved(toRemove);
                    }
                    DiscoverableFactory.getInstance().info("Geofencing remove request successful");
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (e instanceof ApiException) {
                        if (listener != null) {
                            ApiException exception = (ApiException) e;
                            listener.onRemoveFailed(toDiscoverableError(exception.getStatusCode()), exception.getStatusCode());
                        }
                    }
                }
            });

        }
    }

    @Override
    public Collection<Geofence> getGeofences() {
        // Builds a new list on each call; ids whose store lookup returns null are skipped.
        List<Geofence> result = new ArrayList<>();
        for (String id : geofenceStore.getIds()) {
            Geofence geofence = geofenceStore.get(id);
            if (geofence != null) {
                result.add(geofence);
            }
        }
        return result;
    }

    @Override
    public boolean isEnabled() {
        // A cleared weak context means false.
        Context context = contextRef.get();
        if (context != null) {
            // Any other availability result counts as disabled.
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        }
        return false;
    }

    @Override
    public void stop() {
        DiscoverableFactory.getInstance().info("stop");
        // Clears the started flag and unregisters the receiver from the context used in start.
        if (started) {
            Context context = receiverContextRef != null ? receiverContextRef.get() : null;
            if (context != null) {
                context.unregisterReceiver(receiver);
            }
        }
        // Reset even if the registration context was collected, so a later start registers again.
        started = false;
    }

    /**
     * Stateless helper that turns an intent carrying a GeofencingEvent into one broadcast limited
     * to this app's package.
     */
    public static class GeofenceEventSender {

        public void dispatchEvent(final Context context, final Intent intent) {
            final GeofencingEvent event = GeofencingEvent.fromIntent(intent);
            if (!event.hasError()) {
                // Sent in Play services numbering; the receiver converts it with toTransitionType.
                int geofenceTransition = event.getGeofenceTransition();
                Intent transitionIntent = new Intent(TRANSITION_ACTION);
                transitionIntent.setPackage(context.getPackageName());
                final ArrayList<String> triggeredGeofenceIds = new ArrayList<>();
                transitionIntent.putExtra("transition", geofenceTransition);
                transitionIntent.putExtra("location", event.getTriggeringLocation());
                // One broadcast goes out carrying the ids of all non-null triggering geofences.
                // With geofences A and B, the broadcast holds [A, B].
                if (event.getTriggeringGeofences() != null && !event.getTriggeringGeofences().isEmpty()) {
                    for (com.google.android.gms.location.Geofence geofence : event.getTriggeringGeofences()) {
                        if (geofence == null) {
                            continue;
                        }
                        triggeredGeofenceIds.add(geofence.getRequestId());
                    }
                    // If every triggering entry was null, no broadcast is sent.
                    if (!triggeredGeofenceIds.isEmpty()) {
                        transitionIntent.putStringArrayListExtra("geofences", triggeredGeofenceIds);
                        context.sendBroadcast(transitionIntent);
                    }
                }
            } else {
                Intent errorIntent = new Intent(ERROR_ACTION);
                errorIntent.setPackage(context.getPackageName());
                int errorCode = event.getErrorCode();
                DiscoverableError.ErrorCode discoverableErrorCode;
                // Unlike toDiscoverableError, every code other than the two listed, including too
                // many pending intents, becomes an internal error here.
                switch (errorCode) {
                    case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                        discoverableErrorCode = DiscoverableError.ErrorCode.GEOFENCE_FAILED_SERVICE_NOT_AVAILABLE;
                        break;
                    case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                        discoverableErrorCode = DiscoverableError.ErrorCode.GEOFENCE_FAILED_TOO_MANY_GEOFENCES;
                        break;
                    default:
                        discoverableErrorCode = DiscoverableError.ErrorCode.GEOFENCE_FAILED_INTERNAL_ERROR;
                        break;
                }
                // Sent as the enum name so the receiver can rebuild it with valueOf.
                errorIntent.putExtra("error", discoverableErrorCode.name());
                context.sendBroadcast(errorIntent);
            }
        }
    }

    // Maps Play services transitions (enter 1, exit 2, dwell 4) back to the SDK flags (enter 1, dwell 2, exit 4)
    private int toTransitionType(int geofencingEventType) {
        switch (geofencingEventType) {
            case 1:
                return 1;
            case 2:
                return 4;
            case 4:
                return 2;
        }
        // Any other value, including combined flags, gives 0. For example, 2 (exit) maps to 4,
        // while 3 maps to 0.
        return 0;
    }

    /**
     * A single instance, so stop unregisters exactly what start registered.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TRANSITION_ACTION.equals(intent.getAction())) {
                if (intent.hasExtra("geofences")) {
                    DiscoverableFactory.getInstance().info("geofencing event");
                    final List<String> geofences = intent.getStringArrayListExtra("geofences");
                    // A missing extra defaults to 0, which maps to 0 and suppresses every
                    // callback.
                    int transition = toTransitionType(intent.getIntExtra("transition", 0));
                    for (String geofence : geofences) {
                        // Ids not in the store, such as ones already removed, are skipped.
                        Geofence stored = geofenceStore.get(geofence);
                        if (stored != null && transition > 0 && listener != null) {
                            listener.onTransition(stored, transition);
                        }
                    }
                }
            } else if (ERROR_ACTION.equals(intent.getAction())) {
                if (intent.hasExtra("error")) {
                    DiscoverableFactory.getInstance().info("geofencing error");
                    // valueOf throws IllegalArgumentException for a name that is not in ErrorCode;
                    // dispatchEvent only writes names of that enum.
                    DiscoverableError.ErrorCode errorCode = DiscoverableError.ErrorCode.valueOf(intent.getStringExtra("error"));
                    if (listener != null) {
                        listener.onError(errorCode);
                    }
                }
            }
        }
    };

}
