package ht.spotlig.rcheck.location.gms.model;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * Reply of the directions web service: the routes, each with its path as an encoded polyline.
 */
public class Directions
{
	@Json(name = "status")
	public String status;

	@Json(name = "routes")
	public List<Route> routes;

	public static class Route
	{
		@Json(name = "overview_polyline")
		public Polyline overviewPolyline;
	}

	public static class Polyline
	{
		@Json(name = "points")
		public String points;
	}

	public static class Point
	{
		@Json(name = "lat")
		public double lat;

		@Json(name = "lng")
		public double lng;
	}
}
