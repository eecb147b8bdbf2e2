package nasa.tracker;

class Util {

    static final double fabs(double x) {
        return x < 0.0 ? -x : x;
    }

    static final double sqr(double x) {
        return x*x;
    }

    /**
     * Shifts value by whole ranges into (lo, hi]. For example, reduce(-190, -180, 180) adds 360
     * and gives 170. The int cast truncates toward zero.
     */
    static final double reduce(double value, double lo, double hi) {

        double range;

        range = (hi-lo);
        value += ((int)((hi-value)/range)) * range;	/* add correction factor to value */
        if(value > hi)		                        /* do value check */
            value -= range;
        return value;                                   /* return corrected value */
    }

    /** compute magnitude of a vector
     * @param v     vector
     * @return      magnitude of vector
     */
    static final double magnitude(Vec v) {
        return(Math.sqrt(sqr(v.x) + sqr(v.y) + sqr(v.z)));
    }

    /** compute magnitude of a vector
     * @param x     X value of vector
     * @param y     Y value of vector
     * @param z     Z value of vector
     * @return      magnitude of vector
     */
    static final double magnitude(double x, double y, double z) {
        return(Math.sqrt(sqr(x) + sqr(y) + sqr(z)));
    }

    /**
     * Only the first three elements are read.
     */
    static final double magnitude(double[] v) {
        return magnitude(v[0], v[1], v[2]);
    }
}
