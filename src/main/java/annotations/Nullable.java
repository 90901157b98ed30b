/*
 * A runtime-retained marker with no members, for type uses and type parameters. Its Qualifier
 * annotation names Mandatory, and unlike Mandatory it carries neither Required nor Defaulted.
 */
package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import qualifiers.Qualifier;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
@Qualifier(Mandatory.class)
public @interface Nullable {
}
