package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's map view (com.baidu.mapapi.map), a plain renderer: a land-coloured fill, the
 * centre as a dot and each line overlay scaled to fit; its content description tells what it shows.
 */
public class MapView extends View {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(232, 240, 216));
	}

	public BaiduMap getMap() {
		return map;
	}

	void update() {
		int points = 0;
		for (List<LatLng> line : map.lines) {
			points += line.size();
		}
		setContentDescription(map.center == null ? "地图" : String.format("地图 %.5f,%.5f 线路%d条 %d点",
				map.center.latitude, map.center.longitude, map.lines.size(), points));
		invalidate();
	}

	/**
	 * Unlike the SDK's view, which draws map tiles, this draws only the overlay lines and a centre
	 * dot, scaled so all points fit inside a 20 px margin.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		List<LatLng> all = new ArrayList<LatLng>();
		for (List<LatLng> line : map.lines) {
			all.addAll(line);
		}
		if (map.center != null) {
			all.add(map.center);
		}
		if (all.isEmpty()) {
			return;
		}
		double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
		for (LatLng p : all) {
			minLat = Math.min(minLat, p.latitude);
			maxLat = Math.max(maxLat, p.latitude);
			minLon = Math.min(minLon, p.longitude);
			maxLon = Math.max(maxLon, p.longitude);
		}
		float w = getWidth() - 40, h = getHeight() - 40;
		double scale = Math.min(w / Math.max(maxLon - minLon, 1e-4), h / Math.max(maxLat - minLat, 1e-4));
		paint.setStrokeWidth(8);
		paint.setColor(Color.rgb(30, 90, 200));
		for (List<LatLng> line : map.lines) {
			for (int i = 1; i < line.size(); i++) {
				canvas.drawLine(x(line.get(i - 1), minLon, scale), y(line.get(i - 1), maxLat, scale),
						x(line.get(i), minLon, scale), y(line.get(i), maxLat, scale), paint);
			}
		}
		if (map.center != null) {
			paint.setColor(Color.rgb(220, 40, 40));
			canvas.drawCircle(x(map.center, minLon, scale), y(map.center, maxLat, scale), 14, paint);
		}
	}

	private float x(LatLng p, double minLon, double scale) {
		return (float) (20 + (p.longitude - minLon) * scale);
	}

	private float y(LatLng p, double maxLat, double scale) {
		return (float) (20 + (maxLat - p.latitude) * scale);
	}
}
