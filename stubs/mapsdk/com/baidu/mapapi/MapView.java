// Stand-in for the map SDK: a plain map view. It draws a plain background, its overlays over it, and
// children placed at GeoPoints; the projection is linear around the centre at the zoom level.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private ZoomControls zoomControls;
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 12;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFEAE6DC);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public void setBuiltInZoomControls(boolean on) {
		if (on && zoomControls == null) {
			zoomControls = new ZoomControls(getContext());
			zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					controller.setZoom(zoom + 1);
				}
			});
			zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					controller.setZoom(zoom - 1);
				}
			});
			addView(zoomControls, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		}
		if (zoomControls != null) {
			zoomControls.setVisibility(on ? View.VISIBLE : View.GONE);
		}
	}

	/** Pixels per microdegree at the zoom level: the world is 256 pixels wide at zoom 0. */
	private double scale() {
		return Math.pow(2, zoom) * 256 / 360E6;
	}

	/** The pixel of a point in this view. */
	public Point toPixels(GeoPoint p) {
		// Latitude is linear here too, where the SDK's map uses a Mercator projection.
		return new Point(getWidth() / 2 + (int) Math.round((p.getLongitudeE6() - center.getLongitudeE6()) * scale()),
				getHeight() / 2 - (int) Math.round((p.getLatitudeE6() - center.getLatitudeE6()) * scale()));
	}

	private GeoPoint fromPixels(float x, float y) {
		return new GeoPoint(center.getLatitudeE6() + (int) Math.round((getHeight() / 2 - y) / scale()),
				center.getLongitudeE6() + (int) Math.round((x - getWidth() / 2) / scale()));
	}

	/** Called by MapController when the centre or zoom changes. */
	void moved() {
		requestLayout();
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getLayoutParams() instanceof LayoutParams) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				if (lp.point != null) {
					Point p = toPixels(lp.point);
					Rect out = new Rect();
					Gravity.apply(lp.alignment, child.getMeasuredWidth(), child.getMeasuredHeight(),
							new Rect(p.x, p.y, p.x, p.y), out);
					child.layout(out.left, out.top, out.right, out.bottom);
				}
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, false);
		}
		super.dispatchDraw(canvas);
	}

	/** A tap (ACTION_UP) goes to the overlays, topmost first, until one uses it up. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only taps are handled: a drag does not pan the map, as it does in the SDK's view.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint point = fromPixels(event.getX(), event.getY());
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).onTap(point, this)) {
					break;
				}
			}
			invalidate();
		}
		return true;
	}

	/** Places a child with the given alignment (a Gravity) at a point of the map. */
	public static class LayoutParams extends FrameLayout.LayoutParams {

		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		final GeoPoint point;
		final int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
