// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
@Repeatable(NiagaraActions.class)
public @interface NiagaraAction
{
  String name();
  String parameterType() default "";
  String defaultValue() default "";
  String returnType() default "";
  int flags() default 0;
  Facet[] facets() default {};
}
