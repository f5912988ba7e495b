package geohash;

/**
 * Geohash of a point: 12 base-32 characters, each narrowing the cell around it, longitude and
 * latitude bits interleaved (longitude first); a prefix names the larger cell that holds it.
 */
public final class GeoHashEncoder {

    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";
    private static final int LENGTH = 12;

    private GeoHashEncoder() {
    }

    public static String encode(LatLng point) {
        double[] lat = {-90, 90};
        double[] lon = {-180, 180};
        StringBuilder hash = new StringBuilder(LENGTH);
        boolean even = true;
        int bit = 0;
        int ch = 0;
        while (hash.length() < LENGTH) {
            double[] range = even ? lon : lat;
            double value = even ? point.longitude : point.latitude;
            double mid = (range[0] + range[1]) / 2;
            if (value >= mid) {
                ch = (ch << 1) | 1;
                range[0] = mid;
            } else {
                ch = ch << 1;
                range[1] = mid;
            }
            even = !even;
            if (++bit == 5) {
                hash.append(BASE32.charAt(ch));
                bit = 0;
                ch = 0;
            }
        }
        return hash.toString();
    }
}
