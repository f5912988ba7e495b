/*
 * Three proximity levels, declared in the order IMMEDIATE, NEAR, FAR.
 */
package proximity;

public enum DistanceRange {
    IMMEDIATE,
    NEAR,
    FAR;
}
