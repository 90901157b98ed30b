package qualifiers;

/**
 * Primitive types a qualifier can default to.
 */
public enum PrimitiveType {
    INT, LONG, FLOAT, DOUBLE, BOOLEAN
}
