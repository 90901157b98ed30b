/*
 * A runtime-retained marker with no members, for type uses and type parameters. Its Qualifier
 * annotation names Optional, and its Primitives annotation lists five PrimitiveType constants:
 * INT, LONG, FLOAT, DOUBLE and BOOLEAN.
 */
package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import qualifiers.Primitives;
import qualifiers.PrimitiveType;
import qualifiers.Qualifier;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Primitives({PrimitiveType.INT, PrimitiveType.LONG, PrimitiveType.FLOAT, PrimitiveType.DOUBLE, PrimitiveType.BOOLEAN})
@Qualifier(Optional.class)
@Documented
public @interface Primitive {
}
