/*
 * A runtime-retained marker with no members, for type uses and type parameters. It is annotated
 * exactly as Mandatory is: an empty Qualifier list, Required, Defaulted and Documented.
 */
package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import qualifiers.Defaulted;
import qualifiers.Qualifier;
import qualifiers.Required;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Qualifier({})
@Required
@Defaulted
@Documented
public @interface Optional {
}
