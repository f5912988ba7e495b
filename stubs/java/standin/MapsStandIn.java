package standin;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.internal.zzf;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the Google Maps renderer, which Play services loads at run time and which is absent
 * here. It takes the place of the renderer's creator inside the Maps SDK, so SupportMapFragment and
 * MapView hand out a working GoogleMap: the camera moves at once (each move then reports started and
 * idle to the camera listeners), the projection maps a fixed 320 x 470 viewport linearly around the
 * camera target, markers keep their position, tag and icon, and lines their points. Nothing is drawn; the map view is an
 * empty FrameLayout.
 */
@Implements(className = "com.google.android.gms.maps.internal.zzca")
public final class MapsStandIn {

    private static final int WIDTH = 320;
    private static final int HEIGHT = 470;

    /**
     * The map most recently handed out, for a caller that checks what it shows.
     */
    private static MapState lastMap;

    private MapsStandIn() {
    }

    /**
     * Positions of the visible markers on the map most recently handed out (empty when none).
     */
    public static List<LatLng> markerPositions() {
        List<LatLng> positions = new ArrayList<>();
        if (lastMap != null) {
            for (Object marker : lastMap.markers) {
                MapState.MarkerState state = (MapState.MarkerState) Proxy.getInvocationHandler(marker);
                if (state.visible) {
                    positions.add(state.position);
                }
            }
        }
        return positions;
    }

    /**
     * The points of the lines drawn on the map most recently handed out, line after line.
     */
    public static List<LatLng> linePoints() {
        return lastMap == null ? new ArrayList<>() : lastMap.linePoints;
    }

    /**
     * Where the camera of the map most recently handed out looks (null when no map was handed out).
     */
    public static LatLng cameraTarget() {
        return lastMap == null ? null : lastMap.target;
    }

    /**
     * A tap on the visible marker at the given position, on the map most recently handed out: its
     * marker click listener hears it.
     */
    public static void tapMarker(LatLng position) {
        for (Object marker : lastMap.markers) {
            MapState.MarkerState state = (MapState.MarkerState) Proxy.getInvocationHandler(marker);
            if (state.visible && state.position.equals(position)) {
                MapState.call(lastMap.listeners.get("setOnMarkerClickListener"), marker);
                return;
            }
        }
    }

    /**
     * A pinch on the map most recently handed out: the camera zooms by the given steps (negative: out)
     * and its camera listeners hear the move.
     */
    public static void pinch(float zoomBy) {
        lastMap.apply(new Update("zoomBy", new Object[] {zoomBy}));
    }

    /**
     * A tap on the map most recently handed out, at the given point: its map click listener hears it.
     */
    public static void tap(LatLng point) {
        if (lastMap != null) {
            MapState.call(lastMap.listeners.get("setOnMapClickListener"), point);
        }
    }

    /**
     * Where the SDK asks Play services for the renderer's creator: this stand-in's, from every start on
     * (a Robolectric shadow, listed in robolectric.properties), so that no map shows the SDK's services notice.
     */
    @Implementation
    protected static zzf zza(Context context, MapsInitializer.Renderer renderer) {
        return (zzf) proxy(zzf.class, new Creator());
    }

    static Object proxy(Class<?> type, InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }

