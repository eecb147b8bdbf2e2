package nasa.tracker;

/**
 * Vector class
 */

public class Vec {
    /**
     * Components default to 0.
     */
    double x;
    double y;
    double z;
}
