// Stand-in for the cloud connector core (not here): the audit trail of what the cloud connection
// did to remote stations, kept in memory.
package com.tridium.cloudLink.audit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BCloudAuditHistorySource
  extends BComponent
{
  public synchronized void audit(String target, String operation)
  {
    entries.add(target + ':' + operation);
    log.info(() -> "audit " + operation + " " + target);
  }

  /** "target:operation" in the order they were audited. */
  public synchronized List<String> getEntries() { return Collections.unmodifiableList(new ArrayList<>(entries)); }

  private final List<String> entries = new ArrayList<>();
  private static final Logger log = Logger.getLogger("cloudLink.audit");

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCloudAuditHistorySource.class);
}
