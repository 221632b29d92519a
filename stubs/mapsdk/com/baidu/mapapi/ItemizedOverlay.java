// Stand-in for the map SDK: markers drawn with one drawable at their points; a tap on one calls onTap(index).
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<T extends OverlayItem> extends Overlay {

	private final Drawable marker;
	private final List<T> items = new ArrayList<T>();
	private T focus;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.marker = defaultMarker;
	}

	/** Puts the bottom centre of the drawable on the item's point. */
	protected static Drawable boundCenterBottom(Drawable d) {
		int w = d.getIntrinsicWidth();
		int h = d.getIntrinsicHeight();
		d.setBounds(-w / 2, -h, w - w / 2, 0);
		return d;
	}

	protected abstract T createItem(int i);

	public abstract int size();

	/** Reads the items through size() and createItem(i). */
	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	/** The focused item is drawn last, over the others. */
	public void setFocus(T item) {
		focus = item;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		for (T item : items) {
			if (item != focus) {
				drawMarker(canvas, mapView, item);
			}
		}
		if (focus != null && items.contains(focus)) {
			drawMarker(canvas, mapView, focus);
		}
	}

	private void drawMarker(Canvas canvas, MapView mapView, T item) {
		if (item.getPoint() == null) {
			return;
		}
		Point p = mapView.toPixels(item.getPoint());
		canvas.save();
		canvas.translate(p.x, p.y);
		marker.draw(canvas);
		canvas.restore();
	}

	protected boolean onTap(int index) {
		return false;
	}

	/** Hands a tap that falls on a marker to onTap(index), topmost marker first. */
	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		Point tap = mapView.toPixels(point);
		for (int i = items.size() - 1; i >= 0; i--) {
			GeoPoint at = items.get(i).getPoint();
			if (at == null) {
				continue;
			}
			Point p = mapView.toPixels(at);
			if (marker.getBounds().contains(tap.x - p.x, tap.y - p.y)) {
				return onTap(i);
			}
		}
		return false;
	}
}
