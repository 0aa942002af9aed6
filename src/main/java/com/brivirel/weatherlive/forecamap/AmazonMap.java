/*
 * Wraps the map view to enforce a minimum zoom, absorb out-of-memory errors during drawing and
 * touch handling, and detect when the map comes to rest. Touch-up events and scroll frames that
 * change the centre or zoom schedule a delayed idle runnable, which is restarted on each new
 * trigger.
 */
package com.brivirel.weatherlive.forecamap;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.amazon.geo.maps.GeoPoint;
import com.amazon.geo.maps.MapView;

public class AmazonMap extends MapView
{
	/**
	 * Set once per process from the device model string, either 5 or 4.
	 */
	private static int minZoom;
	private boolean released = true;
	private long idleDelay = 350;
	private boolean moving = false;
	PositionListener positionListener;
	private Handler handler = new Handler();
	private Runnable idleRunnable = new IdleRunnable(this);

	GeoPoint lastCenter;
	int lastZoom;

	static
	{
		if (Build.MODEL.contains("KFAPW"))
			minZoom = 5;
		else
			minZoom = 4;
	}

	public AmazonMap(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		lastCenter = getMapCenter();
		lastZoom = getZoomLevel();
	}

	@Override
	public void draw(Canvas canvas)
	{
		// When zoomed out too far, the frame is not drawn; the zoom is reset instead, and the map
		// draws on a later pass.
		if (getZoomLevel() < minZoom)
			getController().setZoom(minZoom);
		else
			try
			{
				super.draw(canvas);
			}
			catch (OutOfMemoryError e)
			{
				System.gc();
			}
	}

	public boolean isTouched()
	{
		return !released;
	}

	public void setPositionListener(PositionListener listener)
	{
		positionListener = listener;
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				released = false;

				if (positionListener != null)
					positionListener.onTouchDown();
				break;

			case MotionEvent.ACTION_UP:
				scheduleIdleCallback();
				released = true;
				break;
		}

		// Any action other than UP counts as still moving, so centre changes during a drag do not
		// schedule the idle check.
		moving = event.getAction() != MotionEvent.ACTION_UP;

		boolean res = false;

		try
		{
			res = super.onTouchEvent(event);
		}
		catch (OutOfMemoryError ignored) { }

		return res;
	}

	@Override
	public void computeScroll()
	{
		super.computeScroll();

		// Scroll runs every frame during a fling, so this keeps pushing the idle callback back
		// until motion stops.
		if (isCenterChanged() || isZoomChanged())
			scheduleIdleCallback();
	}

	private void scheduleIdleCallback()
	{
		// Removing before posting leaves at most one pending callback, which fires 350 ms after
		// the last trigger.
		handler.removeCallbacks(idleRunnable);
		handler.postDelayed(idleRunnable, idleDelay);
	}

	private boolean isCenterChanged()
	{
		return !moving && !getMapCenter().equals(lastCenter);
	}

	private boolean isZoomChanged()
	{
		return getZoomLevel() != lastZoom;
	}
}
