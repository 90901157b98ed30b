package qualifiers;

/**
 * Bound locations of a type.
 */
public enum BoundType {
    EXPLICIT_LOWER_BOUND, EXPLICIT_UPPER_BOUND, LOWER_BOUND
}
