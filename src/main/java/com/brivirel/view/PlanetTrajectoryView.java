/*
 * Draws the path of a heavenly body as a dashed upper semicircle, with an icon placed on it at the
 * current angle. A horizon line runs through the circle's center, and a dot sits at each end of
 * the path. onMeasure derives all geometry from the width and icon size, and onDraw picks what to
 * paint from contentVisibility. drawPlanet sets the icon bounds that drawEdgePoints later reads,
 * so the planet must be drawn first.
 */
package com.brivirel.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.brivirel.weatherlive.R;

/**
 * Visual showing of trajectory of heavenly body.
 */
public class PlanetTrajectoryView extends View {
    /**
     * Bounding oval of the trajectory circle; only its top half is drawn.
     */
    private final RectF trajectoryRect = new RectF();
    /**
     * Upper half of the view, above the horizon.
     */
    private final Rect clipRect = new Rect();
    private final Paint trajectoryPaint = new Paint();
    private final Paint clearPaint = new Paint();
    private final Paint pointPaint = new Paint();
    private final Paint horizonPaint = new Paint();
    /**
     * Circle center on the horizon line. Both coordinates equal half the width.
     */
    private final Point center = new Point();
    private Drawable icon;
    private int iconRadius;
    private int iconWidth;
    private int radius;
    /**
     * 0 draws everything, 1 draws only the horizon, and any other value draws nothing.
     */
    private int contentVisibility = 0;
    /**
      Current planet angle in degrees.
      0 - right edge of trajectory
      90 - top
      180 - left
     */
    private int angle;
    /**
     * Multiplies both the point radius and the icon width.
     */
    private float scale = 1f;
    private float pointRadius;

    public PlanetTrajectoryView(Context context) {
        super(context);
        init();
    }

