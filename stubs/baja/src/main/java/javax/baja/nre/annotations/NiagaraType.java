// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.nre.annotations;

import java.lang.annotation.*;

/** Marks a class as a host type; the code that the host's generator writes stands inline. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NiagaraType
{
  AgentOn[] agent() default {};
}
