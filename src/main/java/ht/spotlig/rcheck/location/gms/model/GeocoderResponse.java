package ht.spotlig.rcheck.location.gms.model;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * Reply of the geocoding web service: the places found for an address.
 */
public class GeocoderResponse
{
	@Json(name = "status")
	public String status;

	@Json(name = "results")
	public List<Result> results;

	public static class Result
	{
		@Json(name = "formatted_address")
		public String formattedAddress;

		@Json(name = "geometry")
		public Geometry geometry;
	}

	public static class Geometry
	{
		@Json(name = "location")
		public Directions.Point location;
	}
}
