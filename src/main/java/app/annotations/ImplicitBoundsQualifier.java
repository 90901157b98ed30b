package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import r2.F_2;
import r2.I_2;
import r2.h_2;

/**
 * Retained at runtime, so reflection can see it. It applies only to type uses and type parameters.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@F_2(LocalVariableQualifier.class)
@r2.e_2({I_2.IMPLICIT_UPPER_BOUND, I_2.IMPLICIT_LOWER_BOUND, I_2.EXCEPTION_PARAMETER})
@h_2
public @interface ImplicitBoundsQualifier {
}
