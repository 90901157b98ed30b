package r2;

/**
 * Locations in code where a qualifier can be written or defaulted.
 */
public enum I_2 {
    LOCAL_VARIABLE, RESOURCE_VARIABLE, IMPLICIT_UPPER_BOUND, IMPLICIT_LOWER_BOUND,
    EXCEPTION_PARAMETER, EXPLICIT_LOWER_BOUND, EXPLICIT_UPPER_BOUND
}
