/*
 * Holds a target and a placement string, which are set through the nested Builder.
 */
package app.analytics;

public class SpotTarget {
    private String target;
    private String placement;

    public String getTarget() {
        return target;
    }

    public String getPlacement() {
        return placement;
    }

    public static class Builder {
        private SpotTarget params;

        public Builder() {
            this.params = new SpotTarget();
        }

        public Builder setTarget(String target) {
            params.target = target;
            return this;
        }

        public Builder setPlacement(String placement) {
            params.placement = placement;
            return this;
        }

        /**
         * Returns the builder's own instance, so setters called after build still change the
         * object already returned.
         */
        public SpotTarget build() {
            return params;
        }
    }

}
