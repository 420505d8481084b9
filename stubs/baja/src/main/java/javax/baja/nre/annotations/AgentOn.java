// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.nre.annotations;

import java.lang.annotation.*;

/** Names the types ("module:Name") a type is an agent on. */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface AgentOn
{
  String[] types();
}
