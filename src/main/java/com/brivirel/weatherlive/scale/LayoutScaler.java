/*
 * Resizes Android views by one shared scale factor: LayoutScaler holds the Resources, the sizer
 * and the current scale, and its inner ScaledView wraps one view at a time and rewrites that
 * view's size, margins, padding or text size. Dimension arguments are resource ids that the sizer
 * turns into pixels at the current scale, and Integer.MIN_VALUE means leave that value alone.
 * setScale must run before the setters it should affect, because each setter reads the scale when
 * called.
 */
package com.brivirel.weatherlive.scale;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 *
 * Class for scaling screen elements
 *
 */
public class LayoutScaler {
	public enum LayoutType {
		LINEAR, RELATIVE, FRAME
	}

	/**
	 * Shared by every ScaledView made from this scaler, so changing scale affects all later calls
	 * through any wrapper.
	 */
	Resources resources;
	DimenCache sizer;
	float scale;

	public LayoutScaler(Resources resources, DimenCache sizer) {
		this.resources = resources;
		this.sizer = sizer;
		// Starts at 1.0, so sizes come out unscaled until setScale is called.
		scale = 1.0f;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public ScaledView wrap(View view) {
		return new ScaledView(view);
	}

	/**
	 * Inner class so it reads the outer resources, sizer and scale live; one wrapper can be reused
	 * for many views through setView or selectView.
	 */
	public class ScaledView {
		View view;
		LayoutType layoutType;
		LinearLayout.LayoutParams linearParams;
		RelativeLayout.LayoutParams relativeParams;
		FrameLayout.LayoutParams frameParams;

		public ScaledView(View view) {
			setView(view);
		}

		/**
		 * Switches this wrapper to the view with the given id in the activity
		 */
		public final ScaledView selectView(Activity activity, int viewId) {
			// findViewById returns null for an unknown id, and setView needs a real view because
			// it reads its layout params at once.
			return setView(activity.findViewById(viewId));
		}

		/**
		 * The wrapped view must be a TextView or the cast fails; the size is set in raw pixels,
		 * because the sizer already did the scaling.
		 */
		public final void setTextSize(int sizeResId) {
			TextView textView = (TextView) view;
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizer.getScaledPixelSize(
					resources, scale, sizeResId));
		}

		/**
		 * Edits the existing params object in place; for example setSize(id, Integer.MIN_VALUE)
		 * changes only the width and keeps the height.
		 */
		public final void setSize(int width, int height) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			if (width != Integer.MIN_VALUE)
				params.width = sizer.getScaledPixelSize(resources, scale, width);
			if (height != Integer.MIN_VALUE)
				params.height = sizer.getScaledPixelSize(resources, scale, height);
		}

		/**
		 * Same as setSize but the values are final pixel counts, not dimen ids, so no scaling is
		 * applied.
		 */
		public final void setPixelSize(int width, int height) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			if (width != Integer.MIN_VALUE)
				params.width = width;
			if (height != Integer.MIN_VALUE)
				params.height = height;
		}

		/**
		 * Picks the overload matching the params type recorded by setView; a view whose params fit
		 * none of the three types gets no change.
		 */
		public final void setRightMargin(int dimenId) {
			if (layoutType == LayoutType.RELATIVE) {
				setRightMargin(relativeParams, dimenId);
			} else if (layoutType == LayoutType.LINEAR) {
				setRightMargin(linearParams, dimenId);
			} else if (layoutType == LayoutType.FRAME) {
				setRightMargin(frameParams, dimenId);
			}
		}

		public final void setRightMargin(LinearLayout.LayoutParams params, int dimenId) {
			if (dimenId != Integer.MIN_VALUE)
				params.rightMargin = sizer.getScaledPixelSize(resources, scale, dimenId);
		}

		public final void setRightMargin(RelativeLayout.LayoutParams params, int dimenId) {
			if (dimenId != Integer.MIN_VALUE)
				params.rightMargin = sizer.getScaledPixelSize(resources, scale, dimenId);
		}

		public final void setRightMargin(FrameLayout.LayoutParams params, int dimenId) {
			if (dimenId != Integer.MIN_VALUE)
				params.rightMargin = sizer.getScaledPixelSize(resources, scale, dimenId);
		}

		/**
		 * Integer.MIN_VALUE leaves the margin unchanged; other values are dimen ids and scaled.
		 * Views whose params carry no margins are left as they are.
		 */
		public final void setTopMargin(int dimenId) {
			ViewGroup.MarginLayoutParams params = marginParams();
			if (params != null && dimenId != Integer.MIN_VALUE)
				params.topMargin = sizer.getScaledPixelSize(resources, scale, dimenId);
		}

		public final void setLeftMargin(int dimenId) {
			ViewGroup.MarginLayoutParams params = marginParams();
			if (params != null && dimenId != Integer.MIN_VALUE)
				params.leftMargin = sizer.getScaledPixelSize(resources, scale, dimenId);
		}

		public final void setBottomMargin(int dimenId) {
			ViewGroup.MarginLayoutParams params = marginParams();
			if (params != null && dimenId != Integer.MIN_VALUE)
				params.bottomMargin = sizer.getScaledPixelSize(resources, scale, dimenId);
		}

		/**
		 * Pads the view by the scaled dimen ids; Integer.MIN_VALUE keeps that side's padding.
		 */
		public final void setPadding(int left, int top, int right, int bottom) {
			view.setPadding(scaledOr(left, view.getPaddingLeft()), scaledOr(top, view.getPaddingTop()),
					scaledOr(right, view.getPaddingRight()), scaledOr(bottom, view.getPaddingBottom()));
		}

		/**
		 * Keeps the view's current padding for a side passed as Integer.MIN_VALUE, e.g. an
		 * existing 12 px left padding stays 12.
		 */
		private int scaledOr(int dimenId, int current) {
			return dimenId == Integer.MIN_VALUE ? current : sizer.getScaledPixelSize(resources, scale, dimenId);
		}

		/**
		 * Returns null rather than throwing when the params cannot carry margins, which the margin
		 * setters treat as no-op.
		 */
		private ViewGroup.MarginLayoutParams marginParams() {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			return params instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) params : null;
		}

		/**
		 * Caches the params under its concrete type so the right-margin setters avoid repeated
		 * instanceof checks; the other two fields are cleared so only one typed reference is live.
		 * RelativeLayout params are tested first, then LinearLayout, then FrameLayout.
		 */
		public final ScaledView setView(View view) {
			this.view = view;
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			if (layoutParams instanceof RelativeLayout.LayoutParams) {
				layoutType = LayoutType.RELATIVE;
				relativeParams = (RelativeLayout.LayoutParams) layoutParams;
				linearParams = null;
				frameParams = null;
			} else if (layoutParams instanceof LinearLayout.LayoutParams) {
				layoutType = LayoutType.LINEAR;
				linearParams = (LinearLayout.LayoutParams) layoutParams;
				relativeParams = null;
				frameParams = null;
			} else if (layoutParams instanceof FrameLayout.LayoutParams) {
				layoutType = LayoutType.FRAME;
				linearParams = null;
				relativeParams = null;
				frameParams = (FrameLayout.LayoutParams) layoutParams;
			}
			return this;
		}
	}
}
