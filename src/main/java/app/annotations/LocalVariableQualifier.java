package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import r2.F_2;
import r2.I_2;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@F_2({})
@r2.e_2({I_2.LOCAL_VARIABLE, I_2.RESOURCE_VARIABLE})

public @interface LocalVariableQualifier {
    // When omitted, value is Object.class, so writing Object.class explicitly looks identical to
    // leaving it out.
    Class<?> value() default Object.class;
}
