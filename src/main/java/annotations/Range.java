/*
 * A runtime-retained marker with no members, for type uses and type parameters. Its Qualifier
 * names Nullable, Bounds lists EXPLICIT_LOWER_BOUND and EXPLICIT_UPPER_BOUND, and Bound names
 * LOWER_BOUND.
 */
package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import qualifiers.Bound;
import qualifiers.BoundType;
import qualifiers.Bounds;
import qualifiers.Qualifier;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Bounds({BoundType.EXPLICIT_LOWER_BOUND, BoundType.EXPLICIT_UPPER_BOUND})
@Bound(BoundType.LOWER_BOUND)
@Qualifier(Nullable.class)
@Documented
public @interface Range {
}
