// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface NiagaraTopics
{
  NiagaraTopic[] value();
}
