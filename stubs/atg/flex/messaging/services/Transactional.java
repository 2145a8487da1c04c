// Stand-in for the platform's mark of whether a remote operation needs a transaction.
package atg.flex.messaging.services;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Transactional
{
  boolean required() default true;
}
