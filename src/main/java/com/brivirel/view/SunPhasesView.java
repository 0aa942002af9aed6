/*
 * Draws a half-dome with a horizon line and a center dot, and marks the morning and evening blue
 * and golden hours as wedges on the dome. updateSunPhases converts phase times into angles from
 * 180 (left end) to 360 (right end). Those angles span the time from the end of morning night to
 * the start of evening night. onMeasure sizes the dome, and onDraw clips the wedges to its upper
 * half. startAnimation drives animationProgress from 0 to 1 so the wedges slide in from the dome's
 * ends, and cancelAnimation returns them to their final positions.
 */
package com.brivirel.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.data.dayphase.DayPhaseCalculator;
import com.brivirel.weatherlive.data.dayphase.DayPhase;
import com.brivirel.weatherlive.data.dayphase.DayPhases;

import java.util.Calendar;

public class SunPhasesView extends View {

    /**
     * Angles in canvas degrees, clockwise from the positive x axis, running 180 to 360 along the
     * upper half. A start angle of -1 means that phase is not drawn.
     */
    private float phaseOneStart;
    private float phaseOneEnd;
    private float phaseTwoStart;
    private float phaseTwoEnd;
    private float phaseThreeStart;
    private float phaseThreeEnd;
    private float phaseFourStart;
    private float phaseFourEnd;

    private float centerX;
    private float baselineY;
    private float centerRadius;

    private ValueAnimator animator;

    private final Paint backgroundPaint = new Paint();
    private final Paint secondaryPaint = new Paint();
    private final Paint arcPaint = new Paint();
    private final Paint horizonPaint = new Paint();

    private final RectF arcBounds = new RectF();

    /**
     * A value of 1 shows each wedge in its final place. Smaller values shift wedges toward the
     * dome ends in drawPhaseArc.
     */
    private float animationProgress = 1f;

    public SunPhasesView(Context context) {
        super(context);
        initPaints();
    }

    public SunPhasesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SunPhasesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @TargetApi(21)
    public SunPhasesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    private void initPaints() {
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setAntiAlias(true);
        // Faint fill for the whole dome. secondaryPaint (blue hours) and arcPaint (golden hours
        // and center dot) are brighter copies of it.
        backgroundPaint.setAlpha(25);

        secondaryPaint.set(backgroundPaint);
        secondaryPaint.setAlpha(50);

        arcPaint.set(backgroundPaint);
        arcPaint.setAntiAlias(true);
        arcPaint.setAlpha(255);

        // Halves the configured point size, so that dimension is the dot's diameter.
        centerRadius = getResources().getDimensionPixelSize(R.dimen.photography_sun_phases_center_point_size) / 2;

        horizonPaint.setColor(ContextCompat.getColor(getContext(), R.color.white_40));
        horizonPaint.setAntiAlias(true);
        horizonPaint.setStyle(Paint.Style.STROKE);
        horizonPaint.setStrokeWidth(getResources().getDimension(R.dimen.divider_1));

        // In the layout editor, fills the view from a calculation with fixed arguments so the
        // preview shows phases.
        if (isInEditMode()) {
            DayPhases phases = DayPhaseCalculator.calculate(Calendar.getInstance(), 53.0, 28.0);
            updateSunPhases(phases);
        }
    }

