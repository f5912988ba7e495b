package app.deeplink;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;

import ht.spotlig.rcheck.location.gms.model.Directions;
import ht.spotlig.rcheck.location.gms.model.GeocoderResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The Google geocoding and directions web services, and the conversion of their replies into
 * addresses and route points for the map.
 */
public final class LocationSource
{
	private static final HttpUrl BASE_URL = HttpUrl.parse( "https://maps.googleapis.com/maps/api/" );

	private LocationSource() {}

	public interface LocationService
	{
		@GET("geocode/json")
		Call<GeocoderResponse> geocode( @Query("address") String address, @Query("key") String key );

		@GET("directions/json")
		Call<Directions> getDirections( @Query("origin") String origin, @Query("destination") String destination,
		                                @Query("mode") String mode, @Query("key") String key );
	}

	public static HttpUrl locationBaseUrl()
	{
		return BASE_URL;
	}

	public static List<Address> fromGeocoder( GeocoderResponse response )
	{
		List<Address> addresses = new ArrayList<>();
		if( response == null || response.results == null )
		{
			return addresses;
		}
		for( GeocoderResponse.Result result : response.results )
		{
			if( result.geometry == null || result.geometry.location == null )
			{
				continue;
			}
			Address address = new Address( Locale.getDefault() );
			address.setAddressLine( 0, result.formattedAddress );
			address.setLatitude( result.geometry.location.lat );
			address.setLongitude( result.geometry.location.lng );
			addresses.add( address );
		}
		return addresses;
	}

	/**
	 * The points of the first route, decoded from its overview polyline.
	 */
	public static List<LatLng> fromDirections( Directions directions )
	{
		List<LatLng> points = new ArrayList<>();
		if( directions == null || directions.routes == null || directions.routes.isEmpty()
				|| directions.routes.get( 0 ).overviewPolyline == null )
		{
			return points;
		}
		String encoded = directions.routes.get( 0 ).overviewPolyline.points;
		int index = 0;
		int lat = 0;
		int lng = 0;
		while( index < encoded.length() )
		{
			int[] delta = new int[2];
			for( int i = 0; i < 2; i++ )
			{
				int shift = 0;
				int value = 0;
				int b;
				do
				{
					b = encoded.charAt( index++ ) - 63;
					value |= ( b & 0x1f ) << shift;
					shift += 5;
				}
				while( b >= 0x20 );
				delta[i] = ( value & 1 ) != 0 ? ~( value >> 1 ) : ( value >> 1 );
			}
			lat += delta[0];
			lng += delta[1];
			points.add( new LatLng( lat / 1e5, lng / 1e5 ) );
		}
		return points;
	}
}
