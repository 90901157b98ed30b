package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import r2.F_2;
import r2.G_2;
import r2.I_2;

/**
 * Retained at runtime, so reflection can see it. It applies only to type uses and type parameters.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@F_2({ClassValueQualifier.class, ImplicitBoundsQualifier.class})
@G_2({I_2.EXPLICIT_LOWER_BOUND, I_2.EXPLICIT_UPPER_BOUND})
public @interface TypeUseBoundsQualifier {
}