    public void updateSunPhases(DayPhases dayPhases) {
        DayPhase nightMorning = dayPhases.getNightMorning();
        DayPhase blueHourMorning = dayPhases.getBlueHourMorning();
        DayPhase goldenHourMorning = dayPhases.getGoldenHourMorning();
        DayPhase goldenHourEvening = dayPhases.getGoldenHourEvening();
        DayPhase blueHourEvening = dayPhases.getBlueHourEvening();
        DayPhase nightEvening = dayPhases.getNightEvening();

        // Without the end of morning night and the start of evening night there is no day span to
        // scale against, so every phase is hidden.
        if (nightMorning == null || nightMorning.getEnd() == null || nightEvening == null || nightEvening.getStart() == null) {
            phaseOneStart = -1;
            phaseOneEnd = -1;
            phaseTwoStart = -1;
            phaseTwoEnd = -1;
            phaseThreeStart = -1;
            phaseThreeEnd = -1;
            phaseFourStart = -1;
            phaseFourEnd = -1;

            invalidate();
            return;
        }

        if (nightMorning.getEnd() == null || nightEvening.getStart() == null) {
            phaseOneStart = -1;
            phaseOneEnd = -1;
            phaseTwoStart = -1;
            phaseTwoEnd = -1;
            phaseThreeStart = -1;
            phaseThreeEnd = -1;
            phaseFourStart = -1;
            phaseFourEnd = -1;

            invalidate();
            return;
        }

        // Day span in milliseconds. Each phase maps linearly into 180 degrees of this span.
        long dayStart = nightMorning.getEnd().getTimeInMillis();
        long dayDuration = nightEvening.getStart().getTimeInMillis() - dayStart;

        if (blueHourMorning.hasBounds()) {
            long phaseStartTs = blueHourMorning.getStart().getTimeInMillis();
            long phaseEndTs = blueHourMorning.getEnd().getTimeInMillis();

            long phaseDuration = phaseEndTs - phaseStartTs;

            // For example, a 12-hour span and a phase starting 1 hour after dayStart and lasting 1
            // hour gives 180 + 15 = 195 to 210 degrees.
            phaseOneStart = 180 + (phaseStartTs - dayStart) * 180f / dayDuration;
            phaseOneEnd = phaseOneStart + phaseDuration * 180f / dayDuration;
        } else {
            phaseOneStart = -1;
            phaseOneEnd = -1;
        }

        if (goldenHourMorning.hasBounds()) {
            long phaseStartTs = goldenHourMorning.getStart().getTimeInMillis();
            long phaseEndTs = goldenHourMorning.getEnd().getTimeInMillis();

            long phaseDuration = phaseEndTs - phaseStartTs;

            phaseTwoStart = 180 + (phaseStartTs - dayStart) * 180f / dayDuration;
            phaseTwoEnd = phaseTwoStart + phaseDuration * 180f / dayDuration;
        } else {
            phaseTwoStart = -1;
            phaseTwoEnd = -1;
        }

        if (goldenHourEvening.hasBounds()) {
            long phaseStartTs = goldenHourEvening.getStart().getTimeInMillis();
            long phaseEndTs = goldenHourEvening.getEnd().getTimeInMillis();

            long phaseDuration = phaseEndTs - phaseStartTs;

            phaseThreeStart = 180 + (phaseStartTs - dayStart) * 180f / dayDuration;
            phaseThreeEnd = phaseThreeStart + phaseDuration * 180f / dayDuration;
        } else {
            phaseThreeStart = -1;
            phaseThreeEnd = -1;
        }

        if (blueHourEvening.hasBounds()) {
            long phaseStartTs = blueHourEvening.getStart().getTimeInMillis();
            long phaseEndTs = blueHourEvening.getEnd().getTimeInMillis();

            long phaseDuration = phaseEndTs - phaseStartTs;

            phaseFourStart = 180 + (phaseStartTs - dayStart) * 180f / dayDuration;
            phaseFourEnd = phaseFourStart + phaseDuration * 180f / dayDuration;
        } else {
            phaseFourStart = -1;
            phaseFourEnd = -1;
        }

        invalidate();
    }

    /**
     * Acts only on a running animation. Resetting progress to 1 puts the wedges at their final
     * angles on the next redraw.
     */
    public void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;

            animationProgress = 1f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The whole upper half, drawn as a pie wedge starting at 180 and sweeping 180 degrees.
        canvas.drawArc(arcBounds, 180, 180, true, backgroundPaint);

        canvas.save();
        // arcBounds starts at y 0, so bottom / 2 equals the radius, which is the horizon. Wedge
        // parts below it are cut off.
        canvas.clipRect(arcBounds.left, arcBounds.top, arcBounds.right, arcBounds.bottom / 2);
        // Blue hours use the dimmer paint and golden hours the fully opaque one.
        drawPhaseArc(canvas, phaseOneStart, phaseOneEnd, secondaryPaint);
        drawPhaseArc(canvas, phaseTwoStart, phaseTwoEnd, arcPaint);
        drawPhaseArc(canvas, phaseThreeStart, phaseThreeEnd, arcPaint);
        drawPhaseArc(canvas, phaseFourStart, phaseFourEnd, secondaryPaint);
        canvas.restore();

        canvas.drawLine(
                0,
                baselineY,
                canvas.getWidth(),
                baselineY,
                horizonPaint);
        canvas.drawCircle(centerX, baselineY, centerRadius, arcPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        float radius;

        // Uses the height when it cannot hold a full-width half-circle, leaving room for the lower
        // half of the center dot. For example, 400 × 150 with a radius-5 dot gives radius 145,
        // while 400 × 300 gives 200.
        if (measuredHeight < measuredWidth / 2) {
            radius = measuredHeight - centerRadius;
        } else {
            radius = measuredWidth / 2;
        }

        centerX = measuredWidth / 2;
        baselineY = radius;

        // Bounds of a full circle centered at (centerX, radius) and touching the top edge; only
        // its upper half is drawn.
        arcBounds.set(centerX - radius, 0, centerX + radius, radius * 2);
    }

    private void drawPhaseArc(Canvas canvas, float angleStart, float angleEnd, Paint paint) {
        if (angleStart == -1) {
            return;
        }

        // Moves the wedge by a share of the distance that puts it just past the dome's end. At
        // progress 0, a left-half wedge spans 180 − sweep to 180 and a right-half one spans 360 to
        // 360 + sweep; both lie below the horizon and are clipped. At progress 1 each wedge sits
        // at its computed angles.
        float sweep = angleEnd - angleStart;
        if (angleStart < 270) { // left half of the arc: slides in from the left end
            angleStart = angleStart - (angleStart - 180 + sweep) * (1 - animationProgress);
        } else { // right half of the arc: slides in from the right end
            angleStart = angleStart + (360 - angleEnd + sweep) * (1 - animationProgress);
        }

        canvas.drawArc(arcBounds, angleStart, sweep, true, paint);
    }

    public void startAnimation() {
        // A second start while running is ignored, so progress is not restarted from 0.
        if (animator != null && animator.isRunning()) {
            // already started
            return;
        }

        animator = ValueAnimator.ofFloat(0, 1f);
        // Runs for 800 ms with deceleration. Each frame stores the animated value and redraws.
        animator.setDuration(800);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            animationProgress = (Float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }
}
