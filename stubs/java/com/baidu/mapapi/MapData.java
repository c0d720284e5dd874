/*
 * Answers that the vendor's servers would compute live are drawn here from the fixed
 * stubs/map.json, which is read once on the first get() and then kept for the rest of the process.
 */
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Not part of the SDK: the data and the work of the map SDK stand-ins (what the vendor's servers do). Reads
 * stubs/map.json: the device's default place, places and stops, bus and subway lines (ordered stops) and the
 * office table, all in GPS coordinates; places are handed out in BD09.
 */
public class MapData {
	public static class Place {
		public String name, type, address, city;
		/** GPS position; pt is the BD09 one. */
		public double lat, lon;
		public LatLng pt;
		public Map<String, Object> extras = new HashMap<String, Object>();

		public PoiInfo poi() {
			PoiInfo poi = new PoiInfo();
			poi.name = name;
			poi.type = "bus".equals(type) ? PoiInfo.POITYPE.BUS_STATION
					: "subway".equals(type) ? PoiInfo.POITYPE.SUBWAY_STATION : PoiInfo.POITYPE.POINT;
			return poi;
		}
	}

	static class Line {
		String name;
		boolean subway;
		List<Place> stops = new ArrayList<Place>();
	}

	private static MapData instance;
	private static Handler main;
	public String city;
	public double lat, lon;
	public int geotable;
	public final List<Place> places = new ArrayList<Place>(), offices = new ArrayList<Place>();
	final List<Line> lines = new ArrayList<Line>();

	public static synchronized MapData get() {
		if (instance == null) {
			try (InputStream in = MapData.class.getResourceAsStream("/stubs/map.json")) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				instance = new MapData(new JSONObject(out.toString("UTF-8")));
			} catch (Exception e) {
				throw new IllegalStateException("stubs/map.json", e);
			}
		}
		return instance;
	}

	/** Delivers an answer on the main thread, as the SDK does. */
	public static void post(Runnable answer) {
		if (main == null) {
			main = new Handler(Looper.getMainLooper());
		}
		main.post(answer);
	}

	private MapData(JSONObject json) throws Exception {
		city = json.getString("city");
		lat = json.getJSONArray("device").getDouble(0);
		lon = json.getJSONArray("device").getDouble(1);
		geotable = json.getInt("geotable");
		JSONArray rows = json.getJSONArray("places");
		for (int i = 0; i < rows.length(); i++) {
			JSONArray r = rows.getJSONArray(i);
			places.add(place(r.getString(0), r.getString(1), r.getString(2), city, r.getDouble(3), r.getDouble(4)));
		}
		rows = json.getJSONArray("offices");
		for (int i = 0; i < rows.length(); i++) {
			JSONArray r = rows.getJSONArray(i);
			Place office = place(r.getString(0), "", r.getString(1), r.getString(2), r.getDouble(3), r.getDouble(4));
			office.extras.put("bgdh", r.getString(5));
			office.extras.put("slfw", r.getString(6));
			offices.add(office);
		}
		rows = json.getJSONArray("lines");
		for (int i = 0; i < rows.length(); i++) {
			JSONArray r = rows.getJSONArray(i);
			Line line = new Line();
			line.name = r.getString(0);
			line.subway = "subway".equals(r.getString(1));
			for (int s = 2; s < r.length(); s++) {
				for (Place p : places) {
					if (p.name.equals(r.getString(s)) && p.type.equals(r.getString(1))) {
						line.stops.add(p);
						break;
					}
				}
			}
			lines.add(line);
		}
	}

	public static Place place(String name, String type, String address, String city, double lat, double lon) {
		Place p = new Place();
		p.name = name;
		p.type = type;
		p.address = address;
		p.city = city;
		p.lat = lat;
		p.lon = lon;
		p.pt = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(lat, lon)).convert();
		return p;
	}

	/** Same city, with or without the trailing "市"; no city given matches any. */
	public static boolean sameCity(String a, String b) {
		return a == null || a.isEmpty() || a.replace("市", "").equals(b.replace("市", ""));
	}

	private static String key(String word) {
		return word == null ? "" : word.trim().replaceAll("(公交车站|地铁站)$", "");
	}

	/** Places and offices of the city whose name or address holds the keyword (its station suffix dropped). */
	public List<Place> find(String city, String keyword) {
		String key = key(keyword);
		List<Place> found = new ArrayList<Place>();
		List<Place> all = new ArrayList<Place>(places);
		all.addAll(offices);
		for (Place p : all) {
			if (!key.isEmpty() && sameCity(city, p.city) && (p.name.contains(key) || p.address.contains(key))) {
				found.add(p);
			}
		}
		return found;
	}

	/** The place named or addressed exactly so, else the first one holding the words, else null. */
	public Place geocode(String city, String address) {
		List<Place> found = find(city, address);
		for (Place p : found) {
			if (p.name.equals(key(address)) || p.address.equals(address)) {
				return p;
			}
		}
		return found.isEmpty() ? null : found.get(0);
	}

	private static int nearest(List<Place> list, LatLng point) {
		int best = 0;
		for (int i = 1; i < list.size(); i++) {
			if (DistanceUtil.getDistance(list.get(i).pt, point) < DistanceUtil.getDistance(list.get(best).pt, point)) {
				best = i;
			}
		}
		return best;
	}

	/**
	 * Plans of walking alone, of one ride on each line, or of two rides changing where the lines come within
	 * 500 m: walk to the line's stop nearest the start, ride, walk on. No walk is longer than 2000 m; the 5
	 * quickest plans.
	 */
	public List<TransitRouteLine> transit(LatLng from, LatLng to) {
		List<TransitRouteLine> plans = new ArrayList<TransitRouteLine>();
		plan(plans, from, to);
		// Unlike the vendor's transit search, which plans over the real network and timetables,
		// each line is boarded only at its stop nearest the start and left at its stop nearest the
		// end, with at most one change.
		for (Line a : lines) {
			int i = nearest(a.stops, from), j = nearest(a.stops, to);
			if (i != j) {
				plan(plans, from, to, ride(a, i, j));
			}
			for (Line b : lines) {
				int k = nearest(b.stops, to), x = -1, y = -1;
				double best = 500;
				for (int p = 0; b != a && p < a.stops.size(); p++) {
					for (int q = 0; q < b.stops.size(); q++) {
						double d = DistanceUtil.getDistance(a.stops.get(p).pt, b.stops.get(q).pt);
						if (p != i && q != k && d <= best) {
							best = d;
							x = p;
							y = q;
						}
					}
				}
				if (x >= 0) {
					plan(plans, from, to, ride(a, i, x), ride(b, y, k));
				}
			}
		}
		Collections.sort(plans, new Comparator<TransitRouteLine>() {
			@Override
			public int compare(TransitRouteLine a, TransitRouteLine b) {
				return a.getDuration() - b.getDuration();
			}
		});
		return new ArrayList<TransitRouteLine>(plans.subList(0, Math.min(5, plans.size())));
	}

	private static void plan(List<TransitRouteLine> plans, LatLng from, LatLng to, TransitStep... rides) {
		List<TransitStep> steps = new ArrayList<TransitStep>();
		LatLng at = from;
		for (TransitStep ride : rides) {
			steps.add(walkStep(at, ride.getWayPoints().get(0)));
			steps.add(ride);
			at = ride.getWayPoints().get(ride.getWayPoints().size() - 1);
		}
		steps.add(walkStep(at, to));
		if (!steps.contains(null)) {
			plans.add(new TransitRouteLine(steps));
		}
	}

	private static TransitStep walkStep(LatLng a, LatLng b) {
		int d = (int) Math.round(DistanceUtil.getDistance(a, b));
		return d > 2000 ? null : new TransitStep(TransitStep.TransitRouteStepType.WAKLING, null, "步行" + d + "米",
				Arrays.asList(a, b), d, (int) (d / 1.2));
	}

	private static TransitStep ride(Line line, int i, int j) {
		List<LatLng> points = new ArrayList<LatLng>();
		double d = 0;
		for (int s = i; points.size() <= Math.abs(j - i); s += j > i ? 1 : -1) {
			LatLng p = line.stops.get(s).pt;
			d += points.isEmpty() ? 0 : DistanceUtil.getDistance(points.get(points.size() - 1), p);
			points.add(p);
		}
		int n = Math.abs(j - i);
		// Ride time is a fixed formula, not a live answer: distance at 10 m/s by subway or 6 m/s
		// by bus, plus 30 s a stop. For example, 3 bus stops over 1800 m give 300 + 90 = 390 s.
		return new TransitStep(line.subway ? TransitStep.TransitRouteStepType.SUBWAY : TransitStep.TransitRouteStepType.BUSLINE,
				new VehicleInfo(line.name, n), "坐" + line.name + ",经过" + n + "站,到达" + line.stops.get(j).name,
				points, (int) d, (int) (d / (line.subway ? 10 : 6)) + 30 * n);
	}

	/** The shortest drive over the roads (the lines' stop to stop, and places within 1000 m), 30 km/h. */
	public RouteLine<RouteStep> drive(LatLng from, LatLng to) {
		// The drive runs Dijkstra over the places alone, joining two places when they are within
		// 1000 m or are neighbouring stops on a line, at a fixed 8.3 m/s, where the vendor routes
		// over real roads.
		int n = places.size(), s = nearest(places, from), t = nearest(places, to);
		double[] dist = new double[n];
		int[] prev = new int[n];
		boolean[] done = new boolean[n];
		Arrays.fill(dist, Double.MAX_VALUE);
		Arrays.fill(prev, -1);
		dist[s] = 0;
		for (int round = 0; round < n; round++) {
			int u = -1;
			for (int v = 0; v < n; v++) {
				u = !done[v] && (u < 0 || dist[v] < dist[u]) ? v : u;
			}
			done[u] = true;
			for (int v = 0; v < n; v++) {
				double d = DistanceUtil.getDistance(places.get(u).pt, places.get(v).pt);
				if ((d <= 1000 || road(places.get(u), places.get(v))) && dist[u] + d < dist[v]) {
					dist[v] = dist[u] + d;
					prev[v] = u;
				}
			}
		}
		List<LatLng> path = new ArrayList<LatLng>(Collections.singletonList(to));
		List<String> names = new ArrayList<String>(Collections.singletonList("终点"));
		for (int v = t; v >= 0; v = prev[v]) {
			path.add(0, places.get(v).pt);
			names.add(0, places.get(v).name);
		}
		path.add(0, from);
		List<RouteStep> steps = new ArrayList<RouteStep>();
		for (int i = 1; i < path.size(); i++) {
			int d = (int) Math.round(DistanceUtil.getDistance(path.get(i - 1), path.get(i)));
			steps.add(new RouteStep("行驶" + d + "米,到达" + names.get(i - 1), path.subList(i - 1, i + 1), d, (int) (d / 8.3)));
		}
		return new RouteLine<RouteStep>(steps);
	}

	private boolean road(Place a, Place b) {
		for (Line line : lines) {
			int i = line.stops.indexOf(a), j = line.stops.indexOf(b);
			if (i >= 0 && j >= 0 && Math.abs(i - j) == 1) {
				return true;
			}
		}
		return false;
	}

	/** A straight walk at 1.2 m/s. */
	public static RouteLine<RouteStep> walk(LatLng from, LatLng to) {
		int d = (int) Math.round(DistanceUtil.getDistance(from, to));
		return new RouteLine<RouteStep>(Collections.singletonList(new RouteStep("步行" + d + "米", Arrays.asList(from, to), d, (int) (d / 1.2))));
	}
}
