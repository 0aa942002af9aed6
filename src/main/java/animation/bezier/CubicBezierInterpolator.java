package animation.bezier;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * Class for cubic bezier interpolation. The two control points define
 * the rate of value change.
 */
public class CubicBezierInterpolator implements Interpolator {

    /**
     * Polynomial coefficients are recomputed on every sample call, so sampleX must run before
     * derivativeX reads the x fields.
     */
    private final PointF cubicCoefficients = new PointF();
    private final PointF quadraticCoefficients = new PointF();
    private final PointF linearCoefficients = new PointF();
    private final PointF controlPoint1;
    private final PointF controlPoint2;

    public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        controlPoint1 = new PointF(x1, y1);
        controlPoint2 = new PointF(x2, y2);
    }

    /**
     * @param time Curve parameter t in range [0, 1].
     * @return Sampled X value.
     */
    private float sampleX(float time) {
        // With endpoints fixed at (0,0) and (1,1), the curve is c*t^3 + b*t^2 + a*t, evaluated in
        // Horner form.
        linearCoefficients.x = (3 * controlPoint1.x);
        quadraticCoefficients.x = (3 * (controlPoint2.x - controlPoint1.x)) - linearCoefficients.x;
        cubicCoefficients.x = 1 - linearCoefficients.x - quadraticCoefficients.x;
        return time * (linearCoefficients.x + time * (quadraticCoefficients.x + time * cubicCoefficients.x));
    }

    /**
     * @param time Curve parameter t in range [0, 1].
     * @return Sampled Y value.
     */
    private float sampleY(float time) {
        linearCoefficients.y = (3 * controlPoint1.y);
        quadraticCoefficients.y = (3 * (controlPoint2.y - controlPoint1.y)) - linearCoefficients.y;
        cubicCoefficients.y = 1 - linearCoefficients.y - quadraticCoefficients.y;
        return time * (linearCoefficients.y + time * (quadraticCoefficients.y + time * cubicCoefficients.y));
    }

    /**
     * @param time Curve parameter t in range [0, 1].
     * @return Derivative of X value.
     */
    private float derivativeX(float time) {
        // Valid only after sampleX has filled the x coefficients for the current control points.
        return linearCoefficients.x + time * (2 * quadraticCoefficients.x + 3 * cubicCoefficients.x * time);
    }

    /**
     * Newton's method.
     *
     * @param x X value in range [0, 1].
     * @return Normalized t parameter for the specified X value.
     */
    private float solveT(float x) {
        // x is the starting guess for t; for near-linear curves it is already close.
        float t = x;
        // At most 13 Newton steps; if the error stays at or above 1e-3 the last estimate is
        // returned unchanged.
        for (int i = 1; i < 14; i++) {
            float error = sampleX(t) - x;
            if (Math.abs(error) < 1e-3) break;
            // A zero slope here divides by zero and yields an infinite or NaN t.
            t -= error / derivativeX(t);
        }
        return t;
    }

    @Override
    public float getInterpolation(float v) {
        // Maps progress v to the curve's t via x, then returns the y at that t.
        return sampleY(solveT(v));
    }
}
