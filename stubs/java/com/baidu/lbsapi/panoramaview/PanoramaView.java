package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.MapData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * Stand-in for the map SDK's street panorama view (com.baidu.lbsapi.panoramaview), a plain renderer: a sky
 * fill with the place asked for (GPS), named after the nearest place of stubs/map.json; the content
 * description holds the same words.
 */
public class PanoramaView extends View {
	public enum ImageDefinition { ImageDefinitionMiddle, ImageDefinitionHigh }

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PanoramaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(170, 205, 235));
		paint.setTextSize(32);
	}

	public void setPanoramaImageLevel(ImageDefinition level) {
	}

	public void setShowTopoLink(boolean show) {
	}

	public void setPanorama(double lon, double lat) {
		LatLng at = new LatLng(lat, lon);
		MapData.Place near = null;
		for (MapData.Place p : MapData.get().places) {
			LatLng pt = new LatLng(p.lat, p.lon);
			if (near == null || DistanceUtil.getDistance(pt, at) < DistanceUtil.getDistance(new LatLng(near.lat, near.lon), at)) {
				near = p;
			}
		}
		setContentDescription(String.format("街景 %.5f,%.5f %s附近", lat, lon, near.name));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getContentDescription() != null) {
			String[] lines = getContentDescription().toString().split(" ");
			for (int i = 0; i < lines.length; i++) {
				canvas.drawText(lines[i], 20, getHeight() / 3 + i * 44, paint);
			}
		}
	}
}
