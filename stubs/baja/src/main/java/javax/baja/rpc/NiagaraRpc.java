// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.rpc;

import java.lang.annotation.*;

/** Marks a component method that remote clients may call, over the given transports, with the given permissions. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NiagaraRpc
{
  Transport[] transports() default {};
  String permissions() default "";
}
