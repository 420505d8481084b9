// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.nre.annotations;

import java.lang.annotation.*;

/** Marks members written by the host's code generator. */
@Retention(RetentionPolicy.SOURCE)
public @interface Generated
{
}
