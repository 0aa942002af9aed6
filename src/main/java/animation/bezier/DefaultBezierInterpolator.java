package animation.bezier;

/**
 * A cubic bezier interpolator with preset control points.
 */
public class DefaultBezierInterpolator extends CubicBezierInterpolator {

    public DefaultBezierInterpolator() {
        // Control points (0.785, 0.135) and (0.15, 0.86) for the preset easing curve.
        super(0.785f, 0.135f, 0.15f, 0.86f);
    }

}