    public PlanetTrajectoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlanetTrajectoryView(Context context,
                                AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public PlanetTrajectoryView(Context context,
                                AttributeSet attrs,
                                int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // A software layer lets the CLEAR paint in drawPlanet erase only this view's own pixels.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_stub);
        setIcon(icon);
        // 180 degrees is the left end of the arc.
        setAngle(180);


        final Resources r = getResources();
        final float dashLength = r.getDimension(R.dimen.astronomy_trajectory_stroke_dash_length);

        // Called with the initial scale of 1 so pointRadius is read from resources.
        setScale(scale);

        trajectoryPaint.setColor(Color.WHITE);
        trajectoryPaint.setAntiAlias(true);
        trajectoryPaint.setStyle(Paint.Style.STROKE);
        // Dashes and gaps have equal length.
        trajectoryPaint.setPathEffect(new DashPathEffect(new float[] {dashLength, dashLength
        }, 0));
        trajectoryPaint.setStrokeWidth(r.getDimension(R.dimen.astronomy_trajectory_stroke_width));

        horizonPaint.setColor(ContextCompat.getColor(getContext(), R.color.white_40));
        horizonPaint.setAntiAlias(true);
        horizonPaint.setStyle(Paint.Style.STROKE);
        horizonPaint.setStrokeWidth(r.getDimension(R.dimen.divider_1));

        // Punches a hole in the dashed line where the icon sits, so dashes do not show through it.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setAntiAlias(true);

        pointPaint.setColor(Color.WHITE);
        pointPaint.setAntiAlias(true);

    }

    @Keep
    public void setAngle(int angle) {
        // Out-of-range values are clamped, so 200 becomes 180 and -5 becomes 0.
        this.angle = clampAngle(angle);
        invalidate();
    }

    public void setContentVisibility(int visibility) {
        if (contentVisibility == visibility) {
            return;
        }
        contentVisibility = visibility;
        invalidate();
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        int oldIconWidth = iconWidth;
        updateIconSize(this.scale);
        // A new icon width changes the radius and rectangles computed in onMeasure, so it needs a
        // layout pass; otherwise a redraw is enough.
        if (oldIconWidth != iconWidth) {
            requestLayout();
        }
        else {
            invalidate();
        }
    }

    public void setScale(float scale) {
        // The point radius is recomputed from the resource each time, so scales never compound. A
        // 4 px radius at scale 1.5 gives 6.
        final float originalPointRadius = getResources().getDimension(
                R.dimen.astronomy_trajectory_point_radius);

        pointRadius = originalPointRadius * scale;

        updateIconSize(scale);
        // Stored so later setIcon calls size the icon with this scale.
        this.scale = scale;
    }

    private void updateIconSize(float scale) {
        if (icon != null) {
            final float originalIconWidth = icon.getIntrinsicWidth();

            // The product is truncated to an int. A 48 px icon at scale 1.5 gives a width of 72
            // and an iconRadius of 36.
            iconWidth = (int) (originalIconWidth * scale);
            iconRadius = iconWidth / 2;
        }
        else {
            iconWidth = 0;
            iconRadius = 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int halfWidth = width / 2;

        // The extra pointRadius keeps the edge dots, centered on the horizon, from being cut off
        // at the bottom.
        setMeasuredDimension(width, (int) (halfWidth + pointRadius));

        int trajectoryWidth = width - iconWidth;

        // The icon width is removed so an icon at either end stays inside the view. A width of 400
        // and icon width of 40 give radius 180, center (200,200), an oval of (20,20,380,380) and a
        // clip of (0,0,400,200).
        radius = trajectoryWidth / 2;
        center.x = halfWidth;
        center.y = halfWidth;

        trajectoryRect.set(iconRadius,
                           iconRadius,
                           trajectoryWidth + iconRadius,
                           width - iconRadius);
        clipRect.set(0, 0, width, halfWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In case 0, the planet is drawn before the edge points because drawEdgePoints reads the
        // icon bounds set by drawPlanet.
        switch (contentVisibility) {
            case 0:
                drawPlanet(canvas);

                drawHorizon(canvas);

                drawEdgePoints(canvas);
                break;
            case 1:
                drawHorizon(canvas);
                break;
            default:
                break;
        }
    }

    private void drawEdgePoints(Canvas canvas) {
        // Uses the bounds from the last drawPlanet call. With no icon, empty bounds make both dots
        // visible.
        Rect iconBounds = icon != null ? icon.getBounds() : new Rect();
        // The left dot is drawn when the icon lies entirely above it or entirely to its right.
        boolean leftPointIsVisible = iconBounds.bottom < center.y - pointRadius ||
                                     iconBounds.left > iconRadius + pointRadius;
        if (leftPointIsVisible) {
            canvas.drawCircle(iconRadius, center.y, pointRadius, pointPaint);
        }
        // The right dot is drawn when the icon lies entirely above it or entirely to its left.
        boolean rightPointIsVisible = iconBounds.bottom < center.y - pointRadius ||
                                      iconBounds.right < radius * 2 + iconRadius - pointRadius;
        if (rightPointIsVisible) {
            canvas.drawCircle(radius * 2 + iconRadius, center.y, pointRadius, pointPaint);
        }
    }

    private void drawPlanet(Canvas canvas) {
        // Save and restore keep the clip from affecting the horizon and the dots drawn afterwards.
        int restoreCount = canvas.save();
        canvas.clipRect(clipRect);

        // Sweeps 180 degrees clockwise from the left point through the top, giving the upper half.
        canvas.drawArc(trajectoryRect, 180f, 180f, false, trajectoryPaint);

        double trigRadians = Math.toRadians(angle);

        int planetX = center.x + (int) (radius * Math.cos(trigRadians));
        // y is subtracted because screen y grows downward. At angle 90, radius 180 and center
        // (200,200), the planet is at (200,20).
        int planetY = center.y - (int) (radius * Math.sin(trigRadians));


        // Erases the dashes under the icon's disc before the icon is painted.
        canvas.drawCircle(planetX, planetY, iconWidth / 2f, clearPaint);

        if (icon != null) {
            icon.setBounds(planetX - iconRadius,
                           planetY - iconRadius,
                           planetX + iconRadius,
                           planetY + iconRadius);
            icon.draw(canvas);
        }

        // The clip also hides the lower half of the icon when it sits at either end of the path.
        canvas.restoreToCount(restoreCount);
    }

    private void drawHorizon(Canvas canvas) {
        canvas.drawLine(0, center.y, canvas.getWidth(), center.y, horizonPaint);
    }

    private int clampAngle(int angle) {
        if (angle < 0) {
            return 0;
        }
        if (angle > 180) {
            return 180;
        }
        return angle;
    }

    public int getAngle() {
        return angle;
    }

    public int getContentVisibility() {
        return contentVisibility;
    }
}
