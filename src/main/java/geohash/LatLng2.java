package geohash;

/**
 * A point to encode: latitude and longitude in degrees.
 */
public final class LatLng2 {

    public final double latitude;
    public final double longitude;

    public LatLng2(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
