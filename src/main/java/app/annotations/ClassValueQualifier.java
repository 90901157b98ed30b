package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import r2.F_2;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@F_2(LocalVariableQualifier.class)
public @interface ClassValueQualifier {
    // When omitted, value is Object.class, so that default cannot be told apart from writing it
    // explicitly.
    Class<?> value() default Object.class;
}
