// Stand-in for the host framework (the host is not shipped with this code base): a job the
// station runs, with a name for the job service.
package javax.baja.job;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BJob
  extends BComponent
{
  /** Do the job's work. */
  public abstract void run()
    throws Exception;

  public static final Type TYPE = Sys.loadType(BJob.class);
}
