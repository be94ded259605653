package SolvaNex;

/**
 * Plain data holder; all fields start at zero.
 */
public final class Vector3 {

    /** Variables */
    float x;

    float y;
    float z;

    int kind;

} // class Vector3
