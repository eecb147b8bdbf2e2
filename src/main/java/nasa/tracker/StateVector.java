package nasa.tracker;

/**
 * Position and Velocity state vector
 */

public class StateVector {
    Vec position;
    Vec velocity;
    double timetag;
    
    /**
     * Both vectors are created here, so neither is null after construction.
     */
    public StateVector() {
        position = new Vec();
        velocity = new Vec();
    }
}
