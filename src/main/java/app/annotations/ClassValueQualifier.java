/*
 * Declares a Checker Framework type qualifier that sits below LocalVariableQualifier and carries a
 * class argument.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@SubtypeOf(LocalVariableQualifier.class)
public @interface ClassValueQualifier {
    // Defaults to Object.class when an annotation omits the argument.
    Class<?> value() default Object.class;
}