    static Object proxy(String type, InvocationHandler handler) {
        try {
            return proxy(Class.forName(type), handler);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The default for a method the stand-in does not act on: no-op, false, zero or null.
     */
    static Object defaultFor(Object self, Method method, Object[] args) {
        switch (method.getName()) {
            case "equals":
                return self == args[0];
            case "hashCode":
                return System.identityHashCode(self);
            case "toString":
                return method.getDeclaringClass().getSimpleName() + "StandIn";
            default:
                break;
        }
        Class<?> type = method.getReturnType();
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == long.class) return 0L;
        if (type == double.class) return 0d;
        return null;
    }

    /**
     * The renderer's creator: camera updates, bitmap descriptors, map fragments and map views.
     */
    private static final class Creator implements InvocationHandler {
        @Override
        public Object invoke(Object self, Method method, Object[] args) {
            switch (method.getName()) {
                case "zze":
                    return proxy("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate",
                            (p, m, a) -> m.getDeclaringClass() == Object.class ? defaultFor(p, m, a)
                                    : ObjectWrapper.wrap(new Update(m.getName(), a)));
                case "zzj":
                    return proxy("com.google.android.gms.internal.maps.zzi",
                            (p, m, a) -> m.getDeclaringClass() == Object.class ? defaultFor(p, m, a)
                                    : ObjectWrapper.wrap(a == null ? m.getName() : a[0]));
                case "zzf":
                    return proxy("com.google.android.gms.maps.internal.IMapFragmentDelegate",
                            new Host((Context) ObjectWrapper.unwrap((IObjectWrapper) args[0]), null));
                case "zzg":
                    return proxy("com.google.android.gms.maps.internal.IMapViewDelegate",
                            new Host((Context) ObjectWrapper.unwrap((IObjectWrapper) args[0]), null));
                case "zzd":
                    return 2;
                default:
                    return defaultFor(self, method, args);
            }
        }
    }

    /**
     * A map fragment's or map view's side: its (empty) view and its one map.
     */
    private static final class Host implements InvocationHandler {
        private Context context;
        private FrameLayout view;
        private final Object map;

        {
            lastMap = new MapState();
            map = proxy("com.google.android.gms.maps.internal.IGoogleMapDelegate", lastMap);
        }

        Host(Context context, Object unused) {
            this.context = context;
        }

        private FrameLayout view(Context from) {
            if (view == null) {
                view = new FrameLayout(from != null ? from : context);
            }
            return view;
        }

        @Override
        public Object invoke(Object self, Method method, Object[] args) throws Throwable {
            switch (method.getName()) {
                case "onCreateView": {
                    Object inflater = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                    Context from = inflater instanceof android.view.LayoutInflater
                            ? ((android.view.LayoutInflater) inflater).getContext() : context;
                    return ObjectWrapper.wrap(view(from));
                }
                case "onInflate":
                    context = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                    return null;
                case "getView":
                    return ObjectWrapper.wrap(view(null));
                case "getMap":
                    return map;
                case "isReady":
                    return true;
                case "getMapAsync":
                    MapState.call(args[0], map);
                    return null;
                default:
                    return defaultFor(self, method, args);
            }
        }
    }

    /**
     * A camera update as the SDK's factory was asked for it.
     */
    private static final class Update {
        final String kind;
        final Object[] args;

        Update(String kind, Object[] args) {
            this.kind = kind;
            this.args = args == null ? new Object[0] : args;
        }
    }

    /**
     * One map: camera, listeners and markers.
     */
    private static final class MapState implements InvocationHandler {
        private LatLng target = new LatLng(0, 0);
        private float zoom = 2f;
        private float minZoom = 2f;
        private boolean myLocation;
        private final Map<String, Object> listeners = new HashMap<>();
        private final List<Object> markers = new ArrayList<>();
        private final List<LatLng> linePoints = new ArrayList<>();

        /**
         * Degrees of longitude per pixel at the current zoom (256 px show the world at zoom 0).
         */
        private double degreesPerPixel() {
            return 360.0 / (256.0 * Math.pow(2, zoom));
        }

        private LatLng fromScreen(Point point) {
            double d = degreesPerPixel();
            return new LatLng(target.latitude - (point.y - HEIGHT / 2.0) * d,
                    target.longitude + (point.x - WIDTH / 2.0) * d);
        }

        private Point toScreen(LatLng position) {
            double d = degreesPerPixel();
            return new Point((int) Math.round(WIDTH / 2.0 + (position.longitude - target.longitude) / d),
                    (int) Math.round(HEIGHT / 2.0 - (position.latitude - target.latitude) / d));
        }

        private VisibleRegion visibleRegion() {
            LatLng nearLeft = fromScreen(new Point(0, HEIGHT));
            LatLng nearRight = fromScreen(new Point(WIDTH, HEIGHT));
            LatLng farLeft = fromScreen(new Point(0, 0));
            LatLng farRight = fromScreen(new Point(WIDTH, 0));
            return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
        }

        private void apply(Update update) {
            Object[] a = update.args;
            switch (update.kind) {
                case "newCameraPosition":
                    target = ((CameraPosition) a[0]).target;
                    zoom = ((CameraPosition) a[0]).zoom;
                    break;
                case "newLatLng":
                    target = (LatLng) a[0];
                    break;
                case "newLatLngZoom":
                    target = (LatLng) a[0];
                    zoom = (Float) a[1];
                    break;
                case "newLatLngBounds":
                case "newLatLngBoundsWithSize": {
                    LatLngBounds bounds = (LatLngBounds) a[0];
                    target = bounds.getCenter();
                    double lngSpan = Math.max(1e-6, bounds.northeast.longitude - bounds.southwest.longitude);
                    double latSpan = Math.max(1e-6, bounds.northeast.latitude - bounds.southwest.latitude);
                    double fitLng = Math.log(360.0 * WIDTH / (256.0 * lngSpan)) / Math.log(2);
                    double fitLat = Math.log(360.0 * HEIGHT / (256.0 * latSpan)) / Math.log(2);
                    zoom = (float) Math.min(fitLng, fitLat);
                    break;
                }
                case "zoomIn":
                    zoom += 1;
                    break;
                case "zoomOut":
                    zoom -= 1;
                    break;
                case "zoomTo":
                    zoom = (Float) a[0];
                    break;
                case "zoomBy":
                case "zoomByWithFocus":
                    zoom += (Float) a[0];
                    break;
                case "scrollBy":
                    target = fromScreen(new Point((int) (WIDTH / 2 + (Float) a[0]), (int) (HEIGHT / 2 + (Float) a[1])));
                    break;
                default:
                    break;
            }
            zoom = Math.max(minZoom, Math.min(21f, zoom));
            // As on a device, the listeners hear of the move after the call that made it.
            new Handler(Looper.getMainLooper()).post(() -> {
                call(listeners.get("setOnCameraMoveStartedListener"), 3);
                call(listeners.get("setOnCameraIdleListener"));
            });
        }

        private static Object call(Object listener, Object... args) {
            if (listener == null) {
                return null;
            }
            // The listener's own class may be hidden, so its method is looked up on its interfaces.
            for (Class<?> c = listener.getClass(); c != null; c = c.getSuperclass()) {
                for (Class<?> type : c.getInterfaces()) {
                    for (Method m : type.getMethods()) {
                        if (m.getName().equals("zzb") && m.getParameterTypes().length == args.length) {
                            try {
                                return m.invoke(listener, args);
                            } catch (ReflectiveOperationException e) {
                                throw new IllegalStateException(e);
                            }
                        }
                    }
                }
            }
            return null;
        }

        @Override
        public Object invoke(Object self, Method method, Object[] args) {
            String name = method.getName();
            if (name.startsWith("setOn") && name.endsWith("Listener")) {
                listeners.put(name, args[0]);
                return null;
            }
            switch (name) {
                case "getCameraPosition":
                    return new CameraPosition(target, zoom, 0f, 0f);
                case "moveCamera":
                case "animateCamera":
                case "animateCameraWithCallback":
                case "animateCameraWithDurationAndCallback":
                    apply(ObjectWrapper.unwrap((IObjectWrapper) args[0]));
                    if (args.length > 1) {
                        Object callback = args[args.length - 1];
                        if (callback != null) {
                            call(callback);
                        }
                    }
                    return null;
                case "setMinZoomPreference":
                    minZoom = (Float) args[0];
                    return null;
                case "getMinZoomLevel":
                    return minZoom;
                case "getMaxZoomLevel":
                    return 21f;
                case "setMyLocationEnabled":
                    myLocation = (Boolean) args[0];
                    return null;
                case "isMyLocationEnabled":
                    return myLocation;
                case "setMapStyle":
                case "setIndoorEnabled":
                    return true;
                case "getProjection":
                    return proxy("com.google.android.gms.maps.internal.IProjectionDelegate", (p, m, a) -> {
                        switch (m.getName()) {
                            case "getVisibleRegion":
                                return visibleRegion();
                            case "fromScreenLocation":
                                return fromScreen(ObjectWrapper.unwrap((IObjectWrapper) a[0]));
                            case "toScreenLocation":
                                return ObjectWrapper.wrap(toScreen((LatLng) a[0]));
                            default:
                                return defaultFor(p, m, a);
                        }
                    });
                case "getUiSettings":
                    return proxy("com.google.android.gms.maps.internal.IUiSettingsDelegate", MapsStandIn::defaultFor);
                case "addMarker": {
                    Object marker = proxy("com.google.android.gms.internal.maps.zzx", new MarkerState((MarkerOptions) args[0], markers.size()));
                    markers.add(marker);
                    return marker;
                }
                case "addPolyline":
                    linePoints.addAll(((PolylineOptions) args[0]).getPoints());
                    return proxy("com.google.android.gms.internal.maps.zzad", MapsStandIn::defaultFor);
                case "clear":
                    markers.clear();
                    return null;
                default:
                    return defaultFor(self, method, args);
            }
        }

        /**
         * One marker: position, tag, icon, visibility; removing it takes it off the map's list.
         */
        private final class MarkerState implements InvocationHandler {
            private LatLng position;
            private Object tag;
            private Object icon;
            private boolean visible;
            private final String id;
            private final String title;
            private final String snippet;

            MarkerState(MarkerOptions options, int index) {
                position = options.getPosition();
                icon = options.getIcon();
                visible = options.isVisible();
                title = options.getTitle();
                snippet = options.getSnippet();
                id = "m" + index;
            }

            @Override
            public Object invoke(Object self, Method method, Object[] args) {
                switch (method.getName()) {
                    case "zzi":
                        return position;
                    case "zzu":
                        position = (LatLng) args[0];
                        return null;
                    case "zzh":
                        return ObjectWrapper.wrap(tag);
                    case "zzx":
                        tag = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                        return null;
                    case "zzs":
                        icon = args[0];
                        return null;
                    case "zzj":
                        return id;
                    case "zzl":
                        return title;
                    case "zzk":
                        return snippet;
                    case "zzz":
                        visible = (Boolean) args[0];
                        return null;
                    case "zzG":
                        return visible;
                    case "zzn":
                        markers.remove(self);
                        return null;
                    case "zzg":
                        return System.identityHashCode(self);
                    case "zzC":
                        return self == args[0];
                    default:
                        return defaultFor(self, method, args);
                }
            }
        }
    }
}
