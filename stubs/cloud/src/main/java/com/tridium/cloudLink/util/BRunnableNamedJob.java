// Stand-in for the cloud connector core (not here): a named job that runs an invocation.
package com.tridium.cloudLink.util;

import javax.baja.job.BJob;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Invocation;

@NiagaraType
public class BRunnableNamedJob
  extends BJob
{
  public BRunnableNamedJob() { this(null, 1); }

  public BRunnableNamedJob(Invocation invocation, int steps)
  {
    this.invocation = invocation;
  }

  public static final Property jobName = newProperty(0, "", null);
  public String getJobName() { return getString(jobName); }
  public void setJobName(String v) { setString(jobName, v == null ? "" : v, null); }

  @Override
  public void run()
  {
    if (invocation != null) invocation.run();
  }

  private final Invocation invocation;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRunnableNamedJob.class);
}
